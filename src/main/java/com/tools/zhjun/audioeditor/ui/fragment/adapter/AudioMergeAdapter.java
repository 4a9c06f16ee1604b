/*
 * Binds AudioBean entries to rows of a draggable list, showing each file's name, duration, size
 * and format through formatted string resources. Every row's card gets a 10 dp margin on its left,
 * top and right, and only the final entry also keeps a bottom margin, so stacked cards are
 * separated by a single gap. A row's delete icon removes its bean from the adapter's data list and
 * redraws the whole list.
 */
package com.tools.zhjun.audioeditor.ui.fragment.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.utils.DensityUtil;

import java.util.List;

public class AudioMergeAdapter extends BaseItemDraggableAdapter<AudioBean, BaseViewHolder> {

    public AudioMergeAdapter(List<AudioBean> data) {
        super(R.layout.layout_audio_merge, data);
    }

    /**
     * True only when item is the very same object as the last element of mData (reference
     * comparison, not equals), so an equal but distinct bean at the end does not count.
     */
    private boolean isListItem(@Nullable AudioBean item) {
        return (item != null && mData != null && !mData.isEmpty() && (item == mData.get(mData.size() - 1)));
    }

    /**
     * The cast expects the view's layout params to be RecyclerView.LayoutParams; a null view or a
     * view without params is left unchanged.
     */
    private void setLayoutParams(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(left, top, right, bottom);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Uses List.indexOf, so the match is by equals; -1 comes back when the item is absent or the
     * list is null or empty.
     */
    public int getPosition(AudioBean item) {
        List<AudioBean> list = getData();
        if (list != null && !list.isEmpty()) {
            return list.indexOf(item);
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {
        helper.setText(R.id.filename, item.fileName);
        helper.setText(R.id.duration, mContext.getString(R.string.duration, item.duration));
        helper.setText(R.id.filesize, mContext.getString(R.string.size, item.fileSize));
        helper.setText(R.id.format, mContext.getString(R.string.form, item.format));

        // Example: with m as 10 dp in pixels, the last card gets margins (m, m, m, m) and every
        // other card (m, m, m, 0).
        if (isListItem(item)) {
            int m = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), m, m, m, m);
        } else {
            int m = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), m, m, m, 0);
        }

        // The listener captures this bean, so it removes the right entry even after others shift;
        // the full rebind also moves the bottom margin to the new last card.
        AppCompatImageView delete = helper.itemView.findViewById(R.id.delete);
        delete.setOnClickListener((v) -> {
            getData().remove(item);
            notifyDataSetChanged();
        });
    }
}
