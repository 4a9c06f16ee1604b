/*
 * Passes fade-in and fade-out settings to the repository, cancels processing through
 * ConvertMp3Utils, and wraps a single AudioPlayer for previewing audio. playMusic creates the
 * player once and reuses it until stopPlay clears it. The other controls act on the player only
 * while it exists. When it does not, the queries report not playing and position 0.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import com.tools.zhjun.audioeditor.playaudio.AudioPlayer;
import com.tools.zhjun.audioeditor.repository.FadeInOrOutRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;

import java.io.File;

public class FadeInOrOutViewModel extends AbsViewModel<FadeInOrOutRepository> {
    private AudioPlayer mAudioPlayer;

    public FadeInOrOutViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * All four values go to the repository unchanged, so their units are whatever fadeInOrOut
     * expects.
     */
    public void setFadeInOrOut(String inputPath, int fadeInTime, int fadeOutTime, int audioDuration) {
        mRepository.fadeInOrOut(inputPath, fadeInTime, fadeOutTime, audioDuration);
    }

    // 停止裁剪音频
    public void stopCutAudio() {
        ConvertMp3Utils.cancelSeparateAudio();
    }

    // 播放音乐
    public boolean playMusic(String filePath, MediaPlayer.OnCompletionListener listener) {
        // When a player already exists, filePath and listener are ignored and the existing target
        // restarts from 0. Call stopPlay first to switch files or listeners.
        if(mAudioPlayer == null)
        {
            mAudioPlayer = new AudioPlayer();
            mAudioPlayer.setTarget(new File(filePath));
            mAudioPlayer.setOnCompletionListener(listener);
        }
        return mAudioPlayer.start(0);
    }

    // 停止播放
    public void stopPlay() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer = null;
        }
    }

    // 暂停
    public void pause() {
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    // 恢复播放
    public void resume() {
        if (mAudioPlayer != null) {
            mAudioPlayer.resume();
        }
    }

    // 从指定位置播放
    public void seekTo(long position) {
        if (mAudioPlayer != null) {
            mAudioPlayer.seekTo(position);
        }
    }

    // 是否播放中
    public boolean isPlaying() {
        return mAudioPlayer != null && mAudioPlayer.isPlaying();
    }

    // 是否正在进行
    public boolean isRunning() {
        return mAudioPlayer != null && mAudioPlayer.isRunning();
    }

    // 获取当前播放位置
    public int getCurrentPosition() {
        return mAudioPlayer == null ? 0 : mAudioPlayer.getCurrentPosition();
    }
}
