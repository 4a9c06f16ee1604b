/*
 * Plays a single target file at an adjustable speed and posts the playback position over RxBus
 * every 10 ms while it runs. setTarget() must be called before start(). start() prepares the file
 * synchronously, reapplies the stored speed, and starts the position timer only when preparation
 * succeeds. pause() and stop() cancel the timer, and resume() starts a new one. On completion the
 * player stops itself, then forwards the event to the listener set through
 * setOnCompletionListener.
 */
package com.tools.zhjun.audioeditor.playaudio;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.event.PlayTime;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayer {
    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * The file played by start(); start() returns false while it is null.
     */
    private File targetFile;
    private Disposable mDisposable;
    private int duration;
    /**
     * A flag kept by start, stop, pause and resume, not read from MediaPlayer.
     */
    private boolean isPlaying = false;
    /**
     * The last requested speed, kept even when applying it fails, so each start() applies it to
     * the new player.
     */
    private float mSpeed = 1.0f;

    public AudioPlayer() {
        mMediaPlayer = null;
    }

    public void setTarget(File file) {
        this.targetFile = file;

    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.mOnCompletionListener = onCompletionListener;
    }

    /**
     * start is the position in milliseconds. Returns false with no target, or when setDataSource
     * or prepare throws IOException, since the catch frees and nulls the player.
     */
    public boolean start(int start) {
        if (targetFile == null) {
            return false;
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(targetFile.getAbsolutePath());
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(this::onCompletion);
            // Reapplies the stored speed to the new player; the returned success flag is ignored.
            setPlaySpeed(mSpeed);
            mMediaPlayer.setOnPreparedListener(mp -> {
                LogerUtils.d("开始播放位置==============================" + TimeUtils.formatTimeRorLong(start) + ", start======" + start);
                mMediaPlayer.seekTo(start);
                mMediaPlayer.start();
            });
            duration = mMediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        boolean result = mMediaPlayer != null;
        isPlaying = result;
        // With no player there is no position to post.
        if (result) {
            updateTime();
        }
        return result;
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Clears the flag and the cached duration, cancels the timer and frees the player. After this,
     * getDuration() returns 0 and isRunning() returns false.
     */
    public void stop() {
        isPlaying = false;
        duration = 0;
        dispose();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Ignored when no player exists, for example after stop().
     */
    public void resume() {
        if (mMediaPlayer != null) {
            isPlaying = true;
            mMediaPlayer.start();
            updateTime();
        }
    }

    /**
     * Cancelling the timer first stops position posts while paused.
     */
    public void pause() {
        isPlaying = false;
        dispose();
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * 倍速播放
     * @param speed e.g. 0.5, 2.0
     * Notice: not supported below Android M
     */
    public boolean setPlaySpeed(float speed) {
        // The speed is stored before it is applied, so a later start() uses it. Below API 23
        // nothing is applied and false is returned. On newer versions any exception, including one
        // from having no player, also gives false. Example: setPlaySpeed(2.0f) before start()
        // returns false, yet the next start() applies 2.0.
        mSpeed = speed;
        PlaybackParams playbackParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                playbackParams = mMediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(speed);
                mMediaPlayer.setPlaybackParams(playbackParams);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * On API 26 and above this seeks to the closest frame; older versions cast the value to int.
     */
    public void seekTo(long progress) {
        if (mMediaPlayer != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mMediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
            } else {
                mMediaPlayer.seekTo((int) progress);
            }
        }
    }

    public boolean isRunning() {
        return mMediaPlayer != null;
    }

    /**
     * Returns the flag instead of asking the player.
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Returns the cached value when no player exists; otherwise reads the duration from the player
     * on every call.
     */
    public int getDuration() {
        if (mMediaPlayer == null) {
            return duration;
        }
        return mMediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        // Read once: the timer calls this on an io thread while stop() may null the field.
        MediaPlayer player = mMediaPlayer;
        if (player == null) {
            return 0;
        }
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * The listener receives the player after stop() has already released it.
     */
    void onCompletion(MediaPlayer mediaPlayer) {
        stop();
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mediaPlayer);
        }
    }

    /**
     * Posts PlayTime with the current position every 10 ms on an io thread. onSubscribe stores the
     * subscription so that pause() and stop() can cancel it through dispose().
     */
    public void updateTime() {
        Observable.interval(10, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                RxBus.get().post(new PlayTime(getCurrentPosition()));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Skips a missing or already cancelled subscription, so repeated calls do nothing.
     */
    private void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
