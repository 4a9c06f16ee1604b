/*
 * Plays an audio file in a VideoView with a pared-down control bar, and runs an FFmpeg volume
 * change on a file. playMusic builds a StandardVideoController from completion, error, playback,
 * title and gesture components, attaches it and the caller's listener, then starts playback.
 * adjustVolumeAudio gets its command from FFmpegUtils.getAddVolume and runs it through
 * RxFFmpegInvoke. It reports progress and completion by posting one shared FFmpegProgressEvent
 * under the key "adjust_volume".
 */
package com.tools.zhjun.audioeditor.repository;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.luck.picture.lib.utils.ToastUtils;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.event.FFmpegProgressEvent;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;
import com.tools.zhjun.audioeditor.utils.FFmpegUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.StringUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

public class AuidoAdjustVolumeRepository extends AbsRepository {
    public void playMusic(String filePath, VideoView mMediaPlayer, Context context, VideoView.OnStateChangeListener onStateChangeListener) {
        // Without a path or a player there is nothing to play, so the call returns silently and no
        // controller or listener is set.
        if (TextUtils.isEmpty(filePath) || mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setUrl(filePath); //设置视频地址
        StandardVideoController controller = new StandardVideoController(context);
        controller.setEnableOrientation(false);
        controller.addControlComponent(new CompleteView(context)); //自动完成播放界面
        controller.addControlComponent(new ErrorView(context)); //错误界面
        VodControlView vodControlView = new VodControlView(context); //点播控制条
        // Puts the control bar into the normal, non-fullscreen state before it is added to the
        // controller.
        vodControlView.onPlayerStateChanged(VideoView.PLAYER_NORMAL);
        View fullscreen = vodControlView.findViewById(R.id.fullscreen); //放大
        fullscreen.setVisibility(View.GONE); //隐藏全屏按钮
        // The cast relies on total_time sitting in a LinearLayout in the control bar's layout; its
        // right margin becomes 16dp converted to pixels for the screen density.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vodControlView.findViewById(R.id.total_time).getLayoutParams(); //总时间
        params.rightMargin = PlayerUtils.dp2px(context, 16);
        controller.addControlComponent(vodControlView);
        controller.addControlComponent(new TitleView(context)); //顶部标题栏
        controller.addControlComponent(new GestureView(context)); //手势调节
        // The controller and state listener are attached before start, so the state changes caused
        // by starting reach both.
        mMediaPlayer.setVideoController(controller); //设置控制器
        mMediaPlayer.setOnStateChangeListener(onStateChangeListener);
        mMediaPlayer.start();
    }

    public void adjustVolumeAudio(String inputPath, int volume, String outputPath) {
        // One event object is reused for every progress and finish post, so observers receive the
        // same instance with its fields overwritten each time.
        FFmpegProgressEvent progressEvent = new FFmpegProgressEvent();
        String[] cmd = FFmpegUtils.getAddVolume(inputPath, volume, outputPath);
        try {
            RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(new RxFFmpegSubscriber() {
                @Override
                public void onFinish() {
                    // Finish sets every figure to 100 and isFinish to true, letting observers tell
                    // completion apart from a progress tick that reached 100.
                    ToastUtils.showToast(AppApplication.getInstance(), StringUtils.getString(R.string.add_volume_complete));
                    progressEvent.isFinish = true;
                    progressEvent.total = 100;
                    progressEvent.current = 100;
                    progressEvent.percent = 100;
                    progressEvent.fielPath = outputPath;
                    AuidoAdjustVolumeRepository.this.postData("adjust_volume", progressEvent);
                }

                @Override
                public void onProgress(int progress, long time) {
                    // Progress is copied into both current and percent against a fixed total of
                    // 100.
                    progressEvent.isFinish = false;
                    progressEvent.total = 100;
                    progressEvent.current = progress;
                    progressEvent.percent = progress;
                    progressEvent.fielPath = outputPath;
                    AuidoAdjustVolumeRepository.this.postData("adjust_volume", progressEvent);
                }

                // Cancel and error only show a toast and post no event, so observers keep the last
                // progress they saw.
                @Override
                public void onCancel() {
                    ToastUtils.showToast(AppApplication.getInstance(), AppApplication.getInstance().getString(R.string.canceled));
                }

                @Override
                public void onError(String message) {
                    ToastUtils.showToast(AppApplication.getInstance(), StringUtils.getString(R.string.add_volume_error));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogerUtils.d("Exception=============addJustAudioSpeed================");
        } catch (Error error) {
            error.printStackTrace();
            LogerUtils.d("Error=================addJustAudioSpeed============");
        }
    }
}
