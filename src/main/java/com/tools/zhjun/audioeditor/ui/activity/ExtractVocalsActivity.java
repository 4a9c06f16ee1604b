/*
 * Screen that receives an AudioBean through the intent bundle, shows its name and length, plays it
 * through the view model and extracts its vocals with the local separation engine into the audio
 * folder, then opens the result in PlayMusicActivity and closes itself. A second, cloud-based path
 * asks the service for its instrument list, keeps only accompaniment and vocals, writes the
 * outputs into the temp folder and lists them in mBgAdapter. Once that path finishes, isSeparation
 * turns the button label into save-all and makes leaving ask for confirmation. The temp folder is
 * emptied in initView and again in onDestroy, so listed results last only until they are copied
 * out by saveAll or showSaveDialog. Playback progress comes in as RxBus PlayTime events on the
 * main thread.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.audioeditor.sdk.AudioSeparationCallBack;
import com.huawei.hms.audioeditor.sdk.HAEAudioSeparationFile;
import com.huawei.hms.audioeditor.sdk.HAELocalAudioSeparationFile;
import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudCallBack;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.ViewManager;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.ActivityExtractVocalsBinding;
import com.tools.zhjun.audioeditor.event.PlayTime;
import com.tools.zhjun.audioeditor.event.UpdateAudioListEvent;
import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.ui.activity.adapter.ExtractVocalsAdapter;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.SelectorUtils;
import com.tools.zhjun.audioeditor.utils.ThreadUtils;
import com.tools.zhjun.audioeditor.utils.TimeUtils;
import com.tools.zhjun.audioeditor.viewmodel.ExtractVocalsViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提取人声
 */
public class ExtractVocalsActivity extends AbsLifecycleActivity<ExtractVocalsViewModel, ActivityExtractVocalsBinding> implements MediaPlayer.OnCompletionListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * 原始音频文件
     */
    private AudioBean mAudioBean;
    /**
     * 是否已经提取了伴奏
     */
    private boolean isSeparation = false;
    /**
     * 存放提取的背景音
     */
    private ExtractVocalsAdapter mBgAdapter;
    /**
     * 音频总时长
     */
    private long mAudioTotalTime;

    /**
     * With no bundle, initView finds no AudioBean, shows the failure toast and finishes at once.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, ExtractVocalsActivity.class);
    }

    /**
     * The extra name "bundle" and the key "audioBean" must match what initView reads, or the
     * screen closes on open.
     */
    public static void start(Context context, AudioBean audioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", audioBean);

        IntentUtils.startActivity(context, ExtractVocalsActivity.class, bundle, "bundle");
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.color_1F2435)
                .statusBarDarkFont(false)
                .init();

        // Removes whatever is left in the temp folder, which is also where separationAudio writes
        // its accompaniment files.
        cleanCatch(SDCardUtils.getAudioTempPath());
        mViewModel.getHuaWeiAppKey(this,false);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }
        // Returning here skips the adapter and listener setup, so nothing below may be relied on
        // after a failed load.
        if (mAudioBean == null) {
            ToastUtils.show(R.string.get_audio_fail);
            this.finish();
            return;
        }

        SelectorUtils.selectorBackground(R.color.color_FA5208, R.color.color_FB7208,
                R.color.white, R.color.white, 5, mViewBinding.separation);
        mViewBinding.back.setVisibility(View.VISIBLE);

        mViewBinding.titleName.setText(R.string.extract_vocals);
        mViewBinding.filename.setText(getString(R.string.file_name, mAudioBean.fileName));
        // The bar's maximum is the duration in milliseconds; updateTime later feeds
        // playTime.currentTime into the same bar.
        mViewBinding.progressBar.setMax((int) ConvertMp3Utils.getAudioDurationRorMs(mAudioBean.filePath));
        mAudioTotalTime = ConvertMp3Utils.getAudioDurationRorMs(mAudioBean.filePath);
        // The label wants seconds: 185000 ms becomes 185 before TimeUtils formats it.
        setDuration((int) (mAudioTotalTime / 1000));

        // isSeparation is still false here, so the button shows the extract label.
        setSaveBtn();

        // The list starts with no data; addRecyclerData appends one row per separation output.
        mBgAdapter = new ExtractVocalsAdapter(this, null);
        mViewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mViewBinding.recyclerView.setAdapter(mBgAdapter);
        mBgAdapter.setOnItemClickListener(this);

        mViewBinding.back.setOnClickListener(this);
        mViewBinding.separation.setOnClickListener(this);
        mViewBinding.play.setOnClickListener(this);
    }

    /**
     * 添加背景音文件到列表
     */
    public void addRecyclerData(SeparationBean separationBean) {
        if (separationBean == null) {
            return;
        }
        // Wraps the separated output file into an AudioBean so rows can be played and copied like
        // any other audio item.
        AudioBean audioBean = AudioListRepository.createAudioBean(new File(separationBean.getOutAudioPath()));
        mBgAdapter.addData(audioBean);
        mBgAdapter.notifyDataSetChanged();
    }

    /**
     * 设置提取伴奏或者保存按钮文字
     */
    private void setSaveBtn() {
        if (mViewBinding.separation != null) {
            mViewBinding.separation.setVisibility(View.VISIBLE);
            // The label switches to save-all once the cloud separation has finished.
            mViewBinding.separation.setText(getString(isSeparation ? R.string.save_all : R.string.extract_vocals));
        }
    }

    /**
     * 获取华为云提取的分离类型
     */
    public void getInstruments() {
        // Hiding the button keeps a second request from starting while one runs; the error, fail
        // and cancel callbacks show it again, and a finished task shows it through setSaveBtn.
        WaitDialog.show(this, R.string.audio_background_wait_message);
        mViewBinding.separation.setVisibility(View.GONE);

        new HAEAudioSeparationFile().getInstruments(new SeparationCloudCallBack<List<SeparationBean>>() {

            @Override
            public void onFinish(List<SeparationBean> list) {
                // Only "accomp" and "vocals" pass the filter; the other named cases fall through
                // to default and are dropped, as is any unknown id. For [vocals, drums, accomp]
                // the request list is [vocals, accomp].
                List<String> instrumentsList = new ArrayList<>();
                //list就是instruments，为后面请求云端做准备
                for (SeparationBean separationBean : list) {
                    String instrument = separationBean.getInstrument();
                    LogerUtils.d("instrument====================" + instrument);
                    switch (instrument) {
                        case "accomp":
                            // 伴奏
                        case "vocals":
                            // 人声
                            instrumentsList.add(instrument);
                            break;
                        case "drums":
                            // 鼓
                        case "violin":
                            // 小提琴
                        case "bass":
                            // 贝斯
                        case "piano":
                            // 钢琴
                        case "guitar":
                            // 吉他
                        default:
                            break;
                    }
                }
                // Starts the file tasks directly from this callback; UI changes inside
                // separationAudio are posted to the main thread.
                separationAudio(instrumentsList);
            }

            @Override
            public void onError(int errorCode) {
                //errorCode为返回的异常码
                LogerUtils.d("onError====================" + errorCode);
                // The toast and the visibility change run through HandlerUtils.post because the
                // callback may arrive off the main thread.
                HandlerUtils.post(() -> {
                    ToastUtils.show("提取失败：error code " + errorCode);
                    mViewBinding.separation.setVisibility(View.VISIBLE);
                });
                WaitDialog.dismiss();
            }

        });

    }

    /**
     * 开始提取伴奏
     */
    private void separationAudio(List<String> list) {
        HAEAudioSeparationFile fileSeparation = new HAEAudioSeparationFile();
        //设置提取方式
        fileSeparation.setInstruments(list);
        String savePath = SDCardUtils.getAudioTempPath();
        // Outputs go to the temp folder under a "伴奏_" prefix plus the name FileUtils derives from
        // the source file name.
        String saveName = "伴奏_"+ FileUtils.getFileNameByFileName(mAudioBean.fileName);
        //开始伴奏提取
        fileSeparation.startSeparationTasks(mAudioBean.filePath, savePath, saveName, new AudioSeparationCallBack() {

            @Override
            public void onResult(SeparationBean separationBean) {
                LogerUtils.d("提取伴奏====================" + separationBean.getOutAudioPath());
                // onResult reports each output as it is produced; posting keeps the adapter change
                // on the main thread.
                HandlerUtils.post(() -> addRecyclerData(separationBean));
            }

            @Override
            public void onFinish(List<SeparationBean> results) {
                //results返回提取的音乐列表
                LogerUtils.d("==============================提取伴奏结束");
                HandlerUtils.post(() -> {
                    // Setting the flag first lets setSaveBtn show the save-all label, and it makes
                    // back and the back button open showExitDialog.
                    isSeparation = true;
                    setSaveBtn();

                    ToastUtils.show("伴奏提取完成");
                    WaitDialog.dismiss();
                });

            }

            @Override
            public void onFail(int errorCode) {
                //errorCode为返回的异常码
                LogerUtils.d("提取伴奏失败==============================" + errorCode);
                HandlerUtils.post(() -> {
                    WaitDialog.dismiss();
                    mViewBinding.separation.setVisibility(View.VISIBLE);
                    ToastUtils.show("提取失败：error code " + errorCode);
                });
            }

            @Override
            public void onCancel() {
                LogerUtils.d("==============================已取消伴奏提取");

                HandlerUtils.post(() -> {
                    WaitDialog.dismiss();
                    mViewBinding.separation.setVisibility(View.VISIBLE);
                    ToastUtils.show("已取消提取伴奏");
                });
            }
        });
    }

    /**
     * 保存伴奏
     *
     * @param filePath 需要保存的文件路径
     */
    public void showSaveDialog(String filePath) {
        // The dialog is prefilled with the current name, without its suffix.
        String fileName = FileUtils.getFileNameWithoutSuffix(filePath);
        InputDialog.build()
                .setInputText(fileName)
                .setMessage(null)
                .setCancelable(false)
                .setOkButton(R.string.ok, (dialog, v, inputStr) -> {
                    // Returning true from the OK listener keeps the dialog open so the user can
                    // correct the name.
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtils.show(R.string.file_name_not_null);
                        return true;
                    }
                    if (!FileUtils.correctNameWithoutSuff(inputStr)) {
                        ToastUtils.show(R.string.lllegal_file_name);
                        return true;
                    }
                    // The target is the audio folder plus the typed name, with the source file's
                    // suffix appended directly to it.
                    File saveFile = new File(SDCardUtils.getAduioPath() + "/" + inputStr + FileUtils.getFileSuffix(filePath));
                    // An existing file is never overwritten; the user has to choose another name.
                    if (saveFile.exists()) {
                        ToastUtils.show(R.string.file_name_exists);
                        return true;
                    }
                    LogerUtils.d("保存文件名为==============================" + saveFile.getAbsolutePath());
                    // The copy runs on a worker thread; the player is opened with a one-item list
                    // holding the new file, and the list screen is asked to reload.
                    ThreadUtils.startThread(() -> {
                        FileUtils.copyFileTo(filePath, saveFile.getAbsolutePath());
                        AudioBean audioBean = AudioListRepository.createAudioBean(saveFile);
                        List<AudioBean> audioList = new ArrayList<>();
                        audioList.add(audioBean);
                        // 跳转到播放页面
                        PlayMusicActivity.start(mContext, audioList, audioBean, false);
                        // 刷新音频列表
                        RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
                        finish();
                    });

                    // Returning false closes the dialog right away while the copy continues in the
                    // background.
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * 保存所有
     */
    public void saveAll() {
        // The adapter is null only if initView stopped early.
        if (mBgAdapter == null) {
            ToastUtils.show(R.string.have_no_save_audio);
            return;
        }
        List<AudioBean> data = mBgAdapter.getData();
        // An empty list returns without any message.
        if (data == null || data.isEmpty()) {
            return;
        }
        String savePath = SDCardUtils.getAduioPath();

        ThreadUtils.startThread(() -> {
            List<AudioBean> audioList = new ArrayList<>();
            for (AudioBean bean : data) {
                // Each result keeps its own file name and is copied from the temp folder into the
                // audio folder, where the later temp cleanup does not reach it.
                String saveFilePath = savePath + "/" + bean.fileName;
                FileUtils.copyFileTo(bean.filePath, saveFilePath);
                audioList.add(AudioListRepository.createAudioBean(new File(saveFilePath)));
            }

            // 跳转到播放页面
            PlayMusicActivity.start(mContext, audioList, audioList.get(0), false);
            // 刷新音频列表
            RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);

            // Posted because this lambda runs on the worker thread.
            HandlerUtils.post(() -> ToastUtils.show(R.string.save_all_audio_list));
            finish();
        });
    }

    /**
     * 提取人声
     */
    public void extractVocals() {
        WaitDialog.show(this, R.string.extract_vocals_ing);

        // The engine is a shared instance, so its instrument list is reset to only "vocals" on
        // every call.
        HAELocalAudioSeparationFile separation = HAELocalAudioSeparationFile.getInstance();
        List<String> list = new ArrayList<>();
        list.add("vocals");
        separation.setInstruments(list);
        // The millisecond timestamp keeps repeated extractions from reusing a name. The output
        // goes straight to the audio folder, so no save step is needed.
        String saveFileName = "人声_" + System.currentTimeMillis();

        separation.startSeparationTask(mAudioBean.filePath, SDCardUtils.getAduioPath(), saveFileName,
                new AudioSeparationCallBack() {

                    // Left empty: the result is only handled once in onFinish.
                    @Override
                    public void onResult(SeparationBean separationBean) {

                    }

                    @Override
                    public void onFinish(List<SeparationBean> separationBeans) {
                        WaitDialog.dismiss();

                        // An empty result closes the wait dialog and leaves the screen open with
                        // no message.
                        if (separationBeans == null || separationBeans.isEmpty()) {
                            return;
                        }
                        AudioBean audioBean = AudioListRepository.createAudioBean(new File(separationBeans.get(0).getOutAudioPath()));
                        // 跳转列表播放界面
                        if (audioBean != null) {
                            PlayMusicActivity.start(mContext, null, audioBean, true);
                        }
                        LogerUtils.d("extractVocals===========onSuccess=================" + separationBeans.get(0).getOutAudioPath());
                        // 刷新音频列表
                        RxBus.get().post(new UpdateAudioListEvent());
                        // Closes this screen and also asks ViewManager to close
                        // AudioFilePickerActivity.
                        finish();
                        ViewManager.getInstance().finishActivity(AudioFilePickerActivity.class);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        LogerUtils.d("extractVocals===========fail=================" + errorCode);
                        WaitDialog.dismiss();
                        // The numeric error code is inserted into the localized failure text.
                        ToastUtils.show(getString(R.string.extract_fail, String.valueOf(errorCode)));
                    }

                    @Override
                    public void onCancel() {
                        WaitDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Accompaniment results still sit in the temp folder, which onDestroy deletes, so
                // leaving is confirmed first.
                if (isSeparation) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.separation:
                // This button starts extractVocals whatever its label says.
                extractVocals();
                break;
            case R.id.play:
                play();
                break;
            default:
                break;
        }

    }

    /**
     * Three cases: playing pauses, a paused player resumes, and a stopped player starts this file
     * again from the beginning.
     */
    public void play() {
        if (mViewModel.isPlaying()) {
            mViewModel.pause();
            setPlayState(mViewModel.isPlaying());
        } else {
            // isRunning while not playing means a pause, so the position is kept.
            if (mViewModel.isRunning()) {
                mViewModel.resume();
                setPlayState(mViewModel.isPlaying());
            } else {
                playMusic();
            }
        }
    }

    /**
     * 退出页面弹框
     */
    public void showExitDialog() {
        // The OK button is labelled cancel and returns false, so it only closes the dialog. The
        // cancel button is labelled exit and finishes the screen.
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.not_save_bg)
                .setCancelable(true)
                .setOkButton(R.string.cancel, (dialog, v) -> false)
                .setButtonOrientation(LinearLayout.HORIZONTAL)
                .setCancelButton(R.string.exit_bg)
                .setCancelButtonClickListener((dialog, v) -> {
                    finish();
                    return false;
                })
                .show();
    }

    /**
     * 播放音频
     */
    public void playMusic() {
        // The view model's boolean return decides the icon; this activity is passed as the
        // completion listener so onCompletion resets the controls.
        setPlayState(mViewModel.playMusic(mAudioBean.filePath, this));
    }

    public void setPlayState(boolean isPlayState) {
        mViewBinding.play.setImageResource(isPlayState ? R.drawable.icon_pause : R.drawable.icon_play_app);
    }

    /**
     * 设置音频总时长
     *
     * @param totalTime 总时长，单位秒
     */
    private void setDuration(int totalTime) {
        String time = TimeUtils.formatTime(totalTime);
        mViewBinding.totalTime.setText(time);
    }

    @Override
    public void finish() {
        // Playback is stopped on every finish path, including those started from the save and
        // extract callbacks.
        super.finish();
        release();
    }

    @Override
    public void onBackPressed() {
        // Uses the same confirmation rule as the back button in onClick.
        if (isSeparation) {
            showExitDialog();
        } else {
            super.onBackPressed();
            release();
        }
    }

    private void release() {
        // mViewModel is checked because release can run from onDestroy after an early finish.
        if (mViewModel != null) {
            mViewModel.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        // Deletes any unsaved accompaniment files when the screen goes away.
        cleanCatch(SDCardUtils.getAudioTempPath());
    }

    /**
     * 清除音频缓存
     */
    public void cleanCatch(String path) {
        FileUtils.deleteAllFile(path);
    }

    /**
     * Runs on the main thread because registerRxBus returns true; the same value drives both the
     * time label and the progress bar.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void updateTime(PlayTime playTime) {
        if (playTime != null) {
            mViewBinding.currTime.setText(TimeUtils.formatTimeRorLong((int) playTime.currentTime));
            mViewBinding.progressBar.setProgress((int) playTime.currentTime);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the icon and the bar, but currTime keeps its last text.
        setPlayState(false);
        mViewBinding.progressBar.setProgress(0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioBean bean = (AudioBean) adapter.getItem(position);
        // Stops the current track first, so only the selected row plays.
        mViewModel.stopPlay();
        setPlayState(mViewModel.playMusic(bean.filePath, this));
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // The status bar is set up by hand in initView instead.
        return false;
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }
}
