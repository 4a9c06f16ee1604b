/*
 * Settings tab. It fills a SettingAdapter from SettingViewModel.getSettingList and handles taps on
 * its rows. A tapped row acts only when its type is SettingRepository.TYPE_TO_SCORE, and it then
 * opens the store page through AppUtils.toOpinion.
 */
package com.tools.zhjun.audioeditor.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.SettingItemBean;
import com.tools.zhjun.audioeditor.databinding.FragmentSettingBinding;
import com.tools.zhjun.audioeditor.repository.SettingRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleFragment;
import com.tools.zhjun.audioeditor.ui.fragment.adapter.SettingAdapter;
import com.tools.zhjun.audioeditor.utils.AppUtils;
import com.tools.zhjun.audioeditor.viewmodel.SettingViewModel;

/**
 * 设置页（首页第三个标签）
 */
public class SettingFragment extends AbsLifecycleFragment<SettingViewModel, FragmentSettingBinding> implements BaseQuickAdapter.OnItemClickListener {

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected void initView(View rootView) {
        // The success state is shown straight away, because the rows come back synchronously from
        // getSettingList with nothing to wait for.
        loadManager.showSuccess();
        mViewBinding.titleName.setText(R.string.tab_text_setting);
        SettingAdapter adapter = new SettingAdapter(mViewModel.getSettingList());
        mViewBinding.recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mViewBinding.recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Only the rating row has a target; the QQ group, update and about rows have none.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SettingItemBean item = (SettingItemBean) adapter.getItem(position);
        // item may be null when the position does not map to a row, so it is checked before type
        // is read.
        if (item != null && item.type == SettingRepository.TYPE_TO_SCORE) {
            AppUtils.toOpinion(mContext);
        }
    }
}
