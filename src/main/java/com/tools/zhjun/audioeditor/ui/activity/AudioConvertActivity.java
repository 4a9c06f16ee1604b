/*
 * Converts one audio file into a format picked from a two-column grid. The bean arrives as a
 * serializable bundle extra. The save button passes the bean and the checked format to the view
 * model along with a callback whose progress reports drive a wait dialog. Pressing back on that
 * dialog asks for confirmation before the conversion stops. Success opens the new file in the
 * player, asks the audio list to refresh, and closes both this screen and the file picker.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.hwangjr.rxbus.RxBus;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.app.ViewManager;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.bean.FormatItemBean;
import com.tools.zhjun.audioeditor.databinding.ActivityAudioConvertBinding;
import com.tools.zhjun.audioeditor.event.UpdateAudioListEvent;
import com.tools.zhjun.audioeditor.itemdecoration.PhotoGridItemDecoration;
import com.tools.zhjun.audioeditor.layoutmanager.NoScrollerLayoutManager;
import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.ui.fragment.adapter.FormatAdapter;
import com.tools.zhjun.audioeditor.utils.DensityUtil;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.SelectorUtils;
import com.tools.zhjun.audioeditor.viewmodel.AudioConvertViewModel;

import java.io.File;

public class AudioConvertActivity extends AbsLifecycleActivity<AudioConvertViewModel, ActivityAudioConvertBinding> implements View.OnClickListener {

    private AudioBean mAudioBean;

    private FormatAdapter mAdapter;

    /**
     * Passes no bundle, so initView finds no bean, shows the failure toast and finishes at once.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, AudioConvertActivity.class);
    }

    public static void start(Context context, AudioBean audioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", audioBean);
        IntentUtils.startActivity(context, AudioConvertActivity.class, bundle, "bundle");
    }


    @Override
    public void initView() {
        // The status bar is set up here by hand, which is why isImmersionBarEnabled returns false.
        ImmersionBar.with(AudioConvertActivity.this)
                .fitsSystemWindows(true, R.color.color_1F2435)
                .statusBarDarkFont(false)
                .init();

        // Without a bean there is nothing to convert, so the screen closes before any views are
        // bound.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }
        if (mAudioBean == null) {
            ToastUtils.show(R.string.get_audio_fail);
            finish();
            return;
        }
        SelectorUtils.selectorBackground(R.color.color_FA5208, R.color.color_FB7208, R.color.white, R.color.white, 5, mViewBinding.savebtn);
        mViewBinding.back.setVisibility(View.VISIBLE);
        mViewBinding.back.setOnClickListener(this);
        mViewBinding.savebtn.setOnClickListener(this);
        mViewBinding.filename.setText(getString(R.string.file_name, mAudioBean.fileName));

        // The format list comes from the view model; tapping an item marks it checked, and save
        // reads it back through getCheckedItem.
        mAdapter = new FormatAdapter(mViewModel.getFormatList());
        mViewBinding.recyclerView.setAdapter(mAdapter);
        mViewBinding.recyclerView.setLayoutManager(new NoScrollerLayoutManager(mContext, 2));
        mViewBinding.recyclerView.addItemDecoration(new PhotoGridItemDecoration(2, DensityUtil.dip2px(AppApplication.getInstance(), 10), true));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.setChecked(position);
        });
    }

    /**
     * Called again for each progress report, so the same wait dialog tracks the percent: 45 gives
     * the text "45%" and a fill of 0.45. A back press on it opens the stop confirmation.
     */
    public void showProgressDialog(int progress) {
        WaitDialog.show(getString(R.string.convering, progress + "%"), progress / 100f)
                .setOnBackPressedListener(dialog -> {
                    showCancelDialog();
                    return false;
                });
    }

    public void closeProgressDialog() {
        WaitDialog.dismiss();
    }

    /**
     * Confirming closes the progress dialog and asks the view model to stop; the callback's
     * onCancel also closes it.
     */
    public void showCancelDialog() {
        MessageDialog.build()
                .setTitle(R.string.title_stop_convert)
                .setMessage(R.string.yes_or_no_stop_convert)
                .setCancelable(true)
                .setOkButton(R.string.ok, (baseDialog, v) -> {
                    closeProgressDialog();
                    mViewModel.stopConvertAudio();
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.savebtn:
                // Nothing happens when no format is checked. The dialog starts at 0 before the
                // conversion reports any progress.
                FormatItemBean bean = mAdapter.getCheckedItem();
                if (mAdapter != null && bean != null) {
                    showProgressDialog(0);
                    mViewModel.convertAudio(mContext, mAudioBean, bean.format,new OnTransformCallBack() {
                        @Override
                        public void onProgress(int percent) {
                            showProgressDialog(percent);
                        }

                        @Override
                        public void onFail(int code, String message) {
                            closeProgressDialog();
                            // The failure text puts the error code into the formatted string and
                            // appends the message after it.
                            TipDialog.show(getString(R.string.convert_fail, String.valueOf(code)) + message);
                        }

                        @Override
                        public void onSuccess(String outPath) {
                            closeProgressDialog();
                            AudioBean audioBean = AudioListRepository.createAudioBean(new File(outPath));
                            // If no bean can be built from the output file the player is skipped,
                            // but the list still refreshes and both screens still close.
                            if (audioBean != null) {
                                PlayMusicActivity.start(mContext, null, audioBean, true);
                            }
                            LogerUtils.d("convertAudio===========onSuccess=================" + outPath);
                            RxBus.get().post(new UpdateAudioListEvent());
                            finish();
                            // Also closes the picker that led here, if it is still open, so back
                            // does not return to it.
                            ViewManager.getInstance().finishActivity(AudioFilePickerActivity.class);
                        }

                        @Override
                        public void onCancel() {
                            closeProgressDialog();
                        }
                    });

                }
                break;
            case R.id.back:
                finish();
                break;
            default:

                break;
        }
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }
}
