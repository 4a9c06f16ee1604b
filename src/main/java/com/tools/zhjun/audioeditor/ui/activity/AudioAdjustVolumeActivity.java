/*
 * Lets the user choose a volume offset for one audio file, render an adjusted copy into a temp
 * folder through the view model, preview it and save it under a chosen name. The seek bar (0 to
 * 50) maps to a signed offset around its midpoint, kept in mAddVolume. The adjust button hands the
 * source path, offset and temp output path to the view model, then listens for "adjust_volume"
 * progress events until a finish event supplies mOutPath. mOutPath decides which file plays and
 * whether saving and the exit prompt apply, and saving copies the temp file into the audio folder
 * before opening the player screen.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;
import com.hwangjr.rxbus.RxBus;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.luck.picture.lib.utils.ToastUtils;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.ActivityAudioAdjustVolumeBinding;
import com.tools.zhjun.audioeditor.event.FFmpegProgressEvent;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.utils.AudioBeanUtils;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.SelectorUtils;
import com.tools.zhjun.audioeditor.utils.ThreadUtils;
import com.tools.zhjun.audioeditor.utils.TimeUtils;
import com.tools.zhjun.audioeditor.utils.ViewUtils;
import com.tools.zhjun.audioeditor.viewmodel.AudioAdjustVolumeViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 调节音量
 */
public class AudioAdjustVolumeActivity extends AbsLifecycleActivity<AudioAdjustVolumeViewModel, ActivityAudioAdjustVolumeBinding> implements VideoView.OnStateChangeListener, View.OnClickListener {
    //外部启动
    public static void start(Context context) {
        // Passes no bundle, so initView finds no AudioBean, shows the failure toast and finishes.
        IntentUtils.startActivity(context, AudioAdjustVolumeActivity.class);

    }

    /**
     * Wraps the bean under key "audioBean" inside an extra named "bundle"; initView reads back
     * both keys, so they must match.
     */
    public static void start(Context context, AudioBean audioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", audioBean);
        IntentUtils.startActivity(context, AudioAdjustVolumeActivity.class, bundle, "bundle");
    }

    /**
     * Source audio for the whole screen; when it is null, initView closes the activity before
     * anything else runs.
     */
    private AudioBean mAudioBean;
    /**
     * Duration in milliseconds; only the whole-second part reaches the total-time label.
     */
    private long mAudioTotalTime;
    /**
     * Path of the latest rendered file, later replaced by the saved copy; empty until a render
     * finishes, which disables saving and skips the exit prompt.
     */
    private String mOutPath;
    /**
     * Loop flag for the updateTime thread, set only in onDestroy.
     */
    private boolean isStop = false;
    /**
     * Created once, on the first play-state callback.
     */
    private Thread mThread = null;
    /**
     * Mirrors the last player state and drives the play/pause icon.
     */
    private boolean isPlaying = false;

    /**
     * Views inside the progress dialog, reassigned each time showProgressDialog runs and updated
     * by the adjust_volume observer.
     */
    private TextView mProgress;
    private ProgressBar mCutProgressBar;
    private MessageDialog mProgressDialog;

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    public void initView() {
        //先清空缓存
        SDCardUtils.cleanDirectory(SDCardUtils.getAudioTempPath());
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }
        // Covers both a missing bundle and a bundle without a bean.
        if (mAudioBean == null) {
            ToastUtils.showToast(this, getString(R.string.get_audio_fail));
            finish();
            return;
        }
        SelectorUtils.selectorBackground(R.color.color_FA5208, R.color.color_FB7208, R.color.white, R.color.white, 5, mViewBinding.adjust);
        SelectorUtils.selectorBackground(R.color.color_FA5208, R.color.color_FB7208, R.color.white, R.color.white, 5, mViewBinding.savebtn);
        mViewBinding.seekBar.getThumb().setColorFilter(getResources().getColor(R.color.color_FB7208), PorterDuff.Mode.SRC_ATOP);
        mViewBinding.back.setVisibility(View.VISIBLE);
        mViewBinding.titleName.setText(R.string.audio_adjust_volume);
        mViewBinding.filename.setText(getString(R.string.file_name, mAudioBean.fileName));
        // For example, 125000 ms becomes setDuration(125).
        mAudioTotalTime = ConvertMp3Utils.getAudioDuratioRorMediaPlayer(mAudioBean.filePath);
        setDuration((int) (mAudioTotalTime / 1000L));
        mViewBinding.back.setOnClickListener(this);
        mViewBinding.savebtn.setOnClickListener(this);
        mViewBinding.play.setOnClickListener(this);
        mViewBinding.speedadd.setOnClickListener(this);
        mViewBinding.speedreduce.setOnClickListener(this);
        mViewBinding.adjust.setOnClickListener(this);
        // Starts at the midpoint 25, which is offset 0, so the label reads +0 before any input;
        // setVolume does not touch the seek bar, so calling it before setMax is harmless.
        setVolume(MAX_VOLUME / 2);
        mViewBinding.seekBar.setMax(MAX_VOLUME);
        mViewBinding.seekBar.setProgress(MAX_VOLUME / 2);
        // Every progress change, including those made by the +/- buttons, recomputes mAddVolume
        // and the label.
        mViewBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * 保存对话框
     */
    public void showSaveDialog(final AppCompatActivity activity, final String outPath) {
        // Prefills the name field with the temp file's base name, for example "音量_song"; the
        // dialog cannot be dismissed by tapping outside.
        final String filename = FileUtils.getFileNameWithoutSuffix(outPath);
        InputDialog.build()
                .setInputText(filename)
                .setMessage(null)
                .setCancelable(false)
                .setOkButton(R.string.ok, this::OnInputDialogButtonClickListener)
                .setCancelButton(R.string.cancel).show();
    }

    /**
     * Returning true keeps the input dialog open so the name can be corrected; false lets it close
     * once the copy starts. Checks run in order: empty name, illegal characters, existing file.
     */
    public boolean OnInputDialogButtonClickListener(BaseDialog baseDialog, View v, String inputStr) {
        LogerUtils.d("音频文件名======================" + inputStr);
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtils.showToast(this, getString(R.string.file_name_not_null));
            return true;
        }
        if (!FileUtils.correctNameWithoutSuff(inputStr)) {
            ToastUtils.showToast(this, getString(R.string.lllegal_file_name));
            return true;
        }
        // The saved copy keeps the source format; for example, input "mix" with format "mp3" gives
        // <audio folder>/mix.mp3.
        final File saveFile = new File(SDCardUtils.getAduioPath() + "/" + inputStr + "." + mAudioBean.format);

        if (saveFile.exists()) {
            ToastUtils.showToast(this, getString(R.string.file_name_exists));
            return true;
        }
        WaitDialog.show((AppCompatActivity) mContext, R.string.saveing);
        // The copy runs off the main thread, and its result is posted back to the main thread for
        // the UI steps.
        ThreadUtils.startThread(() -> {
            // An empty result means the copy failed, handled below.
            final String savedPath = FileUtils.copyFile(mOutPath, saveFile.getAbsolutePath());
            HandlerUtils.post(() -> {
                // Stops the preview before this screen is left.
                if (mViewBinding.player.isPlaying()) {
                    mViewBinding.player.pause();
                    mViewBinding.player.release();
                }
                if (TextUtils.isEmpty(savedPath)) {
                    WaitDialog.dismiss();
                    ToastUtils.showToast(mContext, getString(R.string.save_error));
                    return;
                }
                // From here the saved copy, not the temp render, is opened in PlayMusicActivity as
                // a one-item list; the list screen is then told to reload and this screen closes.
                mOutPath = savedPath;
                //通知重新刷新数据
                AudioBean audioBean = AudioBeanUtils.createAudioBean(new File(mOutPath));
                List<AudioBean> audioBeanList = new ArrayList<>();
                audioBeanList.add(audioBean);
                PlayMusicActivity.start(this, audioBeanList, audioBean, false);
                WaitDialog.dismiss();
                RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
                finish();

            });
        });
        return false;
    }

    /**
     * Builds a fresh custom view each time. Its OK button is labelled cancel and opens a
     * confirmation instead of closing the dialog.
     */
    public void showProgressDialog() {
        View progressView = ViewUtils.inflateView(this, R.layout.dialog_progress);
        mProgress = progressView.findViewById(R.id.progress);
        mCutProgressBar = progressView.findViewById(R.id.progressBar);
        LinearLayout.LayoutParams layoutParams = ViewUtils.getLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressView.setLayoutParams(layoutParams);
        mProgressDialog = MessageDialog.build()
                .setTitle(R.string.volume_adding).setMessage(null).setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setCustomView(new OnBindView<MessageDialog>(progressView) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {

                    }
                })
                .setOkButton(R.string.cancel, this::OnDialogButtonClickListener).show();
    }

    public void showCancelDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.yes_or_no_stop)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setOkButton(R.string.ok, this::onCancelDialogClickListener)
                .setCancelButton(R.string.cancel)
                .show();

    }

    /**
     * Closes the progress dialog and asks the view model to stop the job, only if a progress
     * dialog was shown; returning false closes this confirmation.
     */
    public boolean onCancelDialogClickListener(BaseDialog baseDialog, View v) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mViewModel.stopCutAudio();
        }
        return false;
    }


    /**
     * Returning true keeps the progress dialog up while the user confirms.
     */
    public boolean OnDialogButtonClickListener(BaseDialog baseDialog, View v) {
        showCancelDialog();
        return true;
    }

    /**
     * Seek bar maximum; the midpoint 25 means no change, so offsets run from -25 to +25.
     */
    public static final int MAX_VOLUME = 50;//最大音量

    /**
     * Worked example: volume 30 gives offset 5, string "+5", mAddVolume 5; volume 20 gives "-5"
     * and -5. The signed string is for the label, and Integer.parseInt accepts the leading plus.
     */
    public void setVolume(int volume) {
        int offset = volume - (MAX_VOLUME / 2);
        String addVolume = "";
        if (offset >= 0) {
            addVolume = "+" + offset;
        } else {
            addVolume = offset + "";
        }
        mAddVolume = Integer.parseInt(addVolume);
        LogerUtils.d("addVolume===========================" + mAddVolume);
        mViewBinding.speed.setText(String.format(getString(R.string.volume_db), addVolume));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // An unsaved render triggers the save prompt instead of closing.
                if (!TextUtils.isEmpty(mOutPath)) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.adjust:
                // Stops and releases the preview before a new render starts.
                if (mViewBinding.player.isPlaying()) {
                    mViewBinding.player.pause();
                    mViewBinding.player.release();
                }
                // For example, source /x/song.mp3 gives temp/音量_song.mp3, so repeated adjustments
                // target the same temp path.
                String filename = "音量_" + FileUtils.getFileNameWithoutSuffix(mAudioBean.filePath);
                final String outPath = SDCardUtils.getAudioTempPath() + "/" + filename + "." + mAudioBean.format;
                mViewModel.adjustVolumeAudio(mAudioBean.filePath, mAddVolume, outPath);
                showProgressDialog();
                // A finish event closes the dialog and takes the result path; any other event
                // updates the bar. The text is capped at 99% because only the finish event ends
                // the job. Each tap registers the subscriber again.
                registerSubscriber("adjust_volume", FFmpegProgressEvent.class).observe(this, event -> {
                    if (event != null && event.isFinish) {
                        mProgressDialog.dismiss();
                        mOutPath = event.fielPath;
                    } else {
                        int percent = Math.min(event.percent, 99);
                        mProgress.setText(percent + "%");
                        mCutProgressBar.setMax(event.total);
                        mCutProgressBar.setProgress(event.current);
                    }

                });

                break;
            case R.id.play:
                if (mViewBinding.player.isPlaying()) {
                    mViewBinding.player.pause();
                } else {
                    // Plays the rendered file when one exists, otherwise the original.
                    String filepath = TextUtils.isEmpty(mOutPath) ? mAudioBean.filePath : mOutPath;
                    mViewModel.playMusic(filepath, mViewBinding.player, this, this);
                }
                break;
            case R.id.savebtn:
                // Saving needs a finished render.
                if (TextUtils.isEmpty(mOutPath)) {
                    ToastUtils.showToast(mContext, getString(R.string.please_adjust_volume_first));
                    return;
                }
                showSaveDialog(this, mOutPath);
                break;
            case R.id.speedadd:
                // SeekBar clamps the value to 0..MAX_VOLUME, and the change runs
                // onProgressChanged, which updates the offset.
                mViewBinding.seekBar.setProgress(mViewBinding.seekBar.getProgress() + 1);

                break;

            case R.id.speedreduce:
                mViewBinding.seekBar.setProgress(mViewBinding.seekBar.getProgress() - 1);

                break;


        }

    }

    /**
     * Signed offset written only by setVolume and read when adjust is tapped.
     */
    private int mAddVolume = 0;//加减的音量


    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(mOutPath)) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Three choices: save opens the name dialog, no save finishes, cancel only dismisses.
     */
    public void showExitDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.not_save)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setOkButton(R.string.yes_save, (dialog, v) -> {
                    showSaveDialog(this, mOutPath);
                    return false;
                })
                .setButtonOrientation(LinearLayout.VERTICAL)
                .setCancelButton(R.string.no_save)
                .setCancelButtonClickListener((dialog, v) -> {
                    finish();
                    return false;
                })
                .setOtherButton(R.string.cancel)
                .show();
    }

    /**
     * Takes whole seconds and shows the formatted total.
     */
    private void setDuration(int seconds) {
        String totalTime = TimeUtils.formatTime(seconds);
        mViewBinding.totalTime.setText(totalTime);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and ends the timer loop; clearing the temp folder deletes any
        // unsaved render, while saved copies live in the separate audio folder.
        mViewBinding.player.release();
        isStop = true;
        //清空缓存
        SDCardUtils.cleanDirectory(SDCardUtils.getAudioTempPath());
    }

    /**
     * Runs one background loop that, every second, posts the player's position and duration to the
     * UI thread until isStop is set.
     */
    private void updateTime() {

        // The null check means later play-state callbacks never start a second loop.
        if (mThread == null) {
            mThread = ThreadUtils.getThread(() -> {
                // Reads isStop, which onDestroy sets.
                while (!isStop) {
                    runOnUiThread(() -> {
                        String currentPos = TimeUtils.formatTimeRorLong((int) mViewBinding.player.getCurrentPosition());
                        mViewBinding.currTime.setText(currentPos);
                        mViewBinding.progressBar.setMax((int) mViewBinding.player.getDuration());
                        mViewBinding.progressBar.setProgress((int) mViewBinding.player.getCurrentPosition());
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            });
            mThread.start();
        }

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        LogerUtils.d("onPlayStateChanged=======================" + playState);
        // Prepared and playing count as playing; paused, completed, aborted and error count as
        // stopped.
        switch (playState) {
            case VideoView.STATE_PREPARED:
                isPlaying = true;
                break;
            case VideoView.STATE_PLAYING:
                isPlaying = true;
                break;
            case VideoView.STATE_PAUSED:
                isPlaying = false;
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                isPlaying = false;
                // Completion also releases the player, so the next play tap starts again through
                // playMusic.
                mViewBinding.player.release();
                break;
            case VideoView.STATE_START_ABORT:
                isPlaying = false;
                break;
            case VideoView.STATE_ERROR:
                isPlaying = false;
                break;

        }

        // The icon follows isPlaying, and the first callback of any state starts the timer loop.
        mViewBinding.play.setImageResource(isPlaying ? R.drawable.icon_pause : R.drawable.icon_play_app);
        //开始计算时间
        updateTime();
    }
}
