/*
 * Binds SettingItemBean entries into rows of a draggable list, putting each entry's name in a text
 * view and its icon resource in an image view. Rows are set directly from the bean on every bind,
 * with no state kept by the adapter.
 */
package com.tools.zhjun.audioeditor.ui.fragment.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.SettingItemBean;

import java.util.List;

public class SettingAdapter extends BaseItemDraggableAdapter<SettingItemBean, BaseViewHolder> {

    public SettingAdapter(List<SettingItemBean> data) {
        super(R.layout.layout_setting, data);
    }

    /**
     * Reference comparison with the last element of mData, so only that exact object counts as the
     * final row.
     */
    private boolean isListItem(@Nullable SettingItemBean item) {
        return (item != null && mData != null && !mData.isEmpty() && (item == mData.get(mData.size() - 1)));
    }

    /**
     * The cast expects RecyclerView.LayoutParams; a null view or one without params is left
     * unchanged.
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

    @Override
    protected void convert(BaseViewHolder helper, SettingItemBean item) {
        helper.setText(R.id.name, item.name);
        // icon is a drawable resource id, passed straight to setImageResource.
        helper.setImageResource(R.id.icon, item.icon);
    }
}
