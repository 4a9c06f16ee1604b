/*
 * Lazily created singleton that runs one WAV recording at a time and reports its progress. start
 * builds a timestamped path, creates a recorder whose pulled chunks go to the data listener, and
 * starts a periodic timer that posts elapsed milliseconds on RxBus. pause and resume stop and
 * restart that timer, and completed segments add up in a static total, so the posted time
 * continues across pauses. stop resets the counters. start must run before pause, resume or stop,
 * because mRecorder is only created there. A separate method writes a WAV header over the first
 * bytes of a file that begins without the RIFF tag.
 */
package com.tools.zhjun.audioeditor.recorder;

import android.app.Application;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.event.RecorderTime;
import com.tools.zhjun.audioeditor.recorder.recording.AudioChunk;
import com.tools.zhjun.audioeditor.recorder.recording.AudioRecordConfig;
import com.tools.zhjun.audioeditor.recorder.recording.MsRecorder;
import com.tools.zhjun.audioeditor.recorder.recording.PullTransport;
import com.tools.zhjun.audioeditor.recorder.recording.Recorder;
import com.tools.zhjun.audioeditor.recorder.recording.WavHeader;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.SettingUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RecorderHelper {
    /**
     * volatile lets other threads see a fully built instance under the double-checked locking in
     * getInstance.
     */
    private static volatile RecorderHelper instance = null;
    private Application context;
    private Recorder mRecorder;
    private String mCurrentPath;
    private String mCurrentFileName;
    private RecordState mStates;
    private RecordStateListener mStateListener;
    private RecordDataListener mDataListener;
    /**
     * Milliseconds in the running segment, set on each timer tick.
     */
    private long mCurrentTime = 0;
    /**
     * Timer period in milliseconds, also used to turn a tick count into milliseconds.
     */
    private int mIntervalItme = 10;
    /**
     * Milliseconds from completed segments; stopTime adds to it and stop resets it.
     */
    private static long mRecordTime;
    /**
     * Handle to the latest timer subscription, kept so stopTime can cancel it.
     */
    private static Disposable mDisposable;


    private RecorderHelper() {
        context = AppApplication.getInstance();
        mStates = RecordState.IDLE;
        init();
    }

    public static RecorderHelper getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the locked check
        // stops two threads from both creating it.
        if (instance == null) {
            synchronized (RecorderHelper.class) {
                if (instance == null) {
                    instance = new RecorderHelper();
                }
            }
        }
        return instance;
    }


    public void start() {
        mIntervalItme = 10;
        mStates = RecordState.RECORDING;
        // The timer starts from mRecordTime, which stop has already reset to 0, so a new recording
        // counts from zero.
        startTime();
        mCurrentPath = getVoicePath();
        mRecorder = getRecorder(mCurrentPath);
        // The stored path stays set while recording and is cleared to empty in stop.
        SettingUtils.setCurrentRecordPath(mCurrentPath);
        mRecorder.startRecording();
        if (mStateListener != null) {
            mStateListener.onStateChange(RecordState.RECORDING);
        }
    }

    /**
     * Same sequence as start(), but with the caller's tick period, and the path is not stored in
     * settings.
     */
    public void start(int intervalItme) {
        mIntervalItme = intervalItme;
        mStates = RecordState.RECORDING;
        startTime();
        mCurrentPath = getVoicePath();
        mRecorder = getRecorder(mCurrentPath);
        mRecorder.startRecording();
        if (mStateListener != null) {
            mStateListener.onStateChange(RecordState.RECORDING);
        }
    }

    // Writes a WAV header at the start of a recording that was left without one.
    public void fixNotSaveFile(String recordPath) {
        if (TextUtils.isEmpty(recordPath)) {
            return;
        }
        File recordFile = new File(recordPath);
        if (!recordFile.exists()) {
            LogerUtils.d("===============================要修复的文件不存在");
            return;
        }

        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(recordFile, "rw");
            file.seek(0);
            byte[] headerChar = new byte[4];
            // A WAV file begins with the four ASCII bytes RIFF, so a match means a header is
            // already present.
            file.read(headerChar);
            String headerStr = new String(headerChar, StandardCharsets.UTF_8);
            if (TextUtils.equals("RIFF", headerStr)) {
                LogerUtils.d("===============================传入的文件已经是WAV文件");
                return;
            }

            file.seek(0);
            // The header is sized from the file's current length and written at offset 0, over the
            // existing first bytes.
            WavHeader header = new WavHeader(new AudioRecordConfig.Default(), recordFile.length());
            file.write(header.toBytes());
            LogerUtils.d("===============================文件修复完成");
        } catch (IOException e) {
            e.printStackTrace();
            LogerUtils.d("===============================文件修复出错");
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stop() {
        SettingUtils.setCurrentRecordPath("");
        mStates = RecordState.STOP;
        // Both counters are zeroed before stopTime, so stopTime adds 0 and the total stays 0 for
        // the next start.
        mRecordTime = 0;
        mCurrentTime = 0;
        mRecorder.stopRecording();
        if (mStateListener != null) {
            mStateListener.onStateChange(RecordState.STOP);
        }
        // The state only becomes IDLE when a listener is set; with no listener it stays STOP.
        if (mStateListener != null) {
            mStates = RecordState.IDLE;
            mStateListener.onStateChange(RecordState.IDLE);
        }
        stopTime();
    }

    public void pause() {
        mStates = RecordState.PAUSE;
        // stopTime runs first so the current segment is added to the total before the recorder
        // pauses.
        stopTime();
        mRecorder.pauseRecording();
        if (mStateListener != null) {
            mStateListener.onStateChange(RecordState.PAUSE);
        }
    }

    public void resume() {
        mStates = RecordState.RECORDING;
        // The new interval counts from tick 0, so the first post after resume equals the saved
        // total. With 10 ms ticks and a pause at tick 300, it posts 3000, then 3010.
        startTime();
        mRecorder.resumeRecording();
        if (mStateListener != null) {
            mStateListener.onStateChange(RecordState.RECORDING);
        }
    }

    public RecordState getState() {
        return mStates;
    }

    public String getCurrentPath() {
        return mCurrentPath;
    }

    public String getCurrentFileName() {
        return mCurrentFileName;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        mStateListener = listener;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        mDataListener = listener;
    }

    private void startTime() {
        // interval emits 0, 1, 2, … once per period, and observeOn moves each emission to an io
        // thread. Time between the last tick and a pause is not counted.
        Observable.interval(mIntervalItme, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Tick times period gives the segment's milliseconds, and the posted value
                        // adds the earlier segments. Tick 50 at 10 ms posts mRecordTime plus 500.
                        mCurrentTime = aLong * mIntervalItme;
                        RxBus.get().post(new RecorderTime(mRecordTime + mCurrentTime));
                    }

                    // Timer errors and completion are ignored.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    private void stopTime() {
        // The segment is added before the subscription is disposed; mCurrentTime is overwritten on
        // the next tick after resume.
        mRecordTime += mCurrentTime;
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


    /**
     * Builds a WAV recorder with the default config; every pulled chunk is passed to animateVoice.
     */
    public Recorder getRecorder(String path) {
        return MsRecorder.wav(new File(path), new AudioRecordConfig.Default(),
                new PullTransport.Default()
                        .setOnAudioChunkPulledListener(chunk -> animateVoice(chunk))
        );
    }

    /**
     * Like getRecorder, but uses the Noise transport, whose silence callback only logs the silence
     * and discard times; start does not use it.
     */
    public Recorder getNoiseRecorder(String path) {
        return MsRecorder.wav(new File(path), new AudioRecordConfig.Default(),
                new PullTransport.Noise()
                        .setOnAudioChunkPulledListener(chunk -> animateVoice(chunk))
                        .setOnSilenceListener((silenceTime, discardTime) -> {
                            LogerUtils.d("沉默时间：" + silenceTime + " ,丢弃时间：" + discardTime);
                        })
        );
    }

    /**
     * Called once per pulled chunk; sends the bytes first, then the peak amplitude cast to int.
     * Nothing happens when no data listener is set.
     */
    private void animateVoice(AudioChunk chunk) {
        if (mDataListener != null) {
            mDataListener.onData(chunk.toBytes());
            mDataListener.onAudioAmp((int) chunk.maxAmplitude());
        }
    }

    /**
     * Also sets mCurrentFileName. The timestamp is 14 digits, year through second, so two starts
     * in the same second produce the same name.
     */
    public String getVoicePath() {
        mCurrentFileName = String.format(Locale.getDefault(), "录音_%s",
                FileUtils.getNowString(new SimpleDateFormat("yyyyMMddHHmmss", Locale.SIMPLIFIED_CHINESE))) + ".wav";
        return SDCardUtils.getAduioPath() + File.separator + mCurrentFileName;
    }


    /**
     * Empty hook called from the constructor.
     */
    private void init() {
    }


}
