/*
 * Shows one audio file from a list and drives its playback through a bound PlayMusicService. The
 * launcher packs the list, the current AudioBean, a start flag and an origin tag into a bundle.
 * initView reads the bundle, fills the title, duration and seek range, then binds the service.
 * When the connection arrives the list is handed to the service and playback starts, unless the
 * screen came from the bottom bar. RxBus events from outside then swap the current track, toggle
 * the play animation and move the progress. Leaving the screen unbinds, and stops the service only
 * when nothing is playing.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.MIUIStyle;
import com.kongzue.dialogx.style.MaterialStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.ActivityPlayMusicBinding;
import com.tools.zhjun.audioeditor.event.BackgroundPlayTime;
import com.tools.zhjun.audioeditor.event.UpdataPlayAudio;
import com.tools.zhjun.audioeditor.event.UpdatePlayAnim;
import com.tools.zhjun.audioeditor.service.PlayMusicService;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.utils.AppUtils;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.MaterialDialogUtils;
import com.tools.zhjun.audioeditor.utils.PermissionsUtils;
import com.tools.zhjun.audioeditor.utils.SettingUtils;
import com.tools.zhjun.audioeditor.viewmodel.PlayMusicViewModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayMusicActivity extends AbsLifecycleActivity<PlayMusicViewModel, ActivityPlayMusicBinding> implements OnPermissionCallback, View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener{
    /**
     * Set only in onServiceConnected and cleared by unBindService, so it is null before the bind
     * completes and after teardown; every use outside onServiceConnected null-checks it first.
     */
    private PlayMusicService mPlayMusicService;
    /**
     * May be null when the bundle had no list; onServiceConnected then leaves the service's list
     * untouched.
     */
    private List<AudioBean> mAudioList;
    /**
     * Replaced by each UpdataPlayAudio event, so delete, info, save and share act on whichever
     * track was last reported, not always the one passed to start().
     */
    private AudioBean mCurrentAudioBean;
    private boolean start;
    private int startCount = 0;
    /**
     * Formatted total time of the current track, computed once in initAudio and reused by the
     * detail dialog instead of reading the file again.
     */
    private String mDuration;
    public static final String KEY_INTENT_FILE_PATH = "file_path";
    public static final String KEY_INTENT_START = "key_start";
    public static final String KEY_INTENT_BUNDLE = "key_bundle";
    public static final String KEY_PLAY_BOTTOMBAR = "play_bottombar";
    /**
     * Assigned only when the opinion dialog is scheduled; release() uses it to drop that pending
     * post if the screen closes within the delay.
     */
    private Handler mHandler;
    /**
     * Origin tag from the bundle; onServiceConnected compares it with KEY_PLAY_BOTTOMBAR to decide
     * whether to restart playback.
     */
    private String isFrom;
    public static final String FROM_OUT_APP = "out_app";
    public static final String FROM_SEPARATE = "separate";
    /** 绑定并播放 */
    public static void start(Context context, List<AudioBean> list, AudioBean audioBean, boolean start){
        // The bundle is nested in the intent under KEY_INTENT_BUNDLE, which initView reads back;
        // the list cast to Serializable throws ClassCastException for a List implementation that
        // is not Serializable.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("audioList", (Serializable) list);
        // The AudioBean object itself is stored under KEY_INTENT_FILE_PATH, and initView reads it
        // back as an AudioBean from that same key.
        mBundle.putSerializable(KEY_INTENT_FILE_PATH, audioBean);
        mBundle.putBoolean(KEY_INTENT_START,start);
        IntentUtils.startActivity(context, PlayMusicActivity.class, mBundle, KEY_INTENT_BUNDLE);
    }

    /** 绑定并播放 */
    public static void start(Context context, List<AudioBean> list, AudioBean audioBean, boolean start, String from){
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("audioList", (Serializable) list);
        mBundle.putSerializable(KEY_INTENT_FILE_PATH, audioBean);
        mBundle.putBoolean(KEY_INTENT_START,start);
        // The "isfrom" value is what later decides between restarting playback on bind and only
        // syncing the animation.
        mBundle.putString("isfrom",from);
        IntentUtils.startActivity(context, PlayMusicActivity.class, mBundle, KEY_INTENT_BUNDLE);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true, R.color.color_1F2435)
                .statusBarDarkFont(false)
                .init();
        //设置滑块颜色
        mViewBinding.progressBar.getThumb().setColorFilter(getResources().getColor(R.color.color_8B8D95), PorterDuff.Mode.SRC_ATOP);
        //设置调整监听滚动的监听
        mViewBinding.progressBar.setOnSeekBarChangeListener(this);

        // The bundle is null when the activity is launched without start(); the fields then stay
        // null and the check below closes the screen.
        Bundle bundle = getIntent().getBundleExtra(KEY_INTENT_BUNDLE);;
        if(bundle != null){
            mAudioList = (List<AudioBean>) bundle.getSerializable("audioList");
            mCurrentAudioBean = (AudioBean) bundle.getSerializable(KEY_INTENT_FILE_PATH);
            start = bundle.getBoolean(KEY_INTENT_START,false);
            isFrom = bundle.getString("isfrom",null);
        }

        // finish() here runs unBindService before any bind was made; unbindService then throws
        // IllegalArgumentException for the unregistered connection, and unBindService's catch
        // absorbs it.
        if(mCurrentAudioBean == null){
            ToastUtils.show(R.string.get_audio_fail);
            finish();
            return;
        }

        mViewBinding.back.setVisibility(View.VISIBLE);
        // The UI is filled from the file itself before the service connects, so title and length
        // show even if binding is slow.
        initAudio();
        // The dialog is scheduled 1500 ms later and only while the stored flag is unset;
        // showOpinionDialog sets the flag, so it appears at most once.
        if( !SettingUtils.getIsShowedDiscuss()) {
            mHandler = HandlerUtils.getHandler();
            mHandler.postDelayed(this::showOpinionDialog,1500);
        }

        mViewBinding.back.setOnClickListener(this);
        mViewBinding.btn.setOnClickListener(this);
        mViewBinding.loop.setOnClickListener(this);
        mViewBinding.save.setOnClickListener(this);
        mViewBinding.info.setOnClickListener(this);
        mViewBinding.prev.setOnClickListener(this);
        mViewBinding.next.setOnClickListener(this);
        mViewBinding.play.setOnClickListener(this);
        mViewBinding.share.setOnClickListener(this);
        // Binding is asynchronous, so playback begins later in onServiceConnected, not here.
        bindService();
        // Only the icon is synced from the stored preference here; the service receives the loop
        // flag when the loop button is pressed.
        updateLoop(SettingUtils.getPlayAudioLoop());
    }

    /**
     * Rerun on every track change so the title, the duration text and the seek range all describe
     * mCurrentAudioBean.
     */
    private  void initAudio(){
        mViewBinding.titleName.setText(FileUtils.getFileName(mCurrentAudioBean.filePath));
        mDuration = mViewModel.getTotalTime(mCurrentAudioBean.filePath);
        mViewBinding.totalTime.setText(mDuration);
        // The seek range comes from the file's duration; updateTime writes
        // BackgroundPlayTime.currentTime straight into progress and onStopTrackingTouch passes
        // progress straight to seekTo, so all three must share this unit.
        mViewBinding.progressBar.setMax((int)ConvertMp3Utils.getAudioDurationRorMs(mCurrentAudioBean.filePath));
    }

    public void showOpinionDialog() {
        // The flag is written before the dialog is shown, so pressing cancel or dismissing still
        // counts as shown.
        SettingUtils.setIsShowDiscuss(true);
        TextInfo textInfo = new TextInfo();
        textInfo.setFontSize(15);
        MessageDialog.build()
                .setBackgroundColor(getResources().getColor(R.color.white))
                .setTitle(R.string.notice)
                .setMessage(R.string.to_discuss)
                .setMessageTextInfo(textInfo)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setOkButton(R.string.discuss, (baseDialog, v) -> {
                    AppUtils.toOpinion(PlayMusicActivity.this);
                    return false;
                })
                .setCancelButton(R.string.cancel, (baseDialog, v) -> false)
                .show();
    }

    public void setPlayState(boolean state){
        // Shows the pause icon while playing and the play icon otherwise, so the button always
        // offers the opposite action.
        mViewBinding.play.setImageResource(state?R.drawable.icon_pause : R.drawable.icon_play_app);
    }

    public void showDeleteDialog(){
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.delete_audio)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(true)
                .setOkButton( R.string.ok, this::onCancelDialogClickListener)
                .setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * Playback is stopped before the file is deleted. The "get_audio_result" post lets list screens
     * reload without this file.
     */
    public boolean onCancelDialogClickListener(BaseDialog dialog, View v){
        // Playback is stopped only if the service is bound; deletion proceeds either way.
        if(mPlayMusicService != null){
            mPlayMusicService.stopMusic();
        }
        FileUtils.deleteFile(mCurrentAudioBean.filePath);
        RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
        ToastUtils.show(R.string.delete_ed);
        finish();
        return false;
    }

    /**
     * Fills a custom layout with name, duration, extension, size and path of the current track;
     * duration comes from the cached mDuration, so it matches the last initAudio call.
     */
    public void showDetialDialog(){
        MessageDialog.build()
                .setTitle(R.string.audio_info)
                .setMessage(null)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_detial) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        TextView fileName, duration, form, size,path;
                        fileName = v.findViewById(R.id.filename);
                        duration = v.findViewById(R.id.duration);
                        form = v.findViewById(R.id.form);
                        size = v.findViewById(R.id.size);
                        path = v.findViewById(R.id.path);
                        fileName.setText(PlayMusicActivity.this.getString(R.string.file_name,FileUtils.getFileName(mCurrentAudioBean.filePath)));
                        duration.setText(PlayMusicActivity.this.getString(R.string.duration,mDuration));
                        form.setText(PlayMusicActivity.this.getString(R.string.form,FileUtils.getExtension(mCurrentAudioBean.filePath)));

                        size.setText(PlayMusicActivity.this.getString(R.string.size,FileUtils.getFileSize(mCurrentAudioBean.filePath)));
                        path.setText(PlayMusicActivity.this.getString(R.string.path,mCurrentAudioBean.filePath));
                    }
                })
                .setOkButton(R.string.ok)
                .show();
    }

    /**
     * Delivered on the main thread; swaps the current track and redraws its title, duration and
     * seek range, while the play button and progress are left to the other events.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void updateCurrentAudio(UpdataPlayAudio myEvent){
        if(myEvent != null){
            LogerUtils.d("更新播放界面=======================================");
            mCurrentAudioBean = myEvent.audioBean;
            initAudio();
        }
    }

    /** 是否是循环播放 */
    public void updateLoop(boolean loop){
        // Guards against the binding view being absent before the icon is changed.
        if(mViewBinding.loop != null)
        mViewBinding.loop.setImageResource(loop?R.drawable.icon_loop_1 : R.drawable.icon_loop);
    }


    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void updateCurrentAudio(UpdatePlayAnim myEvent){
        // Events can arrive when the view model is not available, in which case the animation and
        // icon are left alone.
        if(mViewModel == null){
            return;
        }
        if(myEvent != null){
            // State 0 starts the animation and shows the pause icon, state 1 stops it and shows
            // the play icon; any other state changes nothing.
            switch (myEvent.state){
                case 0://开始
                    mViewModel.startAnimation(this,mViewBinding.playbg);
                    setPlayState(true);
                    break;
                case 1://暂停
                    mViewModel.stopAnimation();
                    setPlayState(false);
                    break;
            }
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // The save dialog opens only when every requested permission was granted; a partial grant
        // does nothing.
        if (all) {
            Log.d("play_debug","有读写权限============onGranted================");
             showDirectoryDialog(mCurrentAudioBean.filePath);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // Any denial, permanent or not, shows the shared warning dialog from MaterialDialogUtils.
        MaterialDialogUtils.shoWarningDialog(mContext);
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and only on Android 11 or later where
        // all-files access can be checked; if access is now granted the save dialog reopens for
        // the current file.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        Log.d("play_debug", "有读写权限============onActivityResult================");
                        showDirectoryDialog(mCurrentAudioBean.filePath);
                    }
                }
            }
        }

    }

    /**
     * Explains that all-files access is missing; OK requests MANAGE_EXTERNAL_STORAGE and, on
     * grant, opens the save dialog for the same path, and the dialog dismisses itself right after
     * starting the request.
     */
    public void shoWarningDialog(String filePath) {
        MessageDialog messageDialog = new MessageDialog(mContext.getString(R.string.no_write_permission),
                mContext.getString(R.string.no_write_permission_des), mContext.getString(R.string.to_open),mContext.getString(R.string.cancel)
        ).setButtonOrientation(LinearLayout.HORIZONTAL);
        messageDialog.setOkButtonClickListener((dialog, v) -> {
            PermissionsUtils.requestPermission(mContext, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    showDirectoryDialog(filePath);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    MaterialDialogUtils.shoWarningDialog(mContext);
                }
            }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            messageDialog.dismiss();
            return false;
        });
        messageDialog.setCancelButtonClickListener((dialog, v) -> false);
        messageDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn:
                showDeleteDialog();
                break;
            case R.id.info:
                showDetialDialog();
                break;
            case R.id.loop:
                // The stored flag is the source of truth: the service is told only if bound, but
                // the preference and icon are flipped either way, so the new mode applies on a
                // later bind.
                boolean isLoop = SettingUtils.getPlayAudioLoop();
                if(mPlayMusicService != null){
                    mPlayMusicService.looping(!isLoop);
                }
                SettingUtils.setPlayAudioLoop(!isLoop);
               updateLoop(!isLoop);
                break;
            case R.id.save:
                // Saving copies into shared storage, so without MANAGE_EXTERNAL_STORAGE the
                // permission prompt is shown instead and the click ends here.
                if(!PermissionsUtils.hasPermission(mContext, "android.permission.MANAGE_EXTERNAL_STORAGE")){
                    Log.d("play_debug","没有读写权限============toActivitiy================");
                    shoWarningDialog(mCurrentAudioBean.filePath);
                    return;
                }
               showDirectoryDialog(mCurrentAudioBean.filePath);
                break;
            case R.id.prev:
                if(mPlayMusicService != null)
                mPlayMusicService.previous();
                break;
            case R.id.play:
                // Unbound: binding again makes onServiceConnected start playback, unless the
                // screen came from the bottom bar.
                if(mPlayMusicService == null){
                    bindService();
                    return;
                }
                // Three cases: playing pauses; paused but still running resumes from the current
                // position; otherwise the current track is started from the beginning.
                if(mPlayMusicService.isPlaying()){
                    mPlayMusicService.pause();
                    setPlayState(mPlayMusicService.isPlaying());
                }else{
                    if(mPlayMusicService.isRunning()){
                        mPlayMusicService.resume();
                        setPlayState(mPlayMusicService.isPlaying());
                    }else{
                        playMusic();
                    }
                }
                break;
            case R.id.next:
                if(mPlayMusicService != null){
                    mPlayMusicService.next();
                }
                break;
            case R.id.share:
                // The share helper takes a list, so the single current file is wrapped in one.
                List<File> filedata = new ArrayList<>();
                File file = new File(mCurrentAudioBean.filePath);
                filedata.add(file);
                FileUtils.seneAudioFile(this,filedata);
                break;
        }
    }

    /**
     * Starting the service, unlike binding alone, keeps it alive after the last unbind until
     * stopService is called.
     */
    public void startService(){
        Intent intent = new Intent(this,PlayMusicService.class);
        startService(intent);
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        //与服务端连接断开时调用
        public void onServiceDisconnected(ComponentName name) {}
        //在创建服务连接成功时系统调用
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogerUtils.d("service 绑定成功==============================");
            // The binder is cast to PlayMusicService.MusicBinder, so this connection only works
            // with that service's in-process binder.
            PlayMusicService.MusicBinder musicBinder=(PlayMusicService.MusicBinder)iBinder;
            mPlayMusicService=musicBinder.getMusicService();
            // The list is handed over before playback starts so previous and next work over it.
            if(mAudioList != null){
                mPlayMusicService.setMusicList(mAudioList);
            }
            // Any origin other than the bottom bar restarts the current track; from the bottom bar
            // the running playback is kept and only the animation is started if it is playing and
            // not yet animating.
            if(!TextUtils.equals(isFrom,KEY_PLAY_BOTTOMBAR)){
                playMusic();
            }else{
                if(!mViewModel.isAnimPlay() && mPlayMusicService.isPlaying()){
                    mViewModel.startAnimation(mContext,mViewBinding.playbg);
                }
            }
            // The icon is synced to the real state in both branches, e.g. showing play if
            // playMusic failed.
            setPlayState(mPlayMusicService.isPlaying());
        }
    };

    //绑定服务
    public void bindService(){
        Intent intent=new Intent(this, PlayMusicService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the result arrives later
        // through mConnection.
        this.bindService(intent,mConnection,this.BIND_AUTO_CREATE);
    }

    //解除绑定
    public void unBindService(){
        try{
            // While audio is playing the service is only unbound so playback continues in the
            // background; otherwise it is unbound and stopped.
            if(mPlayMusicService != null){
                if(!mPlayMusicService.isPlaying()){
                    unbindService(mConnection);
                    mPlayMusicService = null;
                    stopService();
                }else{
                    unbindService(mConnection);
                    mPlayMusicService = null;
                }

            }else{
                unbindService(mConnection);
                mPlayMusicService = null;
                stopService();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void stopService(){
        Intent intent=new Intent(PlayMusicActivity.this, PlayMusicService.class);
        stopService(intent);
    }

    private void showDirectoryDialog(String path){
        // The save dialog uses the MIUI style globally; each exit path (OK, other, cancel, back)
        // restores the Material style so later dialogs are not affected.
        DialogX.globalStyle = MIUIStyle.style();
        MessageDialog.build()
                .setTitle(R.string.select_dir)
                .setMessage(R.string.select_directory)
                .setOkButton(R.string.save_local_music)
                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#FFFFFF")))
                .setCancelButton(R.string.cancel)
                .setOtherButton(R.string.save_local_d)
                .setButtonOrientation(LinearLayout.VERTICAL)
                .setOkButtonClickListener((dialog, v) -> {
                    DialogX.globalStyle = MaterialStyle.style();
                    copyToMusic(path);
                    return false;
                })
                .setOtherButtonClickListener((dialog, v) -> {
                    // The file browser starts at the external storage root, or with a null root
                    // when storage is not mounted.
                    String fileRoot = null;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        fileRoot = Environment.getExternalStorageDirectory().getPath();
                    }
                    FileListActivity.startFileListActivity(mContext,fileRoot,path);
                    DialogX.globalStyle = MaterialStyle.style();
                    return false;
                })
                .setCancelButtonClickListener((dialog, v) -> {
                    DialogX.globalStyle = MaterialStyle.style();
                    return false;
                })
                .setOnBackPressedListener(dialog -> {
                    DialogX.globalStyle = MaterialStyle.style();
                    return false;
                })
                .show();
    }

    public void copyToMusic(String path) {
        // The target is the public Music directory, created with its parents if missing.
        String dircpath  =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        File dirc = new File(dircpath);
        if(!dirc.exists()){
            dirc.mkdirs();
        }
        // The copy keeps the source file name, e.g. a source ending in rec/a.mp3 becomes a.mp3
        // inside the Music directory.
        String newfile  = dircpath + "/"+ new File(path).getName();
        File f = new File(newfile);
        // An existing file with that name is never overwritten; the user is told and nothing is
        // copied.
        if(f.exists()){
            ToastUtils.show(R.string.file_exists);
            return;
        }
        // The copy runs on the io scheduler and results arrive on the main thread, so the wait
        // dialog and toasts are touched only from the UI thread.
        Observable.<String>create(e -> {
            //文件复制
            String state = FileUtils.copyFile(path,newfile);
            e.onNext(state);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs when subscribe is called, so the wait dialog is shown
                        // before the copy starts, and both onError and onComplete close it.
                        WaitDialog.show(PlayMusicActivity.this,mContext.getString(R.string.saveing));
                    }

                    @Override
                    public void onNext(String state) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        ToastUtils.show(R.string.save_error);
                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                        ToastUtils.show(mContext.getString(R.string.save_to,newfile));
                        // After a successful copy the new file is passed to FileUtils.updataAudio
                        // along with the context.
                        FileUtils.updataAudio(mContext,newfile);
                    }
                });
    }

    public void playMusic(){
        if(mPlayMusicService != null){
            // The play icon follows the boolean returned by the service, so a failed start leaves
            // the play icon showing.
            boolean play = mPlayMusicService.playMusic(mCurrentAudioBean);
            setPlayState(play);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking is applied only when the thumb is released, and only with a bound service.
        if(mPlayMusicService == null){
            return;
        }
        if(mPlayMusicService.isPlaying()){
            mPlayMusicService.seekTo(seekBar.getProgress());
        }else{
            // Paused but running: seek then resume. Not running at all: seek, then start the
            // current track through playMusic.
            if(mPlayMusicService.isRunning()){
                mPlayMusicService.seekTo(seekBar.getProgress());
                mPlayMusicService.resume();
            }else{
                mPlayMusicService.seekTo(seekBar.getProgress());
                playMusic();
            }
        }
    }

    /** 播放结束 */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the button to play and rewinds the seek bar to zero.
        setPlayState(false);
        mViewBinding.progressBar.setProgress(0);
    }


    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void updateTime(BackgroundPlayTime playTime){
        // Each tick sets both the time text and the thumb from the same currentTime value, which
        // is cast to int.
        if(playTime != null && mViewModel != null && mViewBinding.currTime != null){
            mViewBinding.currTime.setText(mViewModel.stringForTime((int)playTime.currentTime));
            mViewBinding.progressBar.setProgress((int)playTime.currentTime);
        }

    }

    @Override
    public void finish() {
        // Cleanup runs after super.finish(), so unbinding and handler removal happen on every
        // finish path, including the finish() calls in initView and after deletion.
        super.finish();
        unBindService();
        release();
        toActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        unBindService();
        release();
        toActivity();
    }

    private void toActivity(){
        if(TextUtils.equals(isFrom,FROM_OUT_APP)){

        }
    }


    private void release(){
        // A null token removes every pending callback and message on this handler, including the
        // delayed opinion dialog.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the activity is destroyed without finishing, finish() never ran, so unbinding is
        // done here; otherwise finish() already unbound and only the handler is cleared.
        if (!isFinishing()) {
            unBindService();
        }
        release();
    }
}
