/*
 * Each control call goes unchanged to the one AudioPlayHelper the service owns, so the bound
 * screen and the started service share the same player state. Clients reach the instance through
 * MusicBinder, which onBind returns.
 */
package com.tools.zhjun.audioeditor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.playaudio.AudioPlayHelper;

import java.util.List;

/**
 * 后台播放服务：PlayMusicActivity 绑定它来控制播放，所有操作都交给一个 AudioPlayHelper。
 * playMusic also starts the service, so playback goes on after the screen unbinds; the screen
 * stops it when it leaves while nothing plays.
 */
public class PlayMusicService extends Service {

    /**
     * The player lives as long as the service and is stopped in onDestroy.
     */
    private final AudioPlayHelper mAudioPlayHelper = new AudioPlayHelper();
    private final MusicBinder mBinder = new MusicBinder();

    public class MusicBinder extends Binder {
        public PlayMusicService getMusicService() {
            return PlayMusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not restart the service after the process is
        // killed, so playback is not resumed by itself.
        return START_NOT_STICKY;
    }

    public boolean playMusic(AudioBean audioBean) {
        // Starting the service before playing keeps it alive after the last client unbinds.
        // Repeated calls only deliver more start commands to the same instance.
        startService(new Intent(this, PlayMusicService.class));
        return mAudioPlayHelper.play(audioBean);
    }

    public void setMusicList(List<AudioBean> list) {
        mAudioPlayHelper.setMusicList(list);
    }

    public boolean isPlaying() {
        return mAudioPlayHelper.isPlaying();
    }

    /**
     * 有播放器（播放中或暂停）
     */
    public boolean isRunning() {
        return mAudioPlayHelper.isRunning();
    }

    public void pause() {
        mAudioPlayHelper.pause();
    }

    public void resume() {
        mAudioPlayHelper.resume();
    }

    public void seekTo(long progress) {
        mAudioPlayHelper.seekTo(progress);
    }

    public AudioBean previous() {
        return mAudioPlayHelper.previous();
    }

    public AudioBean next() {
        return mAudioPlayHelper.next();
    }

    public void looping(boolean loop) {
        mAudioPlayHelper.looping(loop);
    }

    public void stopMusic() {
        mAudioPlayHelper.stop();
    }

    @Override
    public void onDestroy() {
        // Stopping the player here means no audio outlives the service.
        mAudioPlayHelper.stop();
        super.onDestroy();
    }
}
