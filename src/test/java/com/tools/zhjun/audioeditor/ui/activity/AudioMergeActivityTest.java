package com.tools.zhjun.audioeditor.ui.activity;

import static com.tools.zhjun.audioeditor.Fixtures.await;
import static com.tools.zhjun.audioeditor.Fixtures.click;
import static com.tools.zhjun.audioeditor.Fixtures.find;
import static com.tools.zhjun.audioeditor.Fixtures.launched;
import static com.tools.zhjun.audioeditor.Fixtures.played;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Merging: home grid or list sheet → picker (several checked) → merge screen (drag, remove, add, name)
 * → player, with ffmpeg; its refusals and its cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for every row
public class AudioMergeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void setUp() {
        Fixtures.agreedWithMediaAccess();
        dir = new File(SDCardUtils.getAduioPath());
    }

    @Test
    public void checkedFilesMergeInDraggedOrderUnderTheGivenName() throws Exception {
        Fixtures.playable(Fixtures.tone(dir, "loud.wav", 1));
        Fixtures.playable(Fixtures.tone(dir, "quiet.wav", "aevalsrc=0:d=2"));
        Fixtures.playable(Fixtures.tone(dir, "other.wav", 1));
        AudioFilePickerActivity picker = pickerFromHome();
        for (String name : new String[]{"loud.wav", "quiet.wav", "other.wav"}) {
            check(picker, name);
        }
        complete(picker);
        AudioMergeActivity merge = launched(AudioMergeActivity.class);
        RecyclerView list = merge.findViewById(R.id.recyclerview);
        row(list, "other.wav").findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dragBelow(list, row(list, "loud.wav"), row(list, "quiet.wav"));

        merge.findViewById(R.id.savebtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fixtures.type(merge, "joined");
        click(merge.getWindow().getDecorView(), app.getString(R.string.ok));
        await(merge::isFinishing);
        File out = played();
        assertEquals(new File(dir, "joined.wav"), out);
        assertEquals(3.0, Fixtures.duration(out), 0.05);
        assertTrue(Fixtures.meanDb(out, 0, 1.9) < -80);
        assertTrue(Fixtures.meanDb(out, 2.1, 0.8) > -30);
    }

    @Test
    public void mergeShowsItsProgressAndStopsWhenCancelled() throws Exception {
        Fixtures.playable(Fixtures.tone(dir, "first.wav", 1));
        // ffmpeg reads the second file from a pipe that a slow writer feeds, so the merge runs on.
        File pipe = new File(dir, "live.wav");
        Fixtures.run("mkfifo", pipe.getPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pipe.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Thread writer = new Thread(() -> feedSilence(pipe));
        writer.setDaemon(true);
        writer.start();
        AudioFilePickerActivity picker = pickerFromHome();
        check(picker, "first.wav");
        check(picker, "live.wav");
        complete(picker);
        AudioMergeActivity merge = launched(AudioMergeActivity.class);
        merge.findViewById(R.id.savebtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(merge.getWindow().getDecorView(), app.getString(R.string.ok));

        await(() -> WaitDialog.getInstance() != null && WaitDialog.getInstance().getOwnActivity() == merge
                && WaitDialog.getInstance().isShow());
        String shown = WaitDialog.getMessage().toString(); // 合并中 N%
        float percent = Float.parseFloat(shown.replaceAll("\\D", ""));
        assertEquals(shown, percent / 100, WaitDialog.getInstance().getProgress(), 0.001); // the ring draws 0–1
        View screen = merge.getWindow().getDecorView();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        click(screen, app.getString(R.string.ok));
        await(() -> app.getString(R.string.canceled).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(merge.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pickerRefusesToMergeAnEmptySelection() throws Exception {
        Fixtures.playable(Fixtures.tone(dir, "song.wav", 1));
        AudioFilePickerActivity picker = pickerFromHome();
        await(() -> find(picker.findViewById(R.id.container_pager), "song.wav") != null);
        complete(picker);
        assertEquals(app.getString(R.string.select_audio_file), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mergeNameLeftEmptyIllegalOrTakenIsRefused() throws Exception {
        Fixtures.playable(Fixtures.tone(dir, "song.wav", 1));
        Fixtures.playable(Fixtures.tone(dir, "other.wav", 1));
        // My audio → ⋮ on a file → 音频合并, then one more file through the picker
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        await(() -> find(main.getWindow().getDecorView(), "song.wav") != null);
        row(main.getWindow().getDecorView(), "song.wav").findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        click(decor.getChildAt(decor.getChildCount() - 1), app.getString(R.string.audio_merge));
        ActivityController<AudioMergeActivity> merging = Robolectric.buildActivity(AudioMergeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        AudioMergeActivity merge = merging.get();
        merge.findViewById(R.id.inputaudio).performClick();
        merging.pause();
        AudioFilePickerActivity picker = launched(AudioFilePickerActivity.class);
        check(picker, "other.wav");
        complete(picker);
        assertTrue(picker.isFinishing());
        merging.resume(); // back on top once the picker closes

        merge.findViewById(R.id.savebtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[][] refusals = {{"", app.getString(R.string.file_name_not_null)},
                {"a/b", app.getString(R.string.lllegal_file_name)},
                {"song", app.getString(R.string.file_name_exists)}};
        for (String[] refusal : refusals) {
            Fixtures.type(merge, refusal[0]);
            click(merge.getWindow().getDecorView(), app.getString(R.string.ok));
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
            assertNotNull(find(merge.getWindow().getDecorView(), app.getString(R.string.please_input_file_name)));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private AudioFilePickerActivity pickerFromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.recyclerView), app.getString(R.string.audio_merge));
        return launched(AudioFilePickerActivity.class);
    }

    /**
     * Writes a wav header and 5 s of silence (what ffmpeg reads to learn the stream), then 50 ms more
     * every 100 ms into pipe until its reader goes.
     */
    private static void feedSilence(File pipe) {
        try (FileOutputStream out = new FileOutputStream(pipe)) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(-1).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(-1);
            out.write(header.array());
            out.write(new byte[441000]);
            for (int i = 0; i < 600; i++) {
                out.write(new byte[4410]);
                Thread.sleep(100);
            }
        } catch (Exception gone) {
            // ffmpeg was stopped
        }
    }

    /** Ticks the box of the row that shows name. */
    private static void check(AudioFilePickerActivity picker, String name) throws InterruptedException {
        await(() -> find(picker.findViewById(R.id.container_pager), name) != null);
        row(picker.findViewById(R.id.container_pager), name).findViewById(R.id.checkbox).performClick();
    }

    /** Taps 完成 a second after any earlier tap on it: the picker ignores a quicker one (MultiClickUtils). */
    private static void complete(AudioFilePickerActivity picker) throws InterruptedException {
        Thread.sleep(1000);
        picker.findViewById(R.id.complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row that shows name. */
    private static View row(View root, String name) {
        View view = find(root, name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A long press on row, then a finger moving it down past target, as ItemTouchHelper reads it. */
    private static void dragBelow(RecyclerView list, View row, View target) {
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.performLongClick();
        float to = target.getBottom() + 1;
        for (float dy = 0; y + dy < to; dy += row.getHeight() / 4f) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy + row.getHeight() / 4f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
