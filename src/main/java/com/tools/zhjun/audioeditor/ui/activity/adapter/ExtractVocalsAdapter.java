/*
 * Holds AudioBean rows for ExtractVocalsActivity, reads the selection from each bean's isChecked
 * flag and finds a bean's position.
 */
package com.tools.zhjun.audioeditor.ui.activity.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.ui.activity.ExtractVocalsActivity;

import java.util.ArrayList;
import java.util.List;

public class ExtractVocalsAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

    private ExtractVocalsActivity activity;

    public ExtractVocalsAdapter(ExtractVocalsActivity activity, List<AudioBean> data) {
        super(R.layout.layout_extract_vocals, data);
        this.activity = activity;
    }

    /**
     * True only when task is the same object as the last element of mData.
     */
    private boolean isListItem(AudioBean task) {
        if (task != null && mData != null && !mData.isEmpty()) {
            AudioBean lastTask = mData.get(mData.size() - 1);
            if (task == lastTask) return true;
        }
        return false;
    }

    /**
     * With isCompound true, any checked list is returned, even an empty one. With false, at least
     * two must be checked: zero or one shows a toast and returns null, while three checked beans
     * return a list of three. Null or empty data gives null either way.
     */
    public List<AudioBean> getSelectList(boolean isCompound) {
        if (mData != null && !mData.isEmpty()) {
            List<AudioBean> list = new ArrayList<>();
            for (AudioBean bean : mData) {
                if (bean.isChecked) {
                    list.add(bean);
                }
            }
            if (!isCompound) {
                if (list.isEmpty()) {
                    ToastUtils.show(R.string.select_merge_list);
                    return null;
                } else if (list.size() <= 1) {
                    ToastUtils.show(R.string.select_merge_more_2);
                    return null;
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Margins are set only when the view has params, and the cast requires them to be
     * RecyclerView.LayoutParams.
     */
    private void setLayoutParams(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (params != null) {
                params.setMargins(left, top, right, bottom);
                view.setLayoutParams(params);
            }
        }

    }

    /**
     * Finds the bean by equals through indexOf, or -1 when it is missing or the list is empty.
     */
    public int getPosition(AudioBean bean) {
        List<AudioBean> list = getData();
        if (list != null && !list.isEmpty()) {
            return list.indexOf(bean);
        }
        return -1;
    }


    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {

    }
}
