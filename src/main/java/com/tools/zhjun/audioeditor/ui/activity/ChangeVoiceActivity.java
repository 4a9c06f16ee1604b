/*
 * Lets the user pick a voice effect for one audio file, preview the result and save it under a new
 * name. The file arrives as an AudioBean inside the start intent's bundle. Tapping a grid cell
 * stops playback, marks the cell in TypeAdapter and calls changeVoice. changeVoice runs the audio
 * editor SDK over the file into the cache folder and stores the output in mVoiceCachePath. Play
 * and save both read that shared path and fall back to the source file while it is unset. Saving
 * copies the chosen file into the audio folder on a worker thread, then opens the player on the
 * copy and closes this screen.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.audioeditor.sdk.ChangeSoundCallback;
import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.huawei.hms.audioeditor.sdk.HAEChangeVoiceFile;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.app.ViewManager;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.bean.ChangeVoiceTypeBean;
import com.tools.zhjun.audioeditor.databinding.ActivityChangeVoiceBinding;
import com.tools.zhjun.audioeditor.enumtype.ChangeVoiceTypeEnum;
import com.tools.zhjun.audioeditor.event.PlayTime;
import com.tools.zhjun.audioeditor.event.UpdateAudioListEvent;
import com.tools.zhjun.audioeditor.itemdecoration.PhotoGridItemDecoration;
import com.tools.zhjun.audioeditor.layoutmanager.NoScrollerLayoutManager;
import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;
import com.tools.zhjun.audioeditor.utils.DensityUtil;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.MultiClickUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.ScreenUtils;
import com.tools.zhjun.audioeditor.utils.SelectorUtils;
import com.tools.zhjun.audioeditor.utils.ThreadUtils;
import com.tools.zhjun.audioeditor.utils.TimeUtils;
import com.tools.zhjun.audioeditor.viewmodel.ChangeVoiceViewModel;

import java.io.File;
import java.util.List;

/**
 * Playback and the change job are driven through ChangeVoiceViewModel. The activity reacts to
 * their results through onCompletion, which playMusic passes as the player listener, and through
 * updateTime for PlayTime events.
 */
public class ChangeVoiceActivity extends AbsLifecycleActivity<ChangeVoiceViewModel, ActivityChangeVoiceBinding>
        implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    /**
     * Column count of the type grid. TypeAdapter also uses it to size each cell so that four cells
     * and five 10 dp gaps fill the screen width.
     */
    private static int spanCount = 4;

    /**
     * Opens the screen without an audio file, so initView finds no bundle, shows the failure toast
     * and finishes at once.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, ChangeVoiceActivity.class);
    }



    /**
     * Puts the file under the key audioBean inside an extra named bundle, the two keys that
     * initView reads back.
     */
    public static void start(Context context, AudioBean audioBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audioBean", audioBean);
        IntentUtils.startActivity(context, ChangeVoiceActivity.class, bundle, "bundle");
    }



    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.color_1F2435)
                .statusBarDarkFont(false).init();

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null) {
            mAudioBean = (AudioBean) bundle.getSerializable("audioBean");
        }

        // Nothing below can run without a file, so the screen closes and returns before any view
        // is set up.
        if(mAudioBean == null) {
            ToastUtils.show(R.string.get_audio_fail);
            finish();
            return;
        }

        SelectorUtils.selectorBackground(R.color.color_FA5208, R.color.color_FB7208, R.color.white, R.color.white, 5, mViewBinding.savebtn);

        mViewBinding.back.setVisibility(View.VISIBLE);
        mViewBinding.back.setOnClickListener(this);
        mViewBinding.savebtn.setOnClickListener(this);

        mViewBinding.filename.setText(getString(R.string.file_name, mAudioBean.fileName));
        mAdapter = new TypeAdapter(mViewModel.getTypes());
        mViewBinding.recyclerView.setAdapter(mAdapter);

        mViewBinding.recyclerView.setLayoutManager(new NoScrollerLayoutManager(mContext,spanCount));
        // The 10 dp spacing matches the five gaps that TypeAdapter subtracts when it computes the
        // cell width.
        mViewBinding.recyclerView.addItemDecoration(new PhotoGridItemDecoration(spanCount, DensityUtil.dip2px(AppApplication.getInstance(),10), true));

        // Each pick stops playback, moves the check mark and starts a new change from the source
        // file. Repeat taps on the same view that MultiClickUtils flags are dropped.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            if(MultiClickUtils.isMultiClick(view)) {
                return;
            }

            mViewModel.stopPlay();
            mAdapter.setChecked(position);
            ChangeVoiceTypeBean typeBean = mAdapter.getCheckedItem();
            if(mAdapter == null || typeBean == null) {
                return;
            } else {
                changeVoice();
            }

        });

        mViewBinding.play.setOnClickListener(this);

        // The bar's maximum is the file length from ConvertMp3Utils. The total-time label gets
        // that value divided by 1000, so 185000 becomes 185 before formatting.
        mViewBinding.progressBar.setMax((int) ConvertMp3Utils.getAudioDurationRorMs(mAudioBean.filePath));
        mTotalTime = ConvertMp3Utils.getAudioDurationRorMs(mAudioBean.filePath);
        setDuration((int) (mTotalTime / 1000));
    }

    private void setDuration(int time) {
        String totalTimeString = TimeUtils.formatTime(time);
        mViewBinding.totalTime.setText(totalTimeString);
    }


    /**
     * Plays the changed output when one exists, otherwise the source file. The button icon then
     * follows whether the view model reports that playback started.
     */
    public void playMusic() {
        boolean isPlay = mViewModel.playMusic(TextUtils.isEmpty(mVoiceCachePath) ? mAudioBean.filePath : mVoiceCachePath, this);
        setPlayState(isPlay);
    }

    public void setPlayState(boolean playState) {
        mViewBinding.play.setImageResource(playState ? R.drawable.icon_pause : R.drawable.icon_play_app);
    }

    /**
     * Shows or updates the wait dialog with the percent both in its text and as a fraction, so 45
     * gives "45%" and 0.45. Pressing back while it is shown opens showCancelDialog.
     */
    public void showProgressDialog(int process) {
        WaitDialog.show(getString(R.string.handle_ing,(process + "%")), process / 100.0F).setOnBackPressedListener(dialog -> {
            showCancelDialog();
            return false;
        });

    }

    public void closeProgressDialog() {
        WaitDialog.dismiss();
    }


    /**
     * Confirming closes the progress dialog and stops the running change through the view model.
     * Cancelling leaves the change running.
     */
    public void showCancelDialog() {
        MessageDialog.build().setTitle(R.string.stop_change)
                .setMessage(R.string.stop_change_yes_or_no)
                .setCancelable(true)
                .setOkButton(R.string.ok, (baseDialog, v) -> {
                    closeProgressDialog();
                    mViewModel.stopChange();
                    return false;
                })
                .setCancelButton(R.string.cancel).show();
    }


    /**
     * Runs on the main thread for each PlayTime event and moves both the current-time label and
     * the progress bar to time.currentTime. Null events are ignored.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void updateTime(PlayTime time) {
        if (time != null) {
            mViewBinding.currTime.setText(TimeUtils.formatTimeRorLong((int)time.currentTime));
            mViewBinding.progressBar.setProgress((int) time.currentTime);
        }
    }






    /**
     * Path that play and save use. It stays null until a change succeeds or the no-effect type is
     * picked, and until then both readers use the source file.
     */
    private String mVoiceCachePath = null;


    private TypeAdapter mAdapter;
    private AudioBean mAudioBean;
    /**
     * The running SDK job. It is also handed to the repository so that stopChange can reach it.
     */
    private HAEChangeVoiceFile mHAEChangeVoiceFile;
    private long mTotalTime;

    /**
     * Maps the checked type to an SDK voice type and converts the whole source file. The no-effect
     * type needs no work: it points mVoiceCachePath at the source and returns without showing a
     * dialog. A typeId matching no case leaves the voice type null and still runs the change.
     */
    public void changeVoice() {

        ChangeVoiceOption.VoiceType audioVoiceType = null;
        ChangeVoiceTypeBean typeBean = mAdapter.getCheckedItem();
        if(typeBean != null) {
            switch (typeBean.typeId) {
                case ChangeVoiceTypeEnum.TYPE_NONE:

                    mVoiceCachePath = mAudioBean.filePath;
                    return;

                case ChangeVoiceTypeEnum.TYPE_SEASONED:
                    audioVoiceType = ChangeVoiceOption.VoiceType.SEASONED;
                    break;
                case ChangeVoiceTypeEnum.TYPE_CUTE:
                    audioVoiceType = ChangeVoiceOption.VoiceType.CUTE;
                    break;
                case ChangeVoiceTypeEnum.TYPE_FEMALE:
                    audioVoiceType = ChangeVoiceOption.VoiceType.FEMALE;
                    break;
                case ChangeVoiceTypeEnum.TYPE_MALE:
                    audioVoiceType = ChangeVoiceOption.VoiceType.MALE;
                    break;
                case ChangeVoiceTypeEnum.TYPE_MONSTER:
                    audioVoiceType = ChangeVoiceOption.VoiceType.MONSTER;
                    break;
                case ChangeVoiceTypeEnum.TYPE_ROBOTS:
                    audioVoiceType = ChangeVoiceOption.VoiceType.ROBOTS;
                    break;
                case ChangeVoiceTypeEnum.TYPE_CARTOON:
                    audioVoiceType = ChangeVoiceOption.VoiceType.CARTOON;
                    break;
                default:
                    break;
            }
        }


        // The dialog shows 0% before the job starts, and onProgress then updates it.
        showProgressDialog(0);

        mHAEChangeVoiceFile = new HAEChangeVoiceFile();
        // stopChange cancels the running change through the repository.
        mViewModel.mRepository.changeVoiceFile = mHAEChangeVoiceFile;
        // 创建语音配置类
        ChangeVoiceOption option = new ChangeVoiceOption();
        option.setVoiceType(audioVoiceType);
        // 应用配置
        mHAEChangeVoiceFile.changeVoiceOption(option);


        // The output name is the source name from getFileNameByFileName plus an underscore and the
        // current millis. Each run therefore writes a new cache file instead of reusing an earlier
        // one.
        String cacheName = FileUtils.getFileNameByFileName(mAudioBean.fileName) + "_" + System.currentTimeMillis();

        // Success, failure and cancel all close the dialog. Only success stores a new path, so a
        // cancelled change leaves mVoiceCachePath as it was before.
        mHAEChangeVoiceFile.applyAudioFile(mAudioBean.filePath, SDCardUtils.getAudioCatchPath(), cacheName, new ChangeSoundCallback() {
            @Override
            public void onSuccess(String outPath) {
                closeProgressDialog();
                mVoiceCachePath = outPath;
            }

            @Override
            public void onProgress(int percent) {
                showProgressDialog(percent);
            }

            @Override
            public void onFail(int errorCode) {
                closeProgressDialog();
                ToastUtils.show(getString(R.string.change_voice_fail, String.valueOf(errorCode)));
                // The failed effect does not stay checked: back to the original, which play and
                // save then use.
                mAdapter.setChecked(0);
                mVoiceCachePath = mAudioBean.filePath;
            }

            @Override
            public void onCancel() {

                closeProgressDialog();

            }

        });
    }


    /**
     * Null means no change has finished yet, so the source file is saved unchanged.
     */
    public String getSavePath() {
        return mVoiceCachePath == null ? mAudioBean.filePath : mVoiceCachePath;
    }

    /**
     * Holds the voice types and tracks the checked item, which starts as the first entry of the
     * list.
     */
    static class TypeAdapter extends BaseQuickAdapter<ChangeVoiceTypeBean, BaseViewHolder> {

        private int cardW;
        private ChangeVoiceTypeBean mCheckedItem;

        public TypeAdapter(List<ChangeVoiceTypeBean> data) {
            super(R.layout.item_change_voice, data);
            mCheckedItem = data.get(0);
            // Cell width is the screen width minus five 10 dp gaps, split four ways. For a 1080 px
            // screen where 50 dp is 150 px, that gives 930 / 4 = 232 px, since integer division
            // drops the remainder.
            cardW = (ScreenUtils.getScreenWidth(AppApplication.getInstance()) - DensityUtil.dip2px(AppApplication.getInstance(), (spanCount+1)*10)) / spanCount;
        }

        /**
         * Falls back to the first item when none is recorded.
         */
        public ChangeVoiceTypeBean getCheckedItem() {
            if(mCheckedItem == null) {
                mCheckedItem = getItem(0);
            }
            return mCheckedItem;
        }

        /**
         * Moves the check mark by clearing isChecked on the old item and setting it on the new
         * one. It then redraws every cell so that both cells change colour.
         */
        public void setChecked(int position) {
            if(position < 0 && position >= getItemCount()) {
                return;
            }
            ChangeVoiceTypeBean filterItem = getItem(position);
            if(filterItem != null ) {
                if(mCheckedItem == null) {
                    mCheckedItem = getItem(0);
                }
                mCheckedItem.isChecked = false;
                filterItem.isChecked = true;
                mCheckedItem = filterItem;
                notifyDataSetChanged();
            }
        }
        /**
         * Binds one cell by forcing its width to cardW. The checked item is shown in orange with
         * its bg view visible, and the other items in white with bg hidden.
         */
        @Override
        protected void convert(BaseViewHolder holder, ChangeVoiceTypeBean item) {

            setLayoutParams(holder.itemView, cardW);
            setLayoutParams(holder.itemView.findViewById(R.id.cardView), cardW);

            holder.setText(R.id.textView, item.typeName);

            holder.setImageResource(R.id.head, item.typeIcon);

            if (item.isChecked) {
                holder.setTextColor(R.id.textView, mContext.getResources().getColor(R.color.color_FB7208));
                holder.setVisible(R.id.bg, true);
            } else {
                holder.setTextColor(R.id.textView, mContext.getResources().getColor(R.color.white));
                holder.setVisible(R.id.bg, false);
            }
        }

        private void setLayoutParams(View view, int w) {
            FrameLayout.LayoutParams lp  = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.savebtn:
                showSaveDialog(getSavePath());
                break;
            case R.id.back:
                finish();
                break;
            case R.id.play:

                // Three cases: a playing player pauses, one that isRunning reports as started
                // resumes, and anything else starts playMusic on the current path.
                if(mViewModel.isPlaying()) {
                    mViewModel.pause();
                    setPlayState(mViewModel.isPlaying());
                } else {
                    if(mViewModel.isRunning()) {
                        mViewModel.resume();
                        setPlayState(mViewModel.isPlaying());
                    } else {
                        playMusic();
                    }
                }

                break;
            default:
                break;
        }
    }



    /**
     * Asks for a name without a suffix, prefilled with a prefix, the source file name and the
     * current millis. The suffix is taken from the file being saved, so the copy keeps the format
     * of the changed output.
     */
    public void showSaveDialog(String cachePath) {
        String defaultName = "变声_" + FileUtils.getFileName(mAudioBean.filePath)
                + "_" + System.currentTimeMillis();
        InputDialog.build().setInputText(defaultName).
                setTitle(R.string.please_input_file_name)
                .setMessage(R.string.file_name_without_suff).setCancelable(false)
                .setOkButton(R.string.ok, (baseDialog, v, inputStr) -> {


                    String suffix = FileUtils.getFileSuffix(cachePath);

                    // Each rejected input shows a toast and returns true, which keeps the input
                    // dialog open for another try.
                    if(TextUtils.isEmpty(inputStr)) {
                        ToastUtils.show(R.string.file_name_not_null);
                        return true;
                    }

                    if(!FileUtils.correctNameWithoutSuff(inputStr)) {
                        ToastUtils.show(R.string.lllegal_file_name);
                        return true;
                    }

                    File targetFile = new File(SDCardUtils.getAduioPath() + "/" +inputStr+ suffix);

                    // Refusing an existing name means the save never overwrites a file already in
                    // the audio folder.
                    if(targetFile.exists()) {
                        ToastUtils.show(R.string.file_name_exists);
                        return true;
                    }

                    WaitDialog.show(R.string.saveing);
                    try{

                        // The copy runs off the main thread. The follow-up is posted back to the
                        // main thread because it dismisses dialogs and starts activities.
                        ThreadUtils.startThread(() ->{
                            FileUtils.copyFileTo(cachePath, targetFile.getAbsolutePath());
                            HandlerUtils.post(() -> {
                                WaitDialog.dismiss();
                                AudioBean audioBean = AudioListRepository.createAudioBean(new File(targetFile.getAbsolutePath()));

                                if(audioBean != null) {
                                    PlayMusicActivity.start(mContext,null,audioBean,true);
                                }

                                // Subscribers are told to refresh the audio list.
                                // AudioFilePickerActivity is then finished along with this screen.
                                RxBus.get().post(new UpdateAudioListEvent());
                                ViewManager.getInstance().finishActivity(AudioFilePickerActivity.class);
                                finish();

                            });
                        });
                    }catch (Exception e) {
                        e.printStackTrace();
                        WaitDialog.dismiss();
                    }

                    // Returning false lets the input dialog close while the copy goes on in the
                    // background.
                    return false;
                } ).setCancelButton(R.string.cancel)
                .show();

    }




    /**
     * initView sets up the status bar itself through ImmersionBar.
     */
    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }


    /**
     * Returns true, which the updateTime subscriber relies on to receive PlayTime events.
     */
    @Override
    protected boolean registerRxBus() {
        return true;
    }


    /**
     * Stops both playback and any change still running, so neither keeps going after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewModel.stopPlay();
        mViewModel.stopChange();


    }

    /**
     * At the end of playback the button goes back to the play icon and the bar returns to zero.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        setPlayState(false);
        mViewBinding.progressBar.setProgress(0);
    }
}
