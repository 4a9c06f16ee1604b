/*
 * Hosts a two-tab audio picker for local files and recordings, where each tab is a
 * SelectAudioFragment told which feature opened the picker. That source code is read once in
 * initView, before the buttons and tabs are built. It decides whether the complete button shows
 * and where the checked tracks go: onto RxBus, or into a new blend or merge screen. Search and
 * deep scan open SearchAudioActivity, and a search result that arrives on the bus is sent back as
 * a one-path activity result. A FinishActivityEvent on the bus closes the picker.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gyf.barlibrary.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.ActvityAudioFilePickerBinding;
import com.tools.zhjun.audioeditor.enumtype.FunctionEnum;
import com.tools.zhjun.audioeditor.event.FinishActivityEvent;
import com.tools.zhjun.audioeditor.event.SearchResurtEvent;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.ui.fragment.BaseFragment;
import com.tools.zhjun.audioeditor.ui.fragment.SelectAudioFragment;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.MaterialDialogUtils;
import com.tools.zhjun.audioeditor.utils.MultiClickUtils;
import com.tools.zhjun.audioeditor.utils.PermissionsUtils;
import com.tools.zhjun.audioeditor.viewmodel.FilePickerModel;

import java.util.ArrayList;
import java.util.List;

public class AudioFilePickerActivity extends AbsLifecycleActivity<FilePickerModel, ActvityAudioFilePickerBinding> implements View.OnClickListener {


    private MyAdapter fragmentAdater;

    /**
     * -1 marks "not set". Bundle.getInt returns 0 for a missing key, so the fallback to
     * FUNCTION_ID_CLIP applies only when no bundle was passed at all.
     */
    private int mFrom = -1;

    /**
     * Index 0 is the local tab and index 1 the recorder tab; clickComplete and titles rely on this
     * order.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    private String[] titles = null;


    /**
     * The source code goes under "from" in a bundle stored as the "bundle" extra, which initView
     * reads back.
     */
    public static void start(Context context, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        IntentUtils.startActivity(context, AudioFilePickerActivity.class, bundle, "bundle");

    }

    @Override
    public void initView() {
        ImmersionBar.with(AudioFilePickerActivity.this)
                .fitsSystemWindows(true, R.color.color_1F2435)
                .statusBarDarkFont(false)
                .init();
        // Both initButton and initFragment read mFrom, so it must be settled before they run.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mFrom = bundle.getInt("from");
        }
        if (mFrom == -1) {
            mFrom = FunctionEnum.FUNCTION_ID_CLIP;
        }
        initButton();
        initFragment();

    }

    private void initFragment() {

        // Titles follow the same order as the fragments so each tab label matches its page.
        titles = new String[]{getString(R.string.local_audio),
                getString(R.string.tab_text_audio_editor)
        };
        mFragments.add(SelectAudioFragment.newInstance("list_local", mFrom));
        mFragments.add(SelectAudioFragment.newInstance("list_recorder", mFrom));

        fragmentAdater = new MyAdapter(getSupportFragmentManager());
        mViewBinding.containerPager.setAdapter(fragmentAdater);
        // Linking the tab layout to the pager makes the tabs take their labels from getPageTitle.
        mViewBinding.tabLayout.setupWithViewPager(mViewBinding.containerPager);
    }

    private void initButton() {
        // The complete button is only shown for multi-select sources
        boolean isMulpaite = mFrom == FunctionEnum.FUNCTION_ID_MERGE
                || mFrom == FunctionEnum.FUNCTION_ID_BLAND
                || mFrom == FunctionEnum.FUNCTION_ID_MERGE_INPUT
                || mFrom == FunctionEnum.FUNCTION_ID_BLAND_INPUT;
        mViewBinding.complete.setVisibility(isMulpaite ? View.VISIBLE : View.GONE);
        mViewBinding.back.setOnClickListener(this);
        mViewBinding.deepScan.setOnClickListener(this);
        mViewBinding.search.setOnClickListener(this);
        mViewBinding.complete.setOnClickListener(this);
    }

    /**
     * A search result carries one bean, which leaves by the same result path as a list of one.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onSearchResult(SearchResurtEvent searchResurtEvent) {
        if (searchResurtEvent != null) {
            List<AudioBean> dataList = new ArrayList<>();
            dataList.add(searchResurtEvent.mAudioBean);
            handleSelectedAudios(dataList);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void finishActivity(FinishActivityEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Sends the file paths back in list order, with result code 200 under "audio_path_list", then
     * closes. A null or empty list does nothing and leaves the picker open.
     */
    public void handleSelectedAudios(List<AudioBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            ArrayList<String> filePaths = new ArrayList<>();
            for (AudioBean audioBean :
                    dataList) {
                filePaths.add(audioBean.filePath);
            }
            Intent intent = new Intent();
            intent.putExtra("audio_path_list", filePaths);
            setResult(200, intent);
            finish();

        }
    }


    @Override
    public void onClick(View v) {
        // Quick repeat clicks on a view are dropped before any branch runs.
        if (MultiClickUtils.isMultiClick(v)) {
            return;
        }
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.complete) {
            clickComplete();
        } else if (v.getId() == R.id.deepScan) {
            // Deep scan needs the all-files access permission; without it a warning dialog is
            // shown and the search screen does not open. Plain search opens the same screen
            // without the deep flag.
            if (!PermissionsUtils.hasPermission(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                MaterialDialogUtils.shoWarningDialog(mContext);
                return;
            }
            SearchAudioActivity.start(AudioFilePickerActivity.this, mFrom, true);
        } else if (v.getId() == R.id.search) {
            SearchAudioActivity.start(AudioFilePickerActivity.this, mFrom);
        }
    }

    /**
     * Collects the checked items from both tabs, local first. FUNCTION_ID_MERGE_INPUT and
     * FUNCTION_ID_BLAND_INPUT post the list on RxBus and close even when it is empty.
     * FUNCTION_ID_BLAND opens blending, and every other source opens merging. Those two refuse an
     * empty selection and stay open.
     */
    public void clickComplete() {
        SelectAudioFragment localFragment = (SelectAudioFragment) mFragments.get(0);
        SelectAudioFragment recorderFragment = (SelectAudioFragment) mFragments.get(1);
        List<AudioBean> dataList = new ArrayList<>();
        if (mFrom == FunctionEnum.FUNCTION_ID_MERGE_INPUT) {
            List<AudioBean> localChecked = localFragment.completeClick(true);
            List<AudioBean> recorderChecked = recorderFragment.completeClick(true);
            if (localChecked != null && !localChecked.isEmpty()) {
                dataList.addAll(localChecked);
            }
            if (recorderChecked != null && !recorderChecked.isEmpty()) {
                dataList.addAll(recorderChecked);
            }
            // The raw ArrayList reaches AudioBlendActivity.onSelectAudio through its ArrayList
            // parameter; that subscriber returns on an empty list and checks the element type.
            RxBus.get().post(dataList);
            finish();
        } else if (mFrom == FunctionEnum.FUNCTION_ID_BLAND) {
            List<AudioBean> localChecked = localFragment.completeClick(true);
            List<AudioBean> recorderChecked = recorderFragment.completeClick(true);
            if (localChecked != null && !localChecked.isEmpty()) {
                dataList.addAll(localChecked);
            }
            if (recorderChecked != null && !recorderChecked.isEmpty()) {
                dataList.addAll(recorderChecked);
            }
            if (dataList.isEmpty()) {
                ToastUtils.show(R.string.select_audio_file);
            } else {
                // Blending gets the whole combined list; AudioBlendActivity keeps only the first
                // two tracks.
                AudioBlendActivity.start(mContext, dataList);
                finish();
            }
        } else if (mFrom == FunctionEnum.FUNCTION_ID_BLAND_INPUT) {
            List<AudioBean> localChecked = localFragment.completeClick(true);
            List<AudioBean> recorderChecked = recorderFragment.completeClick(true);
            if (localChecked != null && !localChecked.isEmpty()) {
                dataList.addAll(localChecked);
            }
            if (recorderChecked != null && !recorderChecked.isEmpty()) {
                dataList.addAll(recorderChecked);
            }
            RxBus.get().post(dataList);
            finish();
        } else {
            // Every source not matched above ends here and opens merging.
            List<AudioBean> localChecked = localFragment.completeClick(true);
            List<AudioBean> recorderChecked = recorderFragment.completeClick(true);
            if (localChecked != null && !localChecked.isEmpty()) {
                dataList.addAll(localChecked);
            }
            if (recorderChecked != null && !recorderChecked.isEmpty()) {
                dataList.addAll(recorderChecked);
            }
            if (dataList.isEmpty()) {
                ToastUtils.show(R.string.select_audio_file);
            } else {
                AudioMergeActivity.start(mContext, dataList);
                finish();
            }

        }

    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }


    /**
     * Returns false because initView sets up the status bar itself.
     */
    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * The page count is fixed at 2 and must match the sizes of mFragments and titles.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the fragment instances built in initFragment rather than creating new ones.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }

    }
}
