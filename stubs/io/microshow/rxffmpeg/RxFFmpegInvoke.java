// Replacement, written from the app's callers, for the FFmpeg-on-Android library that no registry
// serves: runs the command with the ffmpeg program (Debian's ffmpeg package here) as a process on an
// RxJava io thread, reads ffmpeg's own "-progress" output for the percent, and reports on the main
// thread. exit() ends the running command, which then reports a cancel.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d\\d):(\\d\\d(?:\\.\\d+)?)");
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private Process mProcess;
    private boolean mExited;
    /** Commands subscribed to whose ffmpeg has not started yet; exit() meanwhile ends them as they start. */
    private int mStarting;
    private boolean mExitPending;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs command (argv, command[0] = "ffmpeg") when subscribed. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> run(command, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(s -> {
                    synchronized (this) {
                        mStarting++;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Ends the running command, if any; its subscriber gets onCancel. */
    public void exit() {
        synchronized (this) {
            if (mProcess != null) {
                mExited = true;
                mProcess.destroyForcibly();
            } else if (mStarting > 0) {
                mExitPending = true;
            }
        }
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
        List<String> argv = new ArrayList<>(Arrays.asList(command));
        // Machine-readable progress on stdout, no interactive keys, no stats line; stderr joins stdout.
        argv.addAll(1, Arrays.asList("-nostdin", "-nostats", "-progress", "pipe:1"));
        ProcessBuilder builder = new ProcessBuilder(argv).redirectErrorStream(true);
        Process process;
        synchronized (this) {
            process = builder.start();
            mProcess = process;
            mStarting = Math.max(0, mStarting - 1);
            mExited = mExitPending;
            mExitPending = false;
            if (mExited) {
                process.destroyForcibly();
            }
        }
        emitter.setCancellable(process::destroyForcibly);
        long durationUs = 0;
        ArrayDeque<String> lastLines = new ArrayDeque<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = DURATION.matcher(line);
                if (durationUs == 0 && m.find()) {
                    durationUs = (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                            + Double.parseDouble(m.group(3))) * 1_000_000);
                } else if (line.startsWith("out_time_us=")) {
                    long timeUs = parseLong(line.substring("out_time_us=".length()));
                    int percent = durationUs > 0 ? (int) (timeUs * 100 / durationUs) : 0;
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_PROGRESS, percent, timeUs));
                } else if (!line.contains("=") || line.contains(" ")) {
                    lastLines.addLast(line);
                    if (lastLines.size() > 3) {
                        lastLines.removeFirst();
                    }
                }
            }
        }
        int code = process.waitFor();
        boolean exited;
        synchronized (this) {
            exited = mExited;
            if (mProcess == process) {
                mProcess = null;
            }
        }
        if (exited) {
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCEL, 0, 0));
            emitter.onComplete();
        } else if (code == 0) {
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, durationUs));
            emitter.onComplete();
        } else {
            emitter.onError(new RuntimeException("ffmpeg exit " + code + ": " + String.join("\n", lastLines)));
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0; // "N/A" before the first frame
        }
    }
}
