/*
 * Shows plain strings, each as the text of one row's name view.
 */
package com.tools.zhjun.audioeditor.ui.activity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.zhjun.audioeditor.R;

import java.util.List;

public class DirectoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DirectoryAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Appends at the end through the positional addData at index mData.size().
     */
    @Override
    public void addData(String data) {
        addData(mData.size(), data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name, item);
    }
}
