/*
 * Shows AudioBean entries with the same text and card spacing as the merge list, plus an optional
 * checkbox whose state lives in each bean's isChecked flag. A checkbox click first rejects clips
 * whose duration parses to zero milliseconds or less, then asks the owning SelectAudioFragment
 * through clickItem whether the change is allowed, and unchecks the row when it refuses.
 * getSelectList later gathers the checked beans; in merge mode it shows a toast and returns null
 * unless at least two are checked.
 */
package com.tools.zhjun.audioeditor.ui.fragment.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.ui.fragment.SelectAudioFragment;
import com.tools.zhjun.audioeditor.utils.DensityUtil;
import com.tools.zhjun.audioeditor.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioSelectFragmentListAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

    /**
     * Fixed at construction: every row either shows its checkbox or hides it with GONE.
     */
    private boolean isShowCheckbox;
    /**
     * Receives each checkbox change through clickItem; a false return vetoes it.
     */
    private SelectAudioFragment fragment;

    public AudioSelectFragmentListAdapter(SelectAudioFragment fragment, List<AudioBean> data, boolean isShowCheckbox) {
        super(R.layout.layout_audio_select, data);
        this.isShowCheckbox = isShowCheckbox;
        this.fragment = fragment;
    }

    /**
     * Reference comparison with the last element, so only that exact object counts as the final
     * row.
     */
    private boolean isListItem(@Nullable AudioBean item) {
        return (item != null && mData != null && !mData.isEmpty() && (item == mData.get(mData.size() - 1)));
    }

    /**
     * Returns null for a null or empty data list, then collects beans with isChecked true in list
     * order. With isEditorSingle true the list is returned as is, even when empty. Example: three
     * rows with one checked gives that one bean in single mode, but in merge mode shows
     * select_merge_more_2 and returns null.
     */
    public List<AudioBean> getSelectList(boolean isEditorSingle) {
        if (mData == null || mData.isEmpty()) {
            return null;
        }

        List<AudioBean> list = new ArrayList<>();
        for (AudioBean item : mData) {
            if (item.isChecked) {
                list.add(item);
            }
        }
        if (!isEditorSingle) {
            // The empty case is tested first so zero selections get a different toast than a
            // single selection.
            if (list.isEmpty()) {
                ToastUtils.show(R.string.select_merge_list);
                return null;
            }
            if (list.size() <= 1) {
                ToastUtils.show(R.string.select_merge_more_2);
                return null;
            }
        }
        return list;
    }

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
     * Index by equals via List.indexOf, or -1 when absent or the list is null or empty.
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
        // A null bean leaves the recycled row's views as they were.
        if (item == null) return;
        helper.setText(R.id.filename, item.fileName);
        helper.setText(R.id.duration, mContext.getString(R.string.duration, item.duration));
        helper.setText(R.id.filesize, mContext.getString(R.string.size, item.fileSize));
        helper.setText(R.id.format, mContext.getString(R.string.form, item.format));

        // Last card keeps a bottom margin; the others get 0 so adjacent cards share one gap.
        if (isListItem(item)) {
            int m = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), m, m, m, m);
        } else {
            int m = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), m, m, m, 0);
        }

        AppCompatCheckBox checkBox = helper.itemView.findViewById(R.id.checkbox);
        if (isShowCheckbox) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Set from the bean on every bind, since a recycled view still carries the previous row's
        // checked state.
        checkBox.setChecked(item.isChecked);
        checkBox.setOnClickListener((v) -> {
            // A duration that parses to zero or less cannot be selected, so both the bean and the
            // box are forced back to unchecked.
            if (TimeUtils.getMsFromTime(item.duration) <= 0) {
                ToastUtils.show(R.string.durtion_0);

                item.isChecked = false;
                checkBox.setChecked(false);
                return;
            }
            // The bean is updated before clickItem so the fragment sees the new state; on refusal
            // both are forced unchecked, whichever way the click went.
            item.isChecked = checkBox.isChecked();
            if (!fragment.clickItem(item)) {
                item.isChecked = false;
                checkBox.setChecked(false);
            }
        });
    }
}
