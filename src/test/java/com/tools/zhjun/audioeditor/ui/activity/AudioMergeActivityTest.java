/*
 * Drives the merge screen against real ffmpeg in three tests. The first merges a 1 s tone and a 2
 * s silence, removes a third file, drags the tone below the silence, and checks the saved result's
 * length and which part is silent. The second feeds one input from a named pipe that a daemon
 * thread writes slowly, so the merge keeps running; it checks the progress text against the ring,
 * then cancels. The third starts from the list sheet, adds a file through the picker, and tries
 * three names that must be refused.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static com.tools.zhjun.audioeditor.Fixtures.await;
import static com.tools.zhjun.audioeditor.Fixtures.find;
import static com.tools.zhjun.audioeditor.Fixtures.launched;
import static com.tools.zhjun.audioeditor.Fixtures.played;
import static com.tools.zhjun.audioeditor.Fixtures.row;
import static com.tools.zhjun.audioeditor.Fixtures.tap;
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

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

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
 * → player, with ffmpeg; its name refusals and its cancel. The picker's refusal of an empty selection
 * is AudioFilePickerActivityTest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for every row
public class AudioMergeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(SDCardUtils.getAduioPath());

    @Test
    public void checkedFilesMergeInDraggedOrderUnderTheGivenName() throws Exception {
        Fixtures.tone(dir, "loud.wav", 1);
        // aevalsrc=0 produces pure silence, so the silent stretch of the result shows where this
        // file landed.
        Fixtures.tone(dir, "quiet.wav", "aevalsrc=0:d=2");
        Fixtures.tone(dir, "other.wav", 1);
        AudioMergeActivity merge = mergeFromHome("loud.wav", "quiet.wav", "other.wav");
        RecyclerView list = merge.findViewById(R.id.recyclerview);
        tap(row(list, "other.wav").findViewById(R.id.delete));
        // Dragging loud below quiet puts the silent file first, which the level checks below rely
        // on.
        dragBelow(list, row(list, "loud.wav"), row(list, "quiet.wav"));

        tap(merge.findViewById(R.id.savebtn));
        Fixtures.type(merge, "joined");
        tap(merge.getWindow().getDecorView(), app.getString(R.string.ok));
        await(merge::isFinishing);
        File out = played();
        assertEquals(new File(dir, "joined.wav"), out);
        assertEquals(3.0, Fixtures.duration(out), 0.05);
        // The levels are measured on either side of the 2 s join, each kept 0.1 s clear of it, and
        // together they show the silence came first.
        assertTrue(Fixtures.meanDb(out, 0, 1.9) < -80);
        assertTrue(Fixtures.meanDb(out, 2.1, 0.8) > -30);
    }

    @Test
    public void mergeShowsItsProgressAndStopsWhenCancelled() throws Exception {
        Fixtures.tone(dir, "first.wav", 1);
        // ffmpeg reads the second file from a pipe that a slow writer feeds, so the merge runs on.
        File pipe = new File(dir, "live.wav");
        Fixtures.run("mkfifo", pipe.getPath());
        // The media player shadow has no info for a pipe, so a 60 s length is registered, about as
        // long as the writer keeps feeding.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pipe.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Thread writer = new Thread(() -> feedSilence(pipe));
        // The thread is a daemon so that a writer still blocked on the pipe cannot keep the test
        // JVM alive.
        writer.setDaemon(true);
        writer.start();
        AudioMergeActivity merge = mergeFromHome("first.wav", "live.wav");
        tap(merge.findViewById(R.id.savebtn));
        tap(merge.getWindow().getDecorView(), app.getString(R.string.ok));

        // The dialog must belong to the merge screen and be showing before its text and progress
        // are read.
        await(() -> WaitDialog.getInstance() != null && WaitDialog.getInstance().getOwnActivity() == merge
                && WaitDialog.getInstance().isShow());
        String shown = WaitDialog.getMessage().toString(); // 合并中 N%
        // Stripping every non-digit leaves the percentage: a message ending 37% gives 37, which
        // must equal the ring's 0.37 within 0.001.
        float percent = Float.parseFloat(shown.replaceAll("\\D", ""));
        assertEquals(shown, percent / 100, WaitDialog.getInstance().getProgress(), 0.001); // the ring draws 0–1
        View screen = merge.getWindow().getDecorView();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        tap(screen, app.getString(R.string.ok));
        await(() -> app.getString(R.string.canceled).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(merge.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mergeNameLeftEmptyIllegalOrTakenIsRefused() throws Exception {
        Fixtures.tone(dir, "song.wav", 1);
        Fixtures.tone(dir, "other.wav", 1);
        // My audio → ⋮ on a file → 音频合并, then one more file through the picker
        Fixtures.sheet(Fixtures.home(), "song.wav", app.getString(R.string.audio_merge));
        // The screen is built from the intent the sheet started, and the controller is kept so the
        // test can pause and resume it around the picker.
        ActivityController<AudioMergeActivity> merging = Robolectric.buildActivity(AudioMergeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        AudioMergeActivity merge = merging.get();
        tap(merge.findViewById(R.id.inputaudio));
        // The merge screen is paused while the picker is on top and resumed afterwards, as a real
        // activity stack would do.
        merging.pause();
        AudioFilePickerActivity picker = launched(AudioFilePickerActivity.class);
        tap(row(picker.findViewById(R.id.container_pager), "other.wav").findViewById(R.id.checkbox));
        tap(picker.findViewById(R.id.complete));
        assertTrue(picker.isFinishing());
        merging.resume(); // back on top once the picker closes

        tap(merge.findViewById(R.id.savebtn));
        // Each pair is a typed name and the toast that must refuse it: an empty name, one
        // containing a slash, and song, which clashes with the existing song.wav.
        String[][] refusals = {{"", app.getString(R.string.file_name_not_null)},
                {"a/b", app.getString(R.string.lllegal_file_name)},
                {"song", app.getString(R.string.file_name_exists)}};
        for (String[] refusal : refusals) {
            Fixtures.type(merge, refusal[0]);
            tap(merge.getWindow().getDecorView(), app.getString(R.string.ok));
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
            // After each refusal the name prompt must still be on screen, so the next name can be
            // typed into it.
            assertNotNull(find(merge.getWindow().getDecorView(), app.getString(R.string.please_input_file_name)));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Home grid 音频合并 → picker, the files checked, 完成: the merge screen. */
    private AudioMergeActivity mergeFromHome(String... names) throws Exception {
        tap(Fixtures.home().findViewById(R.id.recyclerView), app.getString(R.string.audio_merge));
        AudioFilePickerActivity picker = launched(AudioFilePickerActivity.class);
        for (String name : names) {
            tap(row(picker.findViewById(R.id.container_pager), name).findViewById(R.id.checkbox));
        }
        tap(picker.findViewById(R.id.complete));
        return launched(AudioMergeActivity.class);
    }

    /**
     * Writes a wav header and 5 s of silence (what ffmpeg reads to learn the stream), then 50 ms more
     * every 100 ms into pipe until its reader goes.
     */
    private static void feedSilence(File pipe) {
        try (FileOutputStream out = new FileOutputStream(pipe)) {
            // Builds a 44-byte header for a mono 16-bit PCM wav at 44100 Hz, with 88200 bytes a
            // second and 2-byte frames. Both size fields are written as -1, since the total length
            // is not known up front.
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(-1).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(44100).putInt(88200).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(-1);
            out.write(header.array());
            // At 88200 bytes a second, 441000 bytes make the 5 s lead.
            out.write(new byte[441000]);
            // There are 600 rounds of 4410 bytes each (50 ms of sound), spaced 100 ms apart, for
            // about 60 s of feeding. That is slower than real time, so the reader keeps waiting on
            // the writer and the merge stays running.
            for (int i = 0; i < 600; i++) {
                out.write(new byte[4410]);
                Thread.sleep(100);
            }
        } catch (Exception gone) {
            // ffmpeg was stopped
        }
    }

    /** A long press on row, then a finger moving it down past target, as ItemTouchHelper reads it. */
    private static void dragBelow(RecyclerView list, View row, View target) {
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long press after the down event is what lets ItemTouchHelper start dragging the row.
        row.performLongClick();
        float to = target.getBottom() + 1;
        // Moves in quarter-row steps until the pointer passes the target's bottom. For example, a
        // 100 px row centred at 50 with a target bottom of 200 gives to = 201 and moves to 75, 100
        // … 225.
        for (float dy = 0; y + dy < to; dy += row.getHeight() / 4f) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy + row.getHeight() / 4f, 0));
            // Idling after each move lets main-thread work queued by the helper run before the
            // next move.
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
