// Replacement helper (not a class of the audio editor kit), written from the callers of the kit's
// processing classes: runs Debian's ffmpeg as a process and turns its output into progress percent,
// success with the output path, failure with a code, or cancel.
package com.huawei.hms.audioeditor.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegJob {

    /** ffmpeg could not be started. Other failure codes are ffmpeg's exit status. */
    public static final int ERROR_START = -1;

    private static final Pattern DURATION = Pattern.compile("^\\s*Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern OUT_TIME = Pattern.compile("^out_time_us=(\\d+)");
    private static final Pattern KEY_VALUE = Pattern.compile("^\\w+=\\S*$");

    private final File out;
    private final List<String> command = new ArrayList<>();
    private volatile Process process;
    private volatile boolean cancelled;
    private String lastLine = "";

    /** {@code args} are ffmpeg's inputs and options; {@code out} is written last. */
    public FFmpegJob(File out, String... args) {
        this.out = out;
        command.addAll(Arrays.asList("ffmpeg", "-y", "-nostdin", "-hide_banner", "-nostats", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(args));
        command.add(out.getAbsolutePath());
    }

    /** Ends the running ffmpeg (or the one about to start). */
    public void cancel() {
        cancelled = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    /**
     * Runs ffmpeg in the calling thread and returns its exit status (0 = written), or
     * {@link #ERROR_START}. Progress is a percent of the inputs' total duration. A failed or
     * cancelled run leaves no output file behind.
     */
    public int run(IntConsumer progress) {
        File dir = out.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        int code;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            if (cancelled) {
                process.destroy();
            }
            long totalUs = 0;
            int percent = -1;
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher d = DURATION.matcher(line);
                Matcher t = OUT_TIME.matcher(line);
                if (d.find()) {
                    totalUs += (long) ((Long.parseLong(d.group(1)) * 3600 + Long.parseLong(d.group(2)) * 60
                            + Double.parseDouble(d.group(3))) * 1_000_000);
                } else if (t.find() && totalUs > 0) {
                    int p = (int) Math.min(100, Long.parseLong(t.group(1)) * 100 / totalUs);
                    if (p != percent && progress != null && !cancelled) {
                        progress.accept(p);
                    }
                    percent = p;
                } else if (!KEY_VALUE.matcher(line).matches() && !line.trim().isEmpty()) {
                    lastLine = line.trim();
                }
            }
            code = process.waitFor();
        } catch (IOException e) {
            lastLine = String.valueOf(e.getMessage());
            code = ERROR_START;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            cancel();
            code = ERROR_START;
        }
        if (code != 0 || cancelled) {
            out.delete();
        }
        return cancelled ? ERROR_START : code;
    }

    /**
     * Runs ffmpeg on a worker thread and reports on the main thread: progress in percent, success
     * with the output path, failure with the code and ffmpeg's last message line, or cancel.
     */
    public FFmpegJob start(IntConsumer onProgress, Consumer<String> onSuccess, BiConsumer<Integer, String> onFail,
                           Runnable onCancel) {
        new Thread(() -> {
            int code = run(p -> post(() -> onProgress.accept(p)));
            if (cancelled) {
                post(onCancel);
            } else if (code == 0) {
                post(() -> onSuccess.accept(out.getAbsolutePath()));
            } else {
                post(() -> onFail.accept(code, lastLine));
            }
        }, "ffmpeg").start();
        return this;
    }

    /** Runs {@code r} on the main thread. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * The extension (without dot) for a file derived from {@code inPath}: the input's own when
     * ffmpeg here can write it, else mp3.
     */
    public static String extensionFor(String inPath) {
        String name = new File(inPath).getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return Arrays.asList("mp3", "flac", "wav", "m4a", "aac", "ogg", "opus").contains(ext) ? ext : "mp3";
    }
}
