/*
 * Wraps one AudioPlayer for the vocal-extraction screen. playMusic builds a fresh player for the
 * given file. pause, resume, seekTo and the status queries act on that player only while it
 * exists. stopPlay stops the player and drops the reference, after which the queries report not
 * playing and position 0. isInit reads a flag straight from the inherited repository.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tools.zhjun.audioeditor.playaudio.AudioPlayer;
import com.tools.zhjun.audioeditor.repository.ExtractVocalsRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

import java.io.File;

// 人声提取
public class ExtractVocalsViewModel extends AbsViewModel<ExtractVocalsRepository> {
    /**
     * Null until the first playMusic and again after stopPlay, so every control method checks it
     * before use.
     */
    private AudioPlayer mAudioPlayer;

    public ExtractVocalsViewModel(@NonNull Application application) {
        super(application);
    }

    // 获取声音离提取是否初始化
    public boolean isInit(){
        return mRepository.isInit;
    }

    // 播放音乐
    public boolean playMusic(String filePath, MediaPlayer.OnCompletionListener listener) {
        // Releasing the previous player before replacing it means a second playMusic call switches
        // to the new file and listener, starting from position 0.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setTarget(new File(filePath));
        mAudioPlayer.setOnCompletionListener(listener);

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

    public void getHuaWeiAppKey(AppCompatActivity activity, boolean isShowToast){

    }

    public void separationAudio(AppCompatActivity activity, String filePath) {

    }
}
