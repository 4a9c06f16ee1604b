/*
 * Serves a recording screen with two independent helpers. getTotalTime prepares a temporary
 * MediaPlayer only to read a file's duration and formats it with stringForTime. A rotation
 * Animation is loaded on the first startAnimation and then reused by every later start, stop and
 * isAnimPlay check. Because of that lazy loading, the Context argument matters only on the first
 * call.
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
import com.tools.zhjun.audioeditor.repository.RecorderAudioRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

import java.util.Locale;

public class RecorderAudioViewModel extends AbsViewModel<RecorderAudioRepository> {

    /**
     * Stays null until startAnimation runs and is never reset, so one instance serves the whole
     * lifetime of the ViewModel.
     */
    private Animation mAnimation = null;

    public RecorderAudioViewModel(@NonNull Application application) {
        super(application);
    }

    // 获取总时间
    public String getTotalTime(String filePath) {
        MediaPlayer mediaPlayer = null;
        String durationStr = "00:00";
        // prepare() blocks until the file is read. Any exception keeps the 00:00 default, and
        // finally always releases the temporary player.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // 时间
            int duration = mediaPlayer.getDuration();
            durationStr = stringForTime(duration);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return durationStr;
    }

    // 转换时间格式
    public String stringForTime(int timeMs) {
        // A duration of -1 divides to 0 seconds and prints 00:00. 59999 ms truncates to 59 s and
        // prints 00:59, and the hour field appears only from 3600 s upward.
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
            // Fill-after keeps the image at the animation's final transform once it ends instead
            // of snapping back.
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
