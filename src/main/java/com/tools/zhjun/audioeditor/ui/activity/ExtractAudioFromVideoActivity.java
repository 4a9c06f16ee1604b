/*
 * Plays a video handed over as a LocalMedia and, when the start button is pressed, extracts its
 * audio with HAEAudioExpansion into the app's audio folder. Progress callbacks re-show a
 * WaitDialog whose back press asks to cancel the extraction. On success the new file is opened in
 * PlayMusicActivity, an UpdateAudioListEvent is posted and the screen closes; on failure or cancel
 * the dialog is closed and a toast shown.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.huawei.hms.audioeditor.sdk.AudioExtractCallBack;
import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.hwangjr.rxbus.RxBus;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.ActivityExtractAudioFromVideoBinding;
import com.tools.zhjun.audioeditor.event.UpdateAudioListEvent;
import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.SelectorUtils;
import com.tools.zhjun.audioeditor.viewmodel.ExtractAudioViewModel;

import java.io.File;

public class ExtractAudioFromVideoActivity extends AbsLifecycleActivity<ExtractAudioViewModel, ActivityExtractAudioFromVideoBinding> {

    public static void start(Context context, LocalMedia videoInfo) {
        Bundle bundle = new Bundle();
        // The LocalMedia goes in under "video" inside a Bundle sent as the "bundle" extra, which
        // initView reads back.
        bundle.putParcelable("video", videoInfo);
        IntentUtils.startActivity(context, ExtractAudioFromVideoActivity.class, bundle, "bundle");
    }

    private LocalMedia mVideoInfo;

    @Override
    public void initView() {
        SelectorUtils.selectorBackground(R.color.color_FA5208,
                R.color.color_FB7208, R.color.white,
                R.color.white, 5, mViewBinding.start);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle the screen closes before mVideoInfo is read or playback starts.
        if (bundle == null) {
            ToastUtils.show(R.string.get_video_fail);
            finish();
            return;
        }
        mVideoInfo = bundle.getParcelable("video");
        mViewModel.playVideo(mVideoInfo, mViewBinding.player, this);
        mViewBinding.back.setOnClickListener(v -> finish());
        mViewBinding.start.setOnClickListener(v -> {
            extractAudio();
        });
    }

    /**
     * For example, progress 40 shows "40%" in the text and passes 0.4 as the fraction.
     */
    public void showProgressDialog(int progress) {
        // WaitDialog expects a progress fraction between 0 and 1
        WaitDialog.show(getString(R.string.extract_ing, progress + "%"), progress / 100f)
                .setOnBackPressedListener(dialog -> {
                    // Back press opens a confirmation dialog instead of quietly dropping the
                    // progress view.
                    showCancelDialog();
                    return false;
                });
    }

    public void closeProgressDialog() {
        WaitDialog.dismiss();
    }

    public void showCancelDialog() {
        MessageDialog.build()
                .setTitle(R.string.stop_extract)
                .setMessage(R.string.yes_or_no_stop_extract)
                .setCancelable(true)
                .setOkButton(R.string.ok, (baseDialog, v) -> {
                    // The progress dialog is closed before the SDK is told to cancel the
                    // extraction.
                    closeProgressDialog();
                    HAEAudioExpansion.getInstance().cancelExtractAudio();
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    private void extractAudio() {
        // The name joins a fixed prefix, the video's file name from getFileNameByFileName and the
        // current time in milliseconds, so repeated extractions of one video get different names.
        final String audioName = "提取_" + FileUtils.getFileNameByFileName(mVideoInfo.getFileName()) + "_" + System.currentTimeMillis();
        HAEAudioExpansion.getInstance().extractAudio(this, mVideoInfo.getRealPath(), SDCardUtils.getAduioPath(), audioName, new AudioExtractCallBack() {
            @Override
            public void onSuccess(String outPath) {
                AudioBean audioBean = AudioListRepository.createAudioBean(new File(outPath));
                // The player only opens when a bean could be built, but the list update event and
                // finish still run either way.
                if (audioBean != null) {
                    PlayMusicActivity.start(mContext, null, audioBean, true);
                }
                LogerUtils.d("音频提取===========onSuccess=================" + outPath);
                RxBus.get().post(new UpdateAudioListEvent());
                finish();
            }

            @Override
            public void onProgress(int percent) {
                // Each progress callback shows the WaitDialog again with the new percentage.
                showProgressDialog(percent);
            }

            @Override
            public void onFail(int code) {
                closeProgressDialog();
                // The activity stays open after a failure, so extraction can be started again.
                ToastUtils.show(getString(R.string.extract_fail, "" + code));
            }

            @Override
            public void onCancel() {
                closeProgressDialog();
                ToastUtils.show(R.string.canceled);
            }
        });
    }
}
