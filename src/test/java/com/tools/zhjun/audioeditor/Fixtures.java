package com.tools.zhjun.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the tests share: media made and measured with Debian's ffmpeg/ffprobe, and waiting for work
 * that runs on other threads (ffmpeg processes, recorders) while the main looper is paused.
 */
public final class Fixtures {

    private Fixtures() {
    }

    /** Runs a command and returns its output; a non-zero exit fails the test. */
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /** Writes dir/name from an ffmpeg lavfi source such as "sine=frequency=440:duration=2" (mono, 44.1 kHz). */
    public static File tone(File dir, String name, String source) throws Exception {
        File file = new File(dir, name);
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", source, "-ac", "1", "-ar", "44100", file.getPath());
        return file;
    }

    /** A sine tone of the given length in seconds. */
    public static File tone(File dir, String name, double seconds) throws Exception {
        return tone(dir, name, "sine=frequency=440:duration=" + seconds);
    }

    /** Length in seconds, as ffprobe reads it. */
    public static double duration(File file) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath()).trim());
    }

    /** Lets MediaPlayer open the file, with the length ffprobe reads; returns the file. */
    public static File playable(File file) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo((int) (duration(file) * 1000), 0));
        return file;
    }

    /** Mean level in dB of the part [from, from + length) seconds. */
    public static double meanDb(File file, double from, double length) throws Exception {
        String log = run("ffmpeg", "-ss", String.valueOf(from), "-t", String.valueOf(length), "-i", file.getPath(),
                "-af", "volumedetect", "-f", "null", "-");
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+) dB").matcher(log);
        assertTrue(log, m.find());
        return Double.parseDouble(m.group(1));
    }

    /** The first shown TextView under root with the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest clickable view holding it, and runs the main looper. */
    public static void tap(View view) {
        assertNotNull(view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
