/*
 * Shows the device's audio files in a list that is filtered as the user types, and sends the
 * tapped file on to the feature screen chosen by the `from` code passed to start(). start() puts
 * `from` and the deep-scan choice in a Bundle, initView() reads them back, sets up the list and
 * calls loadAudioList(). Rows then arrive through the RxBus handlers below: a whole list replaces
 * every row, while single scan hits are appended one at a time. onItemClick() checks the file and
 * then opens the feature screen, or posts an event, before closing this screen.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.audioeditor.ui.api.AudioInfo;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.ViewManager;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.ActivitySearchAudioBinding;
import com.tools.zhjun.audioeditor.enumtype.FunctionEnum;
import com.tools.zhjun.audioeditor.event.AudioListEvent;
import com.tools.zhjun.audioeditor.event.FinishActivityEvent;
import com.tools.zhjun.audioeditor.event.ScanEvent;
import com.tools.zhjun.audioeditor.event.ScanProgressEvent;
import com.tools.zhjun.audioeditor.event.SearchResurtEvent;
import com.tools.zhjun.audioeditor.ui.activity.adapter.AudioSearchListAdapter;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.utils.DensityUtil;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.HuaWeiAudioEditorUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.TimeUtils;
import com.tools.zhjun.audioeditor.viewmodel.SearchAudioViewModel;

import java.util.ArrayList;
import java.util.List;

public class SearchAudioActivity extends AbsLifecycleActivity<SearchAudioViewModel, ActivitySearchAudioBinding> implements BaseQuickAdapter.OnItemClickListener, OnPermissionCallback, TextWatcher, View.OnClickListener {

    /**
     * Function id compared with the FunctionEnum cases in onItemClick(); it stays 0 when no bundle
     * is passed, and a value that matches no case makes taps do nothing.
     */
    public int from = 0;
    private AudioSearchListAdapter mAdapter;
    /**
     * Still null when the adapter is built, so the list is empty until the first bus event fills
     * it.
     */
    private List<AudioBean> mAudioList = null;
    /**
     * Filled and emptied by clickItem() and handed out by completeClick().
     */
    private List<AudioBean> mSelectList = new ArrayList<>();
    private boolean isDeepScan = false;

    /**
     * The deepscan flag is left out of the bundle here, so getBoolean() in initView() returns
     * false and the normal load runs.
     */
    public static void start(Context context, int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        // The "bundle" key must match the getBundleExtra() call in initView(), or both values are
        // lost.
        IntentUtils.startActivity(context, SearchAudioActivity.class, bundle, "bundle");
    }

    public static void start(Context context, int from, boolean deepScan) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("deepscan", deepScan);
        bundle.putInt("from", from);
        IntentUtils.startActivity(context, SearchAudioActivity.class, bundle, "bundle");
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true, R.color.color_0F162A).statusBarDarkFont(false).init();
        // Null when the screen is opened without the bundle; from then stays 0 and isDeepScan
        // stays false.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            from = bundle.getInt("from");
            isDeepScan = bundle.getBoolean("deepscan");
        }

        mViewBinding.editor.addTextChangedListener(this);
        mViewBinding.back.setVisibility(View.VISIBLE);
        mViewBinding.back.setOnClickListener(this);
        mViewBinding.complete.setVisibility(View.GONE);
        mViewBinding.complete.setOnClickListener(this);
        // The cast requires the editor's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewBinding.editor.getLayoutParams();
        // 15 dp right margin, converted to pixels for the screen density.
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(mContext, 15), 0);
        mViewBinding.editor.setLayoutParams(layoutParams);
        mAdapter = new AudioSearchListAdapter(this, mAudioList, false);
        mViewBinding.recyclerview.setAdapter(mAdapter);
        mViewBinding.recyclerview.setLayoutManager(new LinearLayoutManager(this));

        mAdapter.setOnItemClickListener(this);
        // Also called again from onGranted() after permissions are granted.
        loadAudioList();
    }

    private void loadAudioList() {
        // Deep scan shows the scanning dialog and the current-path line, then starts after a 500
        // ms delay; the normal load starts at once.
        if (isDeepScan) {
            WaitDialog.show(this, R.string.scaning);
            mViewBinding.director.setVisibility(View.VISIBLE);
            HandlerUtils.postDelayed(() -> mViewModel.getDeepScanAudioList(this), 500);
        } else {
            WaitDialog.show(this, R.string.loading_audio);
            mViewModel.getAudioList(this);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void scaning(ScanProgressEvent event) {
        if (event != null) {
            mViewBinding.path.setText(getString(R.string.scan_ing, event.currentPath));
        }
    }

    /**
     * Ends either load mode. Only the search's own list (source "") is taken: the picker's tabs
     * post theirs on the same bus under their own source. It hides the dialog and path line even
     * when event is null, then replaces every row with event.list.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void audioListResult(AudioListEvent event) {
        if (event != null && !"".equals(event.source)) {
            return;
        }
        WaitDialog.dismiss();
        mViewBinding.director.setVisibility(View.GONE);
        if (event != null) {
            LogerUtils.d("列表加载结果===============================" + (event.list != null ? event.list.size() : 0));
            mAdapter.setNewData(event.list);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void scanResult(ScanEvent event) {
        if (event != null && event.bean != null) {
            mAdapter.addData(event.bean);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * With canBeEmpty false and nothing selected it shows a toast and returns null; otherwise it
     * returns the activity's own selection list, not a copy, so later clickItem() calls change
     * what the caller holds.
     */
    public List<AudioBean> completeClick(boolean canBeEmpty) {
        if (!canBeEmpty && mSelectList.isEmpty()) {
            ToastUtils.show(R.string.select_merge_list);
            return null;
        }
        return mSelectList;
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    /**
     * Expects isChecked to be updated before the call. A checked bean is added with no duplicate
     * check, so two calls with the same checked bean store it twice; remove() drops one matching
     * entry.
     */
    public void clickItem(AudioBean bean) {
        if (bean.isChecked) {
            mSelectList.add(bean);
        } else {
            mSelectList.remove(bean);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioBean bean = (AudioBean) adapter.getItem(position);
        switch (from) {
            case FunctionEnum.FUNCTION_ID_FADE_IN_OUT:
                // Refuses the file only when both the parsed duration and the size are zero or
                // less; for example, a duration of 0 with a size of 2048 still opens the screen.
                if (TimeUtils.getMsFromTime(bean.duration) <= 0 && bean.size <= 0) {
                    ToastUtils.show(R.string.durtion_0);
                    return;
                }
                FadeInOrOutActivity.start(this, bean);
                finish();
                // This case and FUNCTION_ID_CLIP_HOME also close the picker screen underneath, so
                // going back does not return to it.
                ViewManager.getInstance().finishActivity(AudioFilePickerActivity.class);
                break;
            case FunctionEnum.FUNCTION_ID_CHANGE_VOICE:
                if (TimeUtils.getMsFromTime(bean.duration) <= 0 && bean.size <= 0) {
                    ToastUtils.show(R.string.durtion_0);
                    return;
                }
                ChangeVoiceActivity.start(this, bean);
                finish();
                break;
            case FunctionEnum.FUNCTION_ID_CLIP_HOME:
                // The external editor takes a list, so the single file is wrapped in a one-item
                // list; this case does no duration check.
                ArrayList<AudioInfo> list = new ArrayList<>();
                AudioInfo audioInfo = new AudioInfo(bean.filePath);
                audioInfo.setAudioName(bean.fileName);
                list.add(audioInfo);
                HuaWeiAudioEditorUtils.startHuaWeiEditorActivity(mContext, list);
                finish();
                ViewManager.getInstance().finishActivity(AudioFilePickerActivity.class);
                break;
            case FunctionEnum.FUNCTION_ID_BACKGROUND:
                ExtractVocalsActivity.start(mContext, bean);
                finish();
                // Instead of closing the picker by class, this case closes other screens by
                // posting FinishActivityEvent.
                RxBus.get().post(new FinishActivityEvent());
                break;
            case FunctionEnum.FUNCTION_ID_FORMAT:
                if (TimeUtils.getMsFromTime(bean.duration) <= 0 && bean.size <= 0) {
                    ToastUtils.show(R.string.durtion_0);
                    return;
                }
                AudioConvertActivity.start(this, bean);
                finish();
                break;
            case FunctionEnum.FUNCTION_ID_ADJUST_VOICE:
                if (TimeUtils.getMsFromTime(bean.duration) <= 0 && bean.size <= 0) {
                    ToastUtils.show(R.string.durtion_0);
                    return;
                }
                AudioAdjustVolumeActivity.start(this, bean);
                finish();
                break;
            case FunctionEnum.FUNCTION_ID_CLIP:
                // Unlike the cases above, only the duration is checked here, so a file with a size
                // but no parsed duration is refused.
                if (TimeUtils.getMsFromTime(bean.duration) <= 0) {
                    ToastUtils.show(R.string.durtion_0);
                    return;
                }
                // No screen is opened; whichever subscriber takes SearchResurtEvent gets the file
                // after this screen closes.
                RxBus.get().post(new SearchResurtEvent(bean));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        loadAudioList();
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        ToastUtils.show(R.string.no_write_permission);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogerUtils.d("search=======================" + s);
        mAdapter.getFilter().filter(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
