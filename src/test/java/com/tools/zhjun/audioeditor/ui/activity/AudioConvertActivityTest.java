/*
 * Covers format conversion in two runs. The first goes home grid → picker → convert screen and
 * picks flac. It checks that the picker closed, that the player opened the new file, that ffprobe
 * reports flac at the source's 3 s, and that the home list shows the file. The second converts a
 * named pipe, so ffmpeg blocks, then cancels from the wait dialog. It checks that no process,
 * dialog, new screen or output file is left behind.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static com.tools.zhjun.audioeditor.Fixtures.await;
import static com.tools.zhjun.audioeditor.Fixtures.find;
import static com.tools.zhjun.audioeditor.Fixtures.launched;
import static com.tools.zhjun.audioeditor.Fixtures.played;
import static com.tools.zhjun.audioeditor.Fixtures.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kongzue.dialogx.dialogs.WaitDialog;

import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

/** Format conversion as a user runs it: home grid or list sheet → picker → convert screen → player, with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class AudioConvertActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeGridConvertWritesChosenFormatOpensPlayerAndRefreshesList() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        Fixtures.tone(dir, "song.wav", 3);
        MainActivity main = Fixtures.home();
        tap(main.findViewById(R.id.recyclerView), app.getString(R.string.audio_format));
        AudioFilePickerActivity picker = launched(AudioFilePickerActivity.class);
        tap(picker.findViewById(R.id.container_pager), "song.wav");
        // A single pick closes the picker as it opens the next screen.
        assertTrue(picker.isFinishing());

        AudioConvertActivity convert = launched(AudioConvertActivity.class);
        tap(convert.findViewById(R.id.recyclerView), "flac");
        tap(convert.findViewById(R.id.savebtn));
        await(convert::isFinishing);
        File out = new File(dir, "转换_song.flac");
        assertEquals(out, played());
        // ffprobe prints format name and duration as one CSV line, so one string checks both the
        // container and the unchanged 3 s length.
        assertEquals("flac,3.000000\n", Fixtures.run("ffprobe", "-v", "error", "-show_entries",
                "format=format_name,duration", "-of", "csv=p=0", out.getPath()));
        // The list refresh is asynchronous, so the test waits for a row with the new name on the
        // home screen.
        await(() -> find(main.getWindow().getDecorView(), out.getName()) != null); // my audio list
    }

    @Test
    public void listSheetConvertCancelledFromProgressLeavesNoFileAndStays() throws Exception {
        // ffmpeg waits on a pipe that no one writes to, so the job runs until it is cancelled.
        File pipe = new File(SDCardUtils.getAduioPath(), "pipe.wav");
        Fixtures.run("mkfifo", pipe.getPath());
        // Robolectric's media player shadow has no info for a pipe path, so a 3000 ms length is
        // registered before the home list reads the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pipe.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = Fixtures.home();
        Fixtures.sheet(main, "pipe.wav", app.getString(R.string.audio_format));

        AudioConvertActivity convert = launched(AudioConvertActivity.class);
        View screen = convert.getWindow().getDecorView();
        tap(convert.findViewById(R.id.savebtn));
        assertTrue(WaitDialog.getInstance().isShow());
        // A Back press followed by OK on the confirmation cancels the running job, so the dialog
        // must already be up, as asserted just above.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        tap(screen, app.getString(R.string.ok));
        new RandomAccessFile(pipe, "rw").close(); // lets the stopped ffmpeg leave the pipe
        // Waits until no live child of the test process still names the pipe. A child whose
        // arguments cannot be read counts as a match, so the wait holds until that child ends.
        await(() -> ProcessHandle.current().children().noneMatch(p -> p.isAlive()
                && p.info().arguments().map(a -> String.join(" ", a).contains(pipe.getPath())).orElse(true)));
        // One simulated second lets any delayed main-thread work from the stopped job run before
        // the screen is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("no dialog left (a failure would show one)", 1, ((ViewGroup) screen).getChildCount());
        assertFalse(convert.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // No format was tapped, so the name checked carries mp3, and that file must not exist
        // after the cancel.
        assertFalse(new File(pipe.getParent(), "转换_pipe.mp3").exists());
    }
}
