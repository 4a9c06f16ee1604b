/*
 * Runs the audio recording screen around the shared RecorderHelper singleton, starting
 * RecorderService on each record-button press and stopping it on stop. The record button checks
 * permissions, then recording() starts, pauses or resumes the helper. Stopping goes through a
 * naming dialog that fills mSaveFilePaht before stopRecorder. When the helper reports STOP,
 * onStateChange calls saveRecorder, which either renames the take and opens PlayMusicActivity or,
 * if isDelete was set, deletes it. The flags isStart, isPause, isNeedSave, isDelete and exit are
 * shared between the dialogs, back handling and that STOP callback, and elapsed time arrives as
 * RecorderTime events on the main thread.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.bean.PermissionDialogBean;
import com.tools.zhjun.audioeditor.databinding.ActivityRecorderAudioBinding;
import com.tools.zhjun.audioeditor.event.RecorderTime;
import com.tools.zhjun.audioeditor.recorder.IntArrayList;
import com.tools.zhjun.audioeditor.recorder.RecordDataListener;
import com.tools.zhjun.audioeditor.recorder.RecordState;
import com.tools.zhjun.audioeditor.recorder.RecordStateListener;
import com.tools.zhjun.audioeditor.recorder.RecorderHelper;
import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.service.RecorderService;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.ui.widget.NeedPermissionDialog;
import com.tools.zhjun.audioeditor.utils.DateUtils;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.PermissionsUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.viewmodel.RecorderAudioViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音界面
 */
public class RecorderAudioActivity extends AbsLifecycleActivity<RecorderAudioViewModel, ActivityRecorderAudioBinding>
        implements OnPermissionCallback, RecordStateListener, RecordDataListener, View.OnClickListener {

    //是否在录音中
    private boolean isStart = false;
    //是否在暂停中
    private boolean isPause = false;
    //是否删除文件
    private boolean isDelete = false;
    //保存文件路径
    private String mSaveFilePaht = "";
    //是否保存
    public boolean isNeedSave = false;
    //是否退出界面
    private boolean exit = false;
    /**
     * Pixel widths of the progress text for the short and long time formats, measured once in
     * initTimeWidth; updateTime switches between them so the text box keeps a fixed width while
     * the digits change.
     */
    private int mSmallWidth = 0;
    private int mLargeWidth = 0;

    /**
     * 开始界面
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, RecorderAudioActivity.class);
    }


    /**
     * initView sets up the status bar itself, which is why isImmersionBarEnabled returns false.
     * initRecord runs onStateChange, so the binding must already exist. initTimeWidth must run
     * before any time text is shown, or the widths are still 0.
     */
    @Override
    public void initView() {

        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.color_1F2435)
                .statusBarDarkFont(false)
                .init();

        mViewBinding.back.setVisibility(View.VISIBLE);
        mViewBinding.titleName.setText(R.string.audio_record);

        initRecord();//初始化录音
        initTimeWidth();//初始化时间显示宽度


        mViewBinding.recordLayout.record.showRecording();


        mViewBinding.back.setOnClickListener(this);
        mViewBinding.recordLayout.btnRecord.setOnClickListener(this);
        mViewBinding.recordLayout.btnRecordDelete.setOnClickListener(this);
        mViewBinding.recordLayout.btnRecordStop.setOnClickListener(this);


    }

    /**
     * The helper is a singleton, so reopening this screen mid-take re-registers this activity as
     * its listener and picks up the take where it is.
     */
    private void initRecord() {

        RecorderHelper.getInstance().setRecordStateListener(this);
        RecorderHelper.getInstance().setRecordDataListener(this);

        // Applies the helper's current state to the buttons at once, so a reopened screen shows
        // pause/stop/delete correctly without waiting for the next state change.
        onStateChange(RecorderHelper.getInstance().getState());

        // isStart and isPause mirror the helper state. recording() uses them to choose pause,
        // resume or start. A take already under way needs saving or discarding on exit.
        isStart = RecorderHelper.getInstance().getState() == RecordState.RECORDING ? true : false;

        isPause = RecorderHelper.getInstance().getState() == RecordState.PAUSE ? true : false;

        isNeedSave = isStart || isPause;

    }


    private void initTimeWidth() {

        // Each width is the measured sample string plus 10 px of padding. The 8-character sample
        // matches the length test in updateTime.
        mSmallWidth = (int) mViewBinding.recordLayout.txtProgress.getPaint().measureText("00:00.00") + 10;

        mLargeWidth = (int) mViewBinding.recordLayout.txtProgress.getPaint().measureText("00:00:00.00") + 10;

    }

    /**
     * 显示需要权限弹窗
     */
    public void showNeedPermissionDialog() {

        NeedPermissionDialog needPermissionDialog = new NeedPermissionDialog(mContext);

        needPermissionDialog.setTitle(getString(R.string.recorder_permission_tip));

        List<PermissionDialogBean> list = new ArrayList<>();

        list.add(new PermissionDialogBean(R.drawable.icon_need_permission_recorder, getString(R.string.recorder_permission), getString(R.string.recorder_permission_need)));

        // The notification row is listed only on API 33 (TIRAMISU) and above, where notification
        // posting is a runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(new PermissionDialogBean(R.drawable.icon_need_permission_notice, getString(R.string.recorder_permission_not), getString(R.string.recorder_permission_need_not)));
        }

        needPermissionDialog.setPermission(list);

        needPermissionDialog.setOkClickListener(view -> {
            needPermissionDialog.dismiss();
            // The result comes back through onGranted or onDenied on this activity.
            PermissionsUtils.requestPermission(mContext, this, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        });

        needPermissionDialog.show();

    }


    @Override
    public void onClick(View view) {
        // The stop button never stops directly: it opens the naming dialog, and recording only
        // ends once a name is accepted there.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_record_stop:
                // 点击了停止
                showInputDialog();
                break;
            case R.id.btn_record_delete:
                showDeleteDialog();
                break;
            case R.id.btn_record:
                //判断权限
                if (!PermissionsUtils.hasPermission(mContext, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)) {
                    showNeedPermissionDialog();
                    return;
                }
                // 点击录音
                startRecording();
                break;
        }
    }

    public void showDeleteDialog() {
        // Confirming sets isDelete before stopRecorder, so when the helper reports STOP,
        // saveRecorder takes its delete branch instead of renaming. Returning false lets DialogX
        // close the dialog.
        MessageDialog.build()
                .setTitle(R.string.delete_yes_no)
                .setMessage(R.string.delete_current_record)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setOkButton(R.string.ok, (dialog, v) -> {
                    isDelete = true;
                    stopRecorder();
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();

    }

    /**
     * Reached only from saveRecorder's delete branch. It removes the helper's current file in the
     * background, resets the timer and waveform, and clears isNeedSave so back navigation no
     * longer asks to save.
     */
    private void deleteRecorder() {
        //在后台删除当前录音文件
        FileUtils.deleteFileForBackground(RecorderHelper.getInstance().getCurrentPath());
        // exit is set when the user discards while leaving the screen, so the "deleted" toast is
        // skipped then.
        if (!exit) {
            ToastUtils.show(R.string.record_delete);
        }
        updateTime(new RecorderTime(0));
        // The list refresh is posted 500 ms later rather than at once, giving the background
        // delete time to run before the list is reloaded.
        HandlerUtils.postDelayed(() -> {
            RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
        }, 500);
        LogerUtils.d("录音文件已删除========================" + RecorderHelper.getInstance().getCurrentPath());
        if (mViewBinding.recordLayout.record != null) {
            mViewBinding.recordLayout.record.clearRecordingData();
            mViewBinding.recordLayout.record.setRecordingData(new IntArrayList());
        }
        isNeedSave = false;

    }

    /**
     * Only stops the helper and service and clears the local flags. Saving or deleting happens
     * later, when the helper reports STOP to onStateChange.
     */
    public void stopRecorder() {
        RecorderHelper.getInstance().stop();
        Intent recorderService = new Intent(mContext, RecorderService.class);
        mContext.stopService(recorderService);

        updateTime(new RecorderTime(0));

        isPause = false;
        isStart = false;

    }


    /**
     * Recording starts or resumes only if FileUtils reports free space; otherwise a toast is shown
     * and the state is unchanged. An IllegalArgumentException from the check or the toggle is
     * printed and swallowed.
     */
    public void startRecording() {
        try {
            if (FileUtils.hasAvailableSpace()) {
                recording();
            } else {
                ToastUtils.show(R.string.have_not_enough_space);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A three-way toggle driven by the flags. From idle a press starts (isStart true). A second
     * press pauses (isPause true, isStart false). A third press resumes (isStart true). isStart is
     * tested first because resume leaves isPause true. The service is started on every press,
     * pause included.
     */
    private void recording() {
        Intent recorderService = new Intent(mContext, RecorderService.class);
        mContext.startService(recorderService);

        if (isStart) {
            isNeedSave = true;
            RecorderHelper.getInstance().pause();
            isPause = true;
            isStart = false;
        } else if (isPause) {
            isNeedSave = true;
            RecorderHelper.getInstance().resume();
            isStart = true;
        } else {
            isNeedSave = true;
            RecorderHelper.getInstance().start();
            isStart = true;
        }

    }

    /**
     * Also called directly with RecorderTime(0) to reset the display after stop, delete or save.
     * An 8-character formatted string gets the width measured for "00:00.00"; any other length
     * gets the wider one.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void updateTime(RecorderTime event) {
        if (event == null || mViewBinding.recordLayout.txtProgress == null)
            return;
        String formatTime = DateUtils.formartTime(event.time);
        if (formatTime.length() == 8) {
            mViewBinding.recordLayout.txtProgress.setWidth(mSmallWidth);
        } else {
            mViewBinding.recordLayout.txtProgress.setWidth(mLargeWidth);
        }
        mViewBinding.recordLayout.txtProgress.setText(formatTime);
    }

    /**
     * Shown on back when a take is paused but unsaved. "Save" reuses the naming flow. "Don't save"
     * marks the take for deletion and leaves, and the third button just closes the dialog.
     */
    public void showExitDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.you_have_not_save_file)
                .setCancelable(true)
                .setOkButton(R.string.yes_save, (dialog, v) -> {
                    showInputDialog();
                    return false;
                })
                .setButtonOrientation(LinearLayout.VERTICAL)
                .setCancelButton(R.string.no_save, (dialog, v) -> {
                    isDelete = true;
                    exit = true;
                    stopRecorder();
                    finish();
                    return false;
                })
                .setOtherButton(R.string.cancel)
                .show();

    }

    /**
     * Shown on back while actively recording. Exiting discards the take through the same isDelete
     * path as the delete button.
     */
    public void showRecordingDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice_exit)
                .setMessage(R.string.recording_or_exit)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setOkButton(R.string.exit_, (dialog, v) -> {
                    isDelete = true;
                    exit = true;
                    stopRecorder();
                    finish();
                    return false;
                })
                .setButtonOrientation(LinearLayout.HORIZONTAL)
                .setCancelButton(R.string.cancel, (dialog, v) -> {
                    return false;
                })
                .show();

    }

    /**
     * Recording asks whether to exit; a paused or stopped take that still needs saving asks
     * whether to save; otherwise the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if (isStart) {
            showRecordingDialog();
        } else {
            if (isNeedSave) {
                showExitDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Granting both permissions starts the toggle straight away, as if the record button had been
     * pressed again.
     */
    @Override
    public void onGranted(List<String> permissions, boolean all) {
        recording();
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        ToastUtils.show(R.string.no_record_permission);
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void cancleKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * The delete and stop buttons are visible only in PAUSE and STOP, so a take must be paused
     * before it can be stopped or discarded. The screen is kept on only while RECORDING.
     */
    @Override
    public void onStateChange(RecordState state) {
        switch (state) {
            case PAUSE:
                LogerUtils.d("rec_debug", "暂停中========================");
                mViewBinding.recordLayout.btnRecord.setImageResource(R.drawable.ic_record_main);
                mViewBinding.recordLayout.btnRecordDelete.setVisibility(View.VISIBLE);
                mViewBinding.recordLayout.btnRecordStop.setVisibility(View.VISIBLE);
                mViewBinding.recordLayout.txtState.setVisibility(View.VISIBLE);
                mViewBinding.recordLayout.txtState.setText(R.string.pause);
                cancleKeepScreenOn();
                break;
            case IDLE:
                LogerUtils.d("rec_debug", "空闲中========================");
                mViewBinding.recordLayout.btnRecord.setImageResource(R.drawable.ic_record_main);
                mViewBinding.recordLayout.btnRecordDelete.setVisibility(View.INVISIBLE);
                mViewBinding.recordLayout.btnRecordStop.setVisibility(View.INVISIBLE);
                mViewBinding.recordLayout.txtState.setVisibility(View.INVISIBLE);
                mViewBinding.recordLayout.txtState.setText("");
                cancleKeepScreenOn();
                break;
            case RECORDING:
                LogerUtils.d("rec_debug", "录音中========================");
                mViewBinding.recordLayout.btnRecord.setImageResource(R.drawable.ic_pause_circle_filled);
                mViewBinding.recordLayout.btnRecordDelete.setVisibility(View.INVISIBLE);
                mViewBinding.recordLayout.btnRecordStop.setVisibility(View.INVISIBLE);
                mViewBinding.recordLayout.txtState.setVisibility(View.VISIBLE);
                mViewBinding.recordLayout.txtState.setText(R.string.audio_recording);
                keepScreenOn();
                break;
            case STOP:
                LogerUtils.d("rec_debug", "录音结束========================");
                mViewBinding.recordLayout.btnRecord.setImageResource(R.drawable.ic_record_main);
                mViewBinding.recordLayout.btnRecordDelete.setVisibility(View.VISIBLE);
                mViewBinding.recordLayout.btnRecordStop.setVisibility(View.VISIBLE);
                mViewBinding.recordLayout.txtState.setVisibility(View.INVISIBLE);
                mViewBinding.recordLayout.txtState.setText("");
                // The STOP state is where the name chosen in showInputDialog, or the discard
                // request, is finally acted on.
                saveRecorder();//保存录音
                cancleKeepScreenOn();
                break;
        }
    }

    /**
     * isDelete is read once and reset here, so each discard request affects a single stop.
     */
    private void saveRecorder() {
        if (!isDelete) {
            // Moves the helper's working file to the path chosen in the naming dialog, then opens
            // playback with a one-item list holding just that file and closes this screen.
            FileUtils.rename(RecorderHelper.getInstance().getCurrentPath(), mSaveFilePaht);
            LogerUtils.d("录音文件已保存========================" + mSaveFilePaht);
            AudioBean audioBean = AudioListRepository.createAudioBean(new File(mSaveFilePaht));
            List<AudioBean> audioBeanList = new ArrayList<>();
            audioBeanList.add(audioBean);
            PlayMusicActivity.start(mContext, audioBeanList, audioBean, false);
            updateTime(new RecorderTime(0));
            HandlerUtils.postDelayed(() -> {
                RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
            }, 500);
            finish();
        } else {
            isDelete = false;
            deleteRecorder();
        }
    }

    /**
     * The default name is the helper's current file name minus its last four characters, so
     * "take01.wav" is offered as "take01".
     */
    public void showInputDialog() {
        String currentFileName = RecorderHelper.getInstance().getCurrentFileName();
        String mFileName = currentFileName.substring(0, currentFileName.length() - 4);
        LogerUtils.d("文件名称======================================="+mFileName);
        InputDialog.build()
                .setTitle(R.string.save_file)
                .setInputText(mFileName)
                .setMessage(null)
                .setCancelable(false)
                .setOkButton(R.string.ok, (dialog, v, inputStr) -> {
                    // Returning true keeps the dialog open after an empty or invalid name, so the
                    // user can correct it.
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtils.show(R.string.file_name_not_null);
                        return true;
                    }
                    if (!FileUtils.correctNameWithoutSuff(inputStr)) {
                        ToastUtils.show(R.string.lllegal_file_name);
                        return true;
                    }
                    // The saved file always goes into the audio directory with a ".wav" suffix
                    // added to the typed name.
                    File renameFile = new File(SDCardUtils.getAduioPath() + "/" + inputStr + ".wav");
                    mSaveFilePaht = renameFile.getAbsolutePath();
                    // An unchanged default name skips the exists check, so keeping the suggested
                    // name never hits the "file exists" rejection.
                    if (TextUtils.equals(mFileName, inputStr)) {
                        stopRecorder();
                        return false;
                    }
                    if (renameFile.exists()) {
                        ToastUtils.show(R.string.file_name_exists);
                        return true;
                    }
                    stopRecorder();
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();

    }

    /**
     * Only a toast is shown. The flags and buttons keep their state until the helper reports a new
     * one.
     */
    @Override
    public void onError(String message) {
        ToastUtils.show(R.string.record_fail);
    }

    @Override
    public void onData(byte[] data) {

    }

    /**
     * Each amplitude sample is appended to the waveform view while recording.
     */
    @Override
    public void onAudioAmp(int amp) {
        mViewBinding.recordLayout.record.addRecordAmp(amp);
    }


    @Override
    protected boolean registerRxBus() {
        return true;
    }

    private void release() {

    }
}
