/*
 * Lets the user add a fade-in and/or fade-out to one audio file, preview it, and save the result
 * under a new name. initView reads the AudioBean passed through the intent and sizes the seek bars
 * from the file's duration. Pressing the fade button hands the chosen seconds to the view model,
 * and the outcome comes back as an RxBus FadeInOrOutEvent in fadeResult. Playback and seeking go
 * through the view model, which reports position through PlayTime events and end of track through
 * onCompletion. mFadeFilePath links these paths: it stays empty until a fade succeeds, and saving
 * and the exit prompt depend on it.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.gyf.barlibrary.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.ActivityFadeInOrOutBinding;
import com.tools.zhjun.audioeditor.event.FadeInOrOutEvent;
import com.tools.zhjun.audioeditor.event.PlayTime;
import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.SelectorUtils;
import com.tools.zhjun.audioeditor.utils.ThreadUtils;
import com.tools.zhjun.audioeditor.utils.TimeUtils;
import com.tools.zhjun.audioeditor.viewmodel.FadeInOrOutViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FadeInOrOutActivity extends AbsLifecycleActivity<FadeInOrOutViewModel,
        ActivityFadeInOrOutBinding> implements MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private boolean isNoise = false;

    /**
     * Full length in milliseconds, matching the scale of progressBar and of PlayTime.currentTime.
     */
    private long mAudioTotalTime;
    /**
     * mFadeFilePath is set only by a successful fade, so a non-empty value means there is unsaved
     * output.
     */
    private String mFileNameStr, mFadeFilePath;
    /**
     * Whole seconds of the track; upper bound for both fade seek bars and for the plus buttons.
     */
    private int mTotalTimeSecond;
    /**
     * Starts as the bean from the intent and is replaced by the faded file's bean after each
     * successful fade.
     */
    private AudioBean mAudioBean;

    /**
     * Passes no bundle, so initView finds no AudioBean, shows a toast and closes the screen.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, FadeInOrOutActivity.class);
    }

    /**
     * The "bundle" extra and "audioBean" key must match the lookups in initView.
     */
    public static void start(Context context, AudioBean audioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", audioBean);
        IntentUtils.startActivity(context, FadeInOrOutActivity.class, bundle, "bundle");
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.color_24293D)
                .statusBarDarkFont(false)
                .init();
        // Clears the temp audio folder at startup, so files left by an earlier session cannot be
        // mistaken for new output.
        cleanCatch(SDCardUtils.getAudioTempPath());
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        // A missing bean ends setup early; the return keeps the binding code below from
        // dereferencing null.
        if (mAudioBean == null) {
            ToastUtils.show(R.string.get_audio_fail);
            finish();
            return;
        }
        mFileNameStr = mAudioBean.fileName;
        mViewBinding.progressBar.getThumb().setColorFilter(getResources().getColor(R.color.color_FA5208),
                PorterDuff.Mode.SRC_ATOP);
        mViewBinding.inseekbar.getThumb().setColorFilter(getResources().getColor(R.color.color_FA5208),
                PorterDuff.Mode.SRC_ATOP);
        mViewBinding.outseekbar.getThumb().setColorFilter(getResources().getColor(R.color.color_FA5208),
                PorterDuff.Mode.SRC_ATOP);

        mViewBinding.progressBar.setOnSeekBarChangeListener(this);
        mViewBinding.inseekbar.setOnSeekBarChangeListener(this);
        mViewBinding.outseekbar.setOnSeekBarChangeListener(this);
        mViewBinding.back.setOnClickListener(this);
        mViewBinding.savebtn.setOnClickListener(this);
        mViewBinding.play.setOnClickListener(this);
        mViewBinding.fadeInOut.setOnClickListener(this);
        mViewBinding.fadeintimeadd.setOnClickListener(this);
        mViewBinding.fadeintimeareduce.setOnClickListener(this);
        mViewBinding.fadeouttimeadd.setOnClickListener(this);
        mViewBinding.fadeouttimereduce.setOnClickListener(this);

        SelectorUtils.selectorBackground(R.color.color_FA5208, R.color.color_FB7208, R.color.white
                , R.color.white, 5, mViewBinding.savebtn);
        SelectorUtils.selectorBackground(R.color.color_FA5208, R.color.color_FB7208, R.color.white
                , R.color.white, 5, mViewBinding.fadeInOut);

        mViewBinding.back.setVisibility(View.VISIBLE);
        mViewBinding.titleName.setText(R.string.audio_fade);
        mViewBinding.filename.setText(getString(R.string.file_name, mAudioBean.fileName));
        //获取音频总时长(毫秒)
        mAudioTotalTime = (int) ConvertMp3Utils.getAudioDurationRorMs(mAudioBean.filePath);
        // The int cast binds before the division, which truncates to whole seconds: 9,800 ms gives
        // 9, which takes the under-10 branch below.
        mTotalTimeSecond = (int) mAudioTotalTime / 1000;
        mViewBinding.progressBar.setMax((int) mAudioTotalTime);
        mViewBinding.inseekbar.setMax(mTotalTimeSecond);
        mViewBinding.outseekbar.setMax(mTotalTimeSecond);
        setDuration(mTotalTimeSecond);
        // Clips shorter than 10 seconds start with both fades at 0; longer ones default to 3
        // seconds each.
        if (mTotalTimeSecond < 10) {
            mViewBinding.inseekbar.setProgress(0);
            mViewBinding.outseekbar.setProgress(0);
        } else {
            mViewBinding.inseekbar.setProgress(3);
            mViewBinding.outseekbar.setProgress(3);
        }
    }

    /**
     * Copies the temp output into the audio folder under a name the user picks, using the source
     * bean's format as the extension.
     */
    public void showSaveDialog(String saveTmpAudioFilePath) {
        String saveFileName = "淡出_" + FileUtils.getFileNameWithoutSuffix(mFileNameStr);
        InputDialog.build()
                .setTitle(R.string.save_title)
                .setInputText(saveFileName)
                .setMessage(null)
                .setCancelable(false)
                .setOkButton(R.string.ok, (baseDialog, v, inputStr) -> {
                    // Returning true keeps the input dialog open so the user can correct the name;
                    // only the path that starts the copy returns false.
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtils.show(R.string.file_name_not_null);
                        return true;
                    }
                    if (!FileUtils.correctNameWithoutSuff(inputStr)) {
                        ToastUtils.show(R.string.lllegal_file_name);
                        return true;
                    }
                    File saveFile = new File(SDCardUtils.getAduioPath() + "/" +
                            inputStr + "." + mAudioBean.format);
                    // An existing file is never overwritten; the user must choose another name.
                    if (saveFile.exists()) {
                        ToastUtils.show(R.string.file_name_exists);
                        return true;
                    }
                    LogerUtils.d("保存文件名为==============================" + saveFile.getAbsolutePath());
                    // The copy runs off the main thread; after it, the new file is opened in
                    // PlayMusicActivity, the audio list is told to reload, and this screen closes.
                    ThreadUtils.startThread(() -> {
                        FileUtils.copyFileTo(saveTmpAudioFilePath, saveFile.getAbsolutePath());
                        AudioBean audioBean = AudioListRepository.createAudioBean(saveFile);
                        List<AudioBean> list = new ArrayList<>();
                        list.add(audioBean);
                        PlayMusicActivity.start(mContext, list, audioBean, false);
                        RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
                        finish();
                    });
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Unsaved fade output triggers a save prompt instead of closing straight away;
                // onBackPressed applies the same rule.
                if (!TextUtils.isEmpty(mFadeFilePath)) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.savebtn:
                // Saving is possible only after a fade has produced a file.
                if (TextUtils.isEmpty(mFadeFilePath)) {
                    ToastUtils.show(R.string.has_not_save);
                    return;
                }
                showSaveDialog(mFadeFilePath);
                break;
            case R.id.play:
                // Three states: playing pauses, a started but paused player resumes, and anything
                // else starts playback from the current file.
                if (mViewModel.isPlaying()) {
                    mViewModel.pause();
                    setPlayState(mViewModel.isPlaying());
                } else if (mViewModel.isRunning()) {
                    mViewModel.resume();
                    setPlayState(mViewModel.isPlaying());
                } else {
                    playMusic();
                }
                break;
            case R.id.fade_in_out:
                fadeInOrOut();
                break;
            case R.id.fadeintimeadd:
                // Each button moves one second within 0..mTotalTimeSecond, the same range as the
                // seek bar. setProgress also fires onProgressChanged, which writes the same label
                // again.
                int fadeInTime = mViewBinding.inseekbar.getProgress() + 1;
                if (fadeInTime > mTotalTimeSecond) return;
                mViewBinding.fadeintext.setText(getString(R.string.fade_time, "" + fadeInTime));
                mViewBinding.inseekbar.setProgress(fadeInTime);
                break;
            case R.id.fadeintimeareduce:
                int ideecreas = mViewBinding.inseekbar.getProgress() - 1;
                if (ideecreas < 0) return;
                mViewBinding.fadeintext.setText(getString(R.string.fade_time, "" + ideecreas));
                mViewBinding.inseekbar.setProgress(ideecreas);
                break;
            case R.id.fadeouttimeadd:
                int fadeOutTime = mViewBinding.outseekbar.getProgress() + 1;
                if (fadeOutTime > mTotalTimeSecond) return;
                mViewBinding.fadeouttext.setText(getString(R.string.fade_time, "" + fadeOutTime));
                mViewBinding.outseekbar.setProgress(fadeOutTime);
                break;
            case R.id.fadeouttimereduce:
                int decreas = mViewBinding.outseekbar.getProgress() - 1;
                if (decreas < 0) return;
                mViewBinding.fadeouttext.setText(getString(R.string.fade_time, "" + decreas));
                mViewBinding.outseekbar.setProgress(decreas);
                break;
            default:
                break;
        }
    }

    /**
     * A fade whose checkbox is unchecked counts as 0 seconds, so at least one checked fade with a
     * non-zero time is needed.
     */
    public void fadeInOrOut() {
        int fadeInTime = 0;
        if (mViewBinding.fadein.isChecked()) {
            fadeInTime = mViewBinding.inseekbar.getProgress();
        }
        int fadeOutTime = 0;
        if (mViewBinding.fadeout.isChecked()) {
            fadeOutTime = mViewBinding.outseekbar.getProgress();
        }
        LogerUtils.d("fade in time============" + fadeInTime + ", fade out time===========" + fadeOutTime);
        if (fadeInTime == 0 && fadeOutTime == 0) {
            ToastUtils.show(R.string.fade_time_not_0);
            return;
        }
        WaitDialog.show(FadeInOrOutActivity.this, R.string.fade_ing);
        // Processes mAudioBean.filePath, which after an earlier success is the faded file, so
        // repeated fades build on the last result. The wait dialog stays up until fadeResult or a
        // "dismiss" string event closes it.
        mViewModel.setFadeInOrOut(mAudioBean.filePath, fadeInTime, fadeOutTime, mTotalTimeSecond);
    }

    /**
     * Offers three choices: save (opens the name dialog), don't save (closes the screen), or
     * cancel (stays).
     */
    public void showExitDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.not_save)
                .setCancelable(true)
                .setOkButton(R.string.yes_save, (baseDialog, v) -> {
                    showSaveDialog(mFadeFilePath);
                    return false;
                })
                .setButtonOrientation(LinearLayout.HORIZONTAL)
                .setCancelButton(R.string.no_save)
                .setCancelButtonClickListener((baseDialog, v) -> {
                    finish();
                    return false;
                })
                .setOtherButton(R.string.cancel)
                .show();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void dismissDialog(String dismiss) {
        if (TextUtils.equals(dismiss, "dismiss")) WaitDialog.dismiss();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void fadeResult(FadeInOrOutEvent event) {
        WaitDialog.dismiss();
        if (event != null && event.isSuccess) {
            ToastUtils.show(R.string.fade_complete);
            mFadeFilePath = event.filePath;
            // Keeps duration, size and format from the previous bean, so only the path and name
            // change and play now loads the faded file.
            mAudioBean = new AudioBean(event.filePath, FileUtils.getFileNameWithSuffix(event.filePath)
                    , mAudioBean.duration, mAudioBean.fileSize, mAudioBean.format, mAudioBean.size);
            // Stops the player so the next press of play starts the new file instead of resuming
            // the old one.
            mViewModel.stopPlay();
        }
    }

    public void playMusic() {
        // The view model reports whether playback started, and the play icon follows that result.
        boolean isPlaying = mViewModel.playMusic(mAudioBean.filePath, this);
        setPlayState(isPlaying);
    }

    public void setPlayState(boolean state) {
        mViewBinding.play.setImageResource(state ? R.drawable.icon_pause : R.drawable.icon_play_app);
    }

    private void setDuration(int totalTime) {
        String seconds = TimeUtils.formatTime(totalTime);
        mViewBinding.totalTime.setText(seconds);
    }

    @Override
    public void finish() {
        // Playback is stopped on every finish, including the ones called from the save thread and
        // the exit dialog.
        super.finish();
        release();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back button: unsaved output leads to the save prompt instead of leaving.
        if (!TextUtils.isEmpty(mFadeFilePath)) {
            showExitDialog();
        } else {
            super.onBackPressed();
            release();
        }
    }

    private void release() {
        // The null check covers finish being called before the view model exists.
        if (mViewModel != null) mViewModel.stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        // Deletes the temp folder when the screen goes away, so unsaved fade output does not stay
        // on disk.
        cleanCatch(SDCardUtils.getAudioTempPath());
    }

    public void cleanCatch(String path) {
        FileUtils.deleteAllFile(path);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void updateTime(PlayTime playTime) {
        if (playTime != null) {
            mViewBinding.currTime.setText(TimeUtils.formatTimeRorLong((int) playTime.currentTime));
            mViewBinding.progressBar.setProgress((int) playTime.currentTime);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the icon and the bar to the start once the track ends.
        setPlayState(false);
        mViewBinding.progressBar.setProgress(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the two fade bars update labels here; the playback bar's label is driven by
        // updateTime.
        switch (seekBar.getId()) {
            case R.id.inseekbar:
                mViewBinding.fadeintext.setText(getString(R.string.fade_time, "" + seekBar.getProgress()));
                break;
            case R.id.outseekbar:
                mViewBinding.fadeouttext.setText(getString(R.string.fade_time, "" + seekBar.getProgress()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing while the user drags stops incoming PlayTime updates from moving the thumb under
        // the finger.
        if (seekBar.getId() == R.id.progressBar) {
            if (mViewModel.isPlaying()) {
                mViewModel.pause();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A seek is sent in every state; a paused player then resumes, and one that never started
        // is launched with playMusic.
        if (seekBar.getId() == R.id.progressBar) {
            if (mViewModel.isPlaying()) {
                mViewModel.seekTo(seekBar.getProgress());
            } else if (mViewModel.isRunning()) {
                mViewModel.seekTo(seekBar.getProgress());
                mViewModel.resume();
            } else {
                mViewModel.seekTo(seekBar.getProgress());
                playMusic();
            }
        }
    }
}
