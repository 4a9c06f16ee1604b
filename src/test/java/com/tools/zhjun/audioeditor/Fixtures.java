package com.tools.zhjun.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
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

    /** Mean level in dB of the part [from, from + length) seconds. */
    public static double meanDb(File file, double from, double length) throws Exception {
        String log = run("ffmpeg", "-ss", String.valueOf(from), "-t", String.valueOf(length), "-i", file.getPath(),
                "-af", "volumedetect", "-f", "null", "-");
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+) dB").matcher(log);
        assertTrue(log, m.find());
        return Double.parseDouble(m.group(1));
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

    /**
     * A tone in the app's audio folder, registered with Robolectric's media shadows (the device's
     * decoder here): its length for MediaPlayer, its bit rate as ffprobe reads it for MediaMetadataRetriever.
     */
    public static File audio(String name, double seconds) throws Exception {
        File file = tone(new File(SDCardUtils.getAduioPath()), name, seconds);
        DataSource source = DataSource.toDataSource(file.getPath());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, run("ffprobe",
                "-v", "error", "-show_entries", "format=bit_rate", "-of", "csv=p=0", file.getPath()).trim());
        return file;
    }

    /** The DialogX dialog of that type shown last (DialogX draws dialogs into the activity's own window). */
    public static <T extends BaseDialog> T dialog(Class<T> type) {
        T found = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (type.isInstance(dialog) && dialog.isShow()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /**
     * A mounted primary volume with all-files access, as on the phone (Robolectric starts with the volume
     * "removed" and no volume for Environment.isExternalStorageManager() to check).
     */
    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /** FileProvider keeps each authority's folders in a static cache, but every Robolectric test has new folders. */
    public static void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
