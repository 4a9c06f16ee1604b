/*
 * Serves a playback screen with two independent helpers. getTotalTime opens a throwaway
 * MediaPlayer to read a file's duration and formats it with stringForTime. A single rotation
 * Animation is loaded lazily and shared by startAnimation, stopAnimation and isAnimPlay. The
 * Context is needed only on the first start, and the same instance is reused for any ImageView
 * passed in.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.repository.PlayMusicRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

import java.util.Locale;

public class PlayMusicViewModel extends AbsViewModel<PlayMusicRepository> {
    /**
     * Created on the first startAnimation and never cleared, so isAnimPlay reports false until
     * then.
     */
    private Animation mAnimation = null;

    public PlayMusicViewModel(@NonNull Application application) {
        super(application);
    }

    // 获取总时间
    public String getTotalTime(String filePath) {
        MediaPlayer mediaPlayer = null;
        String durationStr = "00:00";
        // prepare() runs synchronously and blocks the calling thread. Any failure, such as a
        // missing file, is caught and leaves the default 00:00. The finally block releases the
        // player in every case.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // 时间
            int duration = mediaPlayer.getDuration();
            durationStr = stringForTime(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return durationStr;
    }

    // 转换时间格式
    public String stringForTime(int timeMs) {
        // Integer division drops the milliseconds. For example, 3725000 ms gives 3725 s, which
        // splits into 5 s, 2 min and 1 h and prints as 1:02:05, while 125000 ms prints as 02:05.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    // 动画是否播放
    public boolean isAnimPlay() {
        if (mAnimation != null) {
            // cancel() ends the animation but leaves it marked started.
            return mAnimation.hasStarted() && !mAnimation.hasEnded();
        }
        return false;
    }

    // 开始动画
    public void startAnimation(Context context, ImageView gramophoneRoundIv) {
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            mAnimation.setInterpolator(new LinearInterpolator());
            mAnimation.setFillEnabled(true);
            mAnimation.setFillAfter(true);
        }
        gramophoneRoundIv.startAnimation(mAnimation);
    }

    // 动画结束
    public void stopAnimation() {
        if (mAnimation != null) {
            mAnimation.cancel();
        }
    }
}
