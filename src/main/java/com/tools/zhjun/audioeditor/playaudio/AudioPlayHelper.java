/*
 * Plays one AudioBean at a time, optionally from a list, using a single MediaPlayer and a 10 ms
 * timer that posts position and duration over RxBus. play() tears down the old player and timer,
 * prepares the new file synchronously and stores its path through SettingUtils. next() and
 * previous() find the current track in the list by file path and call play() on its neighbour. On
 * completion the player stops and, unless the loop setting is on, moves to the next track.
 * UpdatePlayAnim carries 0 when playback starts or resumes and 1 when it pauses or stops.
 */
package com.tools.zhjun.audioeditor.playaudio;

import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.BackgroundPlayTime;
import com.tools.zhjun.audioeditor.event.UpdataPlayAudio;
import com.tools.zhjun.audioeditor.event.UpdatePlayAnim;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.SettingUtils;
import com.tools.zhjun.audioeditor.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioPlayHelper {
    /**
     * Null whenever no player is prepared, which is exactly what isRunning() reports.
     */
    private MediaPlayer mMediaPlayer;
    private List<AudioBean> mAudioList;
    /**
     * The track last passed to play(). It is kept after stop() or a failed play, so next() and
     * previous() can still find its neighbours.
     */
    private AudioBean mCurrentAudio;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    /**
     * Subscription of the most recent position timer, cancelled through dispose().
     */
    private Disposable mDisposable;
    /**
     * Length cached when a track is prepared. getDuration() returns it while no player exists, and
     * stop() resets it to 0.
     */
    private int duration;
    private boolean isLoop = false;

    public AudioPlayHelper() {
        mMediaPlayer = null;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.mOnCompletionListener = onCompletionListener;
    }

    public AudioBean getCurrentAudio() {
        return mCurrentAudio;
    }

    public boolean play(AudioBean audio) {
        return play(audio, 0);
    }

    /**
     * start is the position in milliseconds handed to seekTo. Returns false for a null audio, or
     * when setDataSource or prepare throws, because the catch releases and nulls the player.
     */
    public boolean play(AudioBean audio, int start) {
        if (audio == null) {
            return false;
        }
        mCurrentAudio = audio;
        // The old player and its timer are torn down first, so two players or two timers never run
        // at once. A failed play leaves its timer without a player, so the timer goes either way.
        dispose();
        if (mMediaPlayer != null) {
            release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mCurrentAudio.filePath);
            // prepare() is synchronous, so getDuration() further down already sees the track
            // length.
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(this::onCompletion);
            // Looping is read from the stored setting for every new player, so a value set through
            // looping() lasts only for the current player.
            mMediaPlayer.setLooping(SettingUtils.getPlayAudioLoop());
            mMediaPlayer.setOnPreparedListener(mp -> {
                LogerUtils.d("开始播放位置==============================" + TimeUtils.formatTimeRorLong(start) + ", start======" + start);
                mMediaPlayer.seekTo(start);
                mMediaPlayer.start();

            });
            // Returning true marks the error handled, so MediaPlayer reports no completion for the
            // failing player, which would stop the next track and skip one more.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                ToastUtils.show("播放出错,已为您自动播放下一曲！");
                next();
                return true;
            });
            duration = mMediaPlayer.getDuration();
            SettingUtils.setPlayPath(audio.filePath);
            RxBus.get().post(new UpdatePlayAnim(0));
            RxBus.get().post(new UpdataPlayAudio(audio));
        } catch (Exception e) {
            e.printStackTrace();
            // release() nulls the player, and that is what makes play() return false.
            release();
        }
        boolean result = mMediaPlayer != null;
        // While the player is null, this timer posts position 0 and the cached duration.
        updateTime();
        return result;
    }

    public void setMusicList(List<AudioBean> musicList) {
        this.mAudioList = musicList;

    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.mOnPreparedListener = onPreparedListener;
    }


    /**
     * Does nothing when no player exists. The timer keeps running; stop() cancels it as well.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Posts the stopped state, zeroes the cached duration so getDuration() returns 0, cancels the
     * timer and frees the player. mCurrentAudio is kept.
     */
    public void stop() {
        RxBus.get().post(new UpdatePlayAnim(1));
        duration = 0;
        dispose();
        release();
    }

    /**
     * Ignored after stop() or a failed play, since the player is then null.
     */
    public void resume() {
        if (mMediaPlayer != null) {
            RxBus.get().post(new UpdatePlayAnim(0));
            mMediaPlayer.start();
            updateTime();
        }
    }

    /**
     * The timer is cancelled first so no position is posted while paused; resume() starts a fresh
     * one.
     */
    public void pause() {
        RxBus.get().post(new UpdatePlayAnim(1));
        dispose();
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }


    /**
     * With no current track it plays the first entry but returns null. Tracks are matched by file
     * path and the first match wins, so duplicate paths resolve to the earliest entry.
     */
    public AudioBean next() {
        if (mAudioList == null || mAudioList.isEmpty()) return null;

        if (mCurrentAudio == null) {
            play(mAudioList.get(0));
            return null;
        }

        int currentIndex = -1;
        for (int i = 0; i < mAudioList.size(); i++) {
            if (TextUtils.equals(mAudioList.get(i).filePath, mCurrentAudio.filePath)) {
                currentIndex = i;
                break;
            }
        }

        // A current track missing from the list leaves currentIndex at -1, so nextIndex is 0 and
        // the first entry plays. With three tracks, index 1 leads to index 2, while index 2 gives
        // 3 >= 3 and only shows a toast.
        int nextIndex = currentIndex + 1;
        if (nextIndex >= mAudioList.size()) {
            ToastUtils.show("没有下一首了");
            return null;
        } else {
            AudioBean nextMusic = mAudioList.get(nextIndex);
            play(nextMusic);
            RxBus.get().post(new UpdataPlayAudio(nextMusic));
            return nextMusic;
        }
    }

    public AudioBean previous() {
        if (mAudioList == null || mAudioList.isEmpty()) return null;

        if (mCurrentAudio == null) {
            play(mAudioList.get(0));
            return null;
        }

        int currentIndex = -1;
        for (int i = 0; i < mAudioList.size(); i++) {
            if (TextUtils.equals(mAudioList.get(i).filePath, mCurrentAudio.filePath)) {
                currentIndex = i;
                break;
            }
        }

        // Example: from index 2 this plays index 1. From index 0, or with the track absent (-1
        // gives -2), only a toast is shown.
        int previousIndex = currentIndex - 1;
        if (previousIndex < 0) {
            ToastUtils.show("没有上一首了");
            return null;
        } else {
            AudioBean previousMusic = mAudioList.get(previousIndex);
            play(previousMusic);
            RxBus.get().post(new UpdataPlayAudio(previousMusic));
            return previousMusic;
        }
    }

    /**
     * With no player the call is ignored and isLoop keeps its old value.
     */
    public void looping(boolean loop) {
        if (mMediaPlayer != null) {
            isLoop = loop;
            mMediaPlayer.setLooping(loop);
        }
    }

    /**
     * On API 26 and above, SEEK_CLOSEST seeks to the exact position instead of a nearby sync
     * frame. Older versions take an int, so values above Integer.MAX_VALUE lose their high bits in
     * the cast.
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

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Falls back to the cached duration when there is no player, or when the player throws.
     */
    public int getDuration() {
        if (mMediaPlayer == null) {
            return duration;
        }
        int duration = 0;
        try {
            duration = mMediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            duration = this.duration;
        }
        return duration;
    }

    /**
     * Returns 0 when there is no player or when the call throws.
     */
    public int getCurrentPosition() {
        if (mMediaPlayer == null) {
            return 0;
        }
        int position = 0;
        try {
            position = mMediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * stop() frees the finished player first. next() then finds the following track through
     * mCurrentAudio, which stop() keeps. With the loop setting on, nothing plays after the stop.
     */
    void onCompletion(MediaPlayer mediaPlayer) {
        stop();
        if (!SettingUtils.getPlayAudioLoop()){
            next();
        }
    }

    /**
     * Emits every 10 ms and posts BackgroundPlayTime with the position and duration, both read on
     * an io thread. onSubscribe stores the subscription so that dispose() can cancel it.
     */
    public void updateTime() {
        Observable.interval(10, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                RxBus.get().post(new BackgroundPlayTime(getCurrentPosition(), getDuration()));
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
