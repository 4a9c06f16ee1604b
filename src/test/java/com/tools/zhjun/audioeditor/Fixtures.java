package com.tools.zhjun.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.tools.zhjun.audioeditor.app.ApplicationSettingUtils;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.ui.activity.PlayMusicActivity;
import com.tools.zhjun.audioeditor.utils.MultiClickUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

    /** The app as a user leaves it after agreeing to its terms and allowing media reads (folders made, permissions granted). */
    public static void agreedWithMediaAccess() {
        ApplicationSettingUtils.initAfterAgree(RuntimeEnvironment.getApplication(), null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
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

    /** Zero-crossing rate (crossings per sample) of the first channel: rises with the pitch. */
    public static double zeroCrossingRate(File file) throws Exception {
        String log = run("ffmpeg", "-i", file.getPath(), "-af", "astats", "-f", "null", "-");
        Matcher m = Pattern.compile("Zero crossings rate: ([\\d.]+)").matcher(log);
        assertTrue(log, m.find());
        return Double.parseDouble(m.group(1));
    }

    /** Lets the app's MediaPlayers open file (Robolectric's player knows only registered files), with its real length. */
    public static File playable(File file) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo((int) (duration(file) * 1000), 0));
        return file;
    }

    /** Forgets earlier taps: MultiClickUtils drops a second tap on a view within a second of the real clock. */
    public static void forgetTaps() throws Exception {
        Field views = MultiClickUtils.class.getDeclaredField("mViews");
        views.setAccessible(true);
        ((Map<?, ?>) views.get(null)).clear();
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

    /** Starts the app as a phone's launcher does: the manifest's MAIN/LAUNCHER activity, resolved through the package manager. */
    public static Activity launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity", info);
        return start(intent.setClassName(pkg, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Creates, starts and resumes the activity an intent names (e.g. one the app started), then idles the main looper. */
    public static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The shown view with exactly this text under root, the topmost first (dialogs lie over the screen), or null. */
    public static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? root : null;
    }

    /**
     * Waits until root shows text, taps it (or the row or button that holds it) as a user does, and
     * lets the screen settle (half a second on the clock, for dialog animations).
     */
    public static void click(View root, String text) throws InterruptedException {
        await(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Types text into the input box of the activity's topmost dialog (DialogX's InputDialog). */
    public static void type(Activity activity, String text) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        EditText input = decor.getChildAt(decor.getChildCount() - 1).findViewById(com.kongzue.dialogx.R.id.txt_input);
        input.setText(text);
    }

    /** The activity of the given type that the app started next, shown through start. */
    public static <T extends Activity> T launched(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return type.cast(start(intent));
    }

    /** The file of the player screen that the app started next. */
    public static File played() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no player started", intent);
        assertEquals(PlayMusicActivity.class.getName(), intent.getComponent().getClassName());
        AudioBean bean = (AudioBean) intent.getBundleExtra(PlayMusicActivity.KEY_INTENT_BUNDLE)
                .getSerializable(PlayMusicActivity.KEY_INTENT_FILE_PATH);
        return new File(bean.filePath);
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
