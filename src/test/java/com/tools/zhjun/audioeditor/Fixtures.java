package com.tools.zhjun.audioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.tools.zhjun.audioeditor.app.ApplicationSettingUtils;
import com.tools.zhjun.audioeditor.app.ViewManager;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.LiveBus;
import com.tools.zhjun.audioeditor.ui.activity.MainActivity;
import com.tools.zhjun.audioeditor.ui.activity.PlayMusicActivity;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.utils.MultiClickUtils;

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
 * What the tests share: media made and measured with Debian's ffmpeg/ffprobe, starting the app, finding
 * and tapping what a screen shows, and waiting for work that runs on other threads (ffmpeg processes,
 * recorders) while the main looper is paused.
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

    /** Writes dir/name from an ffmpeg lavfi source such as "sine=frequency=440:duration=2" (mono, 44.1 kHz), playable. */
    public static File tone(File dir, String name, String source) throws Exception {
        File file = new File(dir, name);
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", source, "-ac", "1", "-ar", "44100", file.getPath());
        return playable(file);
    }

    /** A playable 440 Hz tone of the given length in seconds. */
    public static File tone(File dir, String name, double seconds) throws Exception {
        return tone(dir, name, "sine=frequency=440:duration=" + seconds);
    }

    /**
     * Registers the file with Robolectric's media shadows (the device's decoder here), as ffprobe reads it:
     * its length for MediaPlayer, its bit rate for MediaMetadataRetriever.
     */
    public static File playable(File file) throws Exception {
        String[] format = run("ffprobe", "-v", "error", "-show_entries", "format=duration,bit_rate",
                "-of", "default=nw=1", file.getPath()).trim().split("\\s+");
        DataSource source = DataSource.toDataSource(file.getPath());
        for (String entry : format) {
            String value = entry.substring(entry.indexOf('=') + 1);
            if (entry.startsWith("duration=")) {
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(value) * 1000), 0));
            } else {
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, value);
            }
        }
        return file;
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

    /**
     * The home screen as a user finds it after agreeing to the terms (working folders made) and allowing
     * media reads, with nothing left over from earlier tests.
     */
    public static MainActivity home() throws Exception {
        forgetEarlierTests();
        ApplicationSettingUtils.initAfterAgree(RuntimeEnvironment.getApplication(), null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        return (MainActivity) start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts the app as a phone's launcher does (the manifest's MAIN/LAUNCHER activity), with nothing left over from earlier tests. */
    public static Activity launch() throws Exception {
        forgetEarlierTests();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * All tests share one JVM and the app's static state: screens that a test never destroyed stay
     * registered on the buses (and would take the next test's events), MultiClickUtils drops a tap on a
     * view id tapped within a second of the real clock, FileProvider caches folders that every test
     * makes anew.
     */
    private static void forgetEarlierTests() {
        forget(RxBus.class, "sBus");
        forget(LiveBus.class, "instance");
        forget(ViewManager.class, "instance");
        forget(MultiClickUtils.class, "mViews");
        forget(FileProvider.class, "sCache");
    }

    /** Empties a static field: a map is cleared, a singleton dropped (it is made anew on its next use). */
    private static void forget(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            if (field.get(null) instanceof Map) {
                ((Map<?, ?>) field.get(null)).clear();
            } else {
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Creates, starts and resumes the activity an intent names (resolved by the package manager when it
     * names none, as Android does), then idles the main looper.
     */
    public static Activity start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
                    .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity of the given type that the app started next, shown through start. */
    public static <T extends Activity> T launched(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(start(intent));
    }

    /** The file of the player screen that the app starts next (waited for: jobs end on other threads). */
    public static File played() throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), intent.getComponent().getClassName());
        AudioBean bean = (AudioBean) intent.getBundleExtra(PlayMusicActivity.KEY_INTENT_BUNDLE)
                .getSerializable(PlayMusicActivity.KEY_INTENT_FILE_PATH);
        return new File(bean.filePath);
    }

    /** Shows the second tab, my audio, and returns its list. */
    public static RecyclerView audioList(MainActivity main) {
        tap(main.findViewById(R.id.tab_2));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AudioListFragment) {
                return fragment.requireView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no audio list");
    }

    /** Taps ⋮ on the file's row in my audio, then the item with that label in the sheet that opens. */
    public static void sheet(MainActivity main, String file, String label) throws InterruptedException {
        tap(row(audioList(main), file).findViewById(R.id.more));
        tap(main.getWindow().getDecorView(), label);
    }

    /** The shown TextView with exactly this text under root, the topmost first (dialogs lie over the screen), or null. */
    public static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        for (int i = root instanceof ViewGroup ? ((ViewGroup) root).getChildCount() - 1 : -1; i >= 0; i--) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? (TextView) root : null;
    }

    /** The list row (a RecyclerView's child) under root that shows text, once a list shows it. */
    public static View row(View root, String text) throws InterruptedException {
        await(() -> find(root, text) != null);
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Taps the view, or the nearest clickable view holding it, as a user does: a second or more after any
     * earlier tap (MultiClickUtils drops quicker ones, on the real clock), and lets the screen settle
     * (half a second on the test's clock, for dialog animations).
     */
    public static void tap(View view) {
        assertNotNull(view);
        forget(MultiClickUtils.class, "mViews");
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits until root shows text, then taps it (or the row or button that holds it). */
    public static void tap(View root, String text) throws InterruptedException {
        await(() -> find(root, text) != null);
        tap(find(root, text));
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

    /** Types text into the input box of the activity's topmost dialog (DialogX's InputDialog). */
    public static void type(Activity activity, String text) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        EditText input = decor.getChildAt(decor.getChildCount() - 1).findViewById(com.kongzue.dialogx.R.id.txt_input);
        input.setText(text);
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
}
