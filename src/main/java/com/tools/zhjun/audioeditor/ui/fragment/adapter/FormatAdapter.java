/*
 * Lists FormatItemBean choices as cards and tracks one selected entry, painting a card
 * color_FB7208 when its bean's isChecked flag is set and color_1F2435 otherwise. mCheckedItem
 * holds the current choice, and both getCheckedItem and setChecked fall back to the first item
 * when none has been stored yet.
 */
package com.tools.zhjun.audioeditor.ui.fragment.adapter;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.FormatItemBean;

import java.util.List;

public class FormatAdapter extends BaseQuickAdapter<FormatItemBean, BaseViewHolder> {

    /**
     * Bean last marked as chosen; null until the first getCheckedItem or setChecked call.
     */
    private FormatItemBean mCheckedItem;

    public FormatAdapter(List<FormatItemBean> data) {
        super(R.layout.layout_format, data);
    }

    public FormatItemBean getCheckedItem() {
        if (mCheckedItem == null) {
            mCheckedItem = getItem(0);
        }
        return mCheckedItem;
    }

    /**
     * Clears the flag on the previous choice, sets it on the new one, stores the new one and
     * rebinds all rows so both cards repaint. Example: a first call setChecked(2) treats item 0 as
     * the previous choice, clears its flag, sets item 2's and stores item 2.
     */
    public void setChecked(int position) {
        if (position < 0 && position >= getItemCount()) {
            return;
        }

        FormatItemBean item = getItem(position);
        if (item != null) {
            if (mCheckedItem == null) {
                mCheckedItem = getItem(0);
            }

            mCheckedItem.isChecked = false;
            item.isChecked = true;
            mCheckedItem = item;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FormatItemBean item) {
        helper.setText(R.id.name, item.format);

        CardView cardView = helper.itemView.findViewById(R.id.cardView);
        // Card color follows the bean's isChecked flag, so a rebind after setChecked is what
        // repaints it.
        cardView.setCardBackgroundColor(item.isChecked ? mContext.getResources().getColor(R.color.color_FB7208) : mContext.getResources().getColor(R.color.color_1F2435));
    }
}
