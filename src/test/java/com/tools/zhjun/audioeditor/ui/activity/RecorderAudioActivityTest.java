/*
 * Drives the recorder screen under Robolectric with a fake microphone that hands out a 440 Hz
 * sine, one sample per counter step. The setup opens the screen from the home grid, taps record,
 * confirms the permission explanation, grants both requested permissions and requires the helper
 * to be RECORDING before each test runs. Because the shared counter records every sample the
 * microphone produced, tests can rebuild the expected WAV bytes, duration and waveform bar count
 * from it. The tests cover pause, resume and save; the foreground service notification; and
 * discarding a take or leaving mid-recording.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.recorder.RecordState;
import com.tools.zhjun.audioeditor.recorder.RecorderHelper;
import com.tools.zhjun.audioeditor.service.RecorderService;
import com.tools.zhjun.audioeditor.utils.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Recording from the home grid (id 6), with a 440 Hz tone at 16 kHz standing in for the microphone. */
@RunWith(RobolectricTestRunner.class)
public class RecorderAudioActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved takes land in the app's external music folder, which files() lists.
     */
    private final File music = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    /** Samples the microphone has handed out; reads are whole samples, so they stay aligned. */
    private final AtomicInteger samples = new AtomicInteger();
    /**
     * Set once in the setup to the launched recorder screen; every helper reads its views.
     */
    private RecorderAudioActivity rec;
    /** The take's AudioRecord. */
    private volatile AudioRecord mic;

    /**
     * Sample i of a 440 Hz sine at 16 kHz with peak 12000, so it never reaches the 16-bit limit.
     * Each sample depends only on its index, so the test can regenerate any sample it expects: i =
     * 9 gives 12000 × sin(1.555) ≈ 11998 after the cast truncates.
     */
    private static short tone(int i) {
        return (short) (12000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
    }

    @Before
    public void openRecorderAndStartATake() throws Exception {
        // Fills each requested buffer with the next consecutive tone samples, so the bytes across
        // every read form one unbroken sine.
        ShadowAudioRecord.AudioRecordSource source = new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes each sample low byte first (16-bit little-endian PCM), and stops before a
                // trailing odd byte. A 640-byte read therefore takes 320 samples from the counter.
                for (int b = offset; b + 1 < offset + size; b += 2) {
                    short s = tone(samples.getAndIncrement());
                    data[b] = (byte) s;
                    data[b + 1] = (byte) (s >> 8);
                }
                // An interrupt is swallowed, and the full size is still reported, so a stop that
                // interrupts the read keeps the bytes already written.
                try {
                    Thread.sleep(10); // a microphone blocks until its buffer fills
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        };
        // Called for each AudioRecord the app builds, so a new take replaces mic. The field is
        // volatile because the test thread polls it while the recorder runs elsewhere.
        ShadowAudioRecord.setSourceProvider(record -> {
            mic = record;
            return source;
        });
        // Reports external storage as mounted and gives StatFs nonzero block figures for its root,
        // so code querying that path sees space available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        Fixtures.tap(Fixtures.home().findViewById(R.id.recyclerView), app.getString(R.string.audio_record));
        rec = Fixtures.launched(RecorderAudioActivity.class);

        // The order matters: the first click shows an explanation dialog only after the looper
        // idles, and its OK button is what issues the permission request checked next.
        rec.findViewById(R.id.btn_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fixtures.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok)); // the permission explanation
        ShadowActivity.PermissionsRequest request = shadowOf(rec).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS},
                request.requestedPermissions);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // new int[2] is all zeros, which equals PERMISSION_GRANTED for both entries; idling
        // afterwards lets the granted path start recording.
        rec.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecordState.RECORDING, RecorderHelper.getInstance().getState());
    }

    /** The files (not the working folders) in the audio folder. */
    private String[] files() {
        return music.list((dir, name) -> new File(dir, name).isFile());
    }

    /**
     * Renders the record view into a 100×100 bitmap and counts the lines drawn with a paint. An
     * empty take yields 16 (the grid), and each waveform bar adds one.
     */
    private int waveformLines() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        rec.findViewById(R.id.record).draw(canvas);
        return ((ShadowCanvas) Shadow.extract(canvas)).getLinePaintHistoryCount();
    }

    /**
     * One button starts, pauses and resumes; idling runs whatever the click posted to the main
     * looper before the test checks the state.
     */
    private void tapRecordButton() {
        rec.findViewById(R.id.btn_record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void takePausedResumedAndSavedUnderANameIsAWavThatThePlayerOpens() throws Exception {
        TextView time = rec.findViewById(R.id.txtProgress);
        // 8000 samples is half a second at 16 kHz; the wait also needs the timer to have moved off
        // zero.
        Fixtures.await(() -> samples.get() >= 8000 && !time.getText().toString().equals("00:00.00"));
        tapRecordButton(); // pause
        assertEquals(app.getString(R.string.pause), ((TextView) rec.findViewById(R.id.txtState)).getText().toString());
        // The read under way when the pause came is kept; then the microphone stops.
        Fixtures.await(() -> mic.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED);
        // After the microphone stops, both the counter and the timer must hold through 200 ms and
        // an idle loop; any read during the pause would advance the counter.
        int atPause = samples.get();
        String shown = time.getText().toString();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing is heard while paused", atPause, samples.get());
        assertEquals(shown, time.getText().toString());
        tapRecordButton(); // resume
        // Resuming must deliver at least another half second of samples before the second pause.
        Fixtures.await(() -> samples.get() >= atPause + 8000);
        tapRecordButton(); // pause again: the finish button shows
        assertNotEquals(shown, time.getText().toString());

        // The save dialog prefills the current file name without ".wav"; the test finds that field
        // by its text and replaces it.
        String suggested = RecorderHelper.getInstance().getCurrentFileName().replace(".wav", "");
        Fixtures.tap(rec.findViewById(R.id.btn_record_stop));
        View dialog = rec.getWindow().getDecorView();
        Fixtures.find(dialog, suggested).setText("周会");
        Fixtures.tap(dialog, app.getString(R.string.ok));

        File saved = new File(music, "周会.wav");
        // Only the renamed file remains in the folder.
        assertArrayEquals(new String[]{saved.getName()}, files());
        int count = samples.get();
        byte[] wav = Files.readAllBytes(saved.toPath());
        // A 44-byte header plus 2 bytes per sample handed out, including the read that was in
        // flight at the pause: for example, 16000 samples give 32044 bytes.
        assertEquals(44 + 2L * count, wav.length);
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // The RIFF size excludes its own 8-byte id and size field; offset 24 holds the sample rate
        // and offset 40 holds the data size.
        assertEquals(wav.length - 8, in.getInt(4));
        assertEquals(16000, in.getInt(24));
        assertEquals(wav.length - 44, in.getInt(40));
        // Every sample must equal tone(i) in order, so no sample was lost or repeated across the
        // pause and resume.
        for (int i = 0; i < count; i++) {
            assertEquals("sample " + i, tone(i), in.getShort(44 + 2 * i));
        }
        // Duration is count / 16000 s. The waveform check that follows expects one bar per 640
        // samples (40 ms): 16640 samples give 26 bars plus 16 grid lines, which is 42.
        assertEquals(count / 16000.0, Fixtures.duration(saved), 0.001);
        // one bar per 40 ms chunk over the 16 grid lines
        assertEquals(16 + count / 640, waveformLines());

        // Saving opens the player on the file, closes the screen, returns the helper to IDLE and
        // clears the stored in-progress path.
        assertEquals(saved, Fixtures.played());
        assertTrue(rec.isFinishing());
        assertEquals(RecordState.IDLE, RecorderHelper.getInstance().getState());
        assertEquals("", SettingUtils.getCurrentRecordPath());
    }

    @Test
    public void theTakeShowsARecordingNotificationUntilItIsDiscarded() throws Exception {
        // Android runs the service that the screen starts, and destroys it when the screen stops it.
        Intent started = shadowOf(app).getNextStartedService();
        // Recording made the screen start RecorderService; the captured intent is consumed here.
        assertEquals(RecorderService.class.getName(), started.getComponent().getClassName());
        // Building the service from the captured intent gives it the same extras the screen sent;
        // it is created and sent one start command with flags 0 and start id 1.
        ServiceController<RecorderService> service = Robolectric.buildService(RecorderService.class, started).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, titled with the app name, with the recording text,
        // ongoing, and on the recorder channel.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.audio_recording), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.recorder_notification_channel), manager.getNotificationChannel(notification.getChannelId()).getName());

        // Discarding is done while paused; it must stop the service, and destroying the service
        // must remove its notification.
        tapRecordButton(); // pause
        Fixtures.tap(rec.findViewById(R.id.btn_record_delete));
        Fixtures.tap(rec.getWindow().getDecorView(), app.getString(R.string.ok));
        assertEquals(RecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void discardDeletesTheTakeAndLeavingMidRecordingAsksFirst() throws Exception {
        Fixtures.await(() -> samples.get() >= 4000);
        // The take file exists on disk while recording, before any save.
        File take = new File(RecorderHelper.getInstance().getCurrentPath());
        assertTrue(take.exists());
        tapRecordButton(); // pause
        Fixtures.tap(rec.findViewById(R.id.btn_record_delete));
        Fixtures.tap(rec.getWindow().getDecorView(), app.getString(R.string.ok));
        // Deletion can finish after the tap returns, hence the wait; the screen then resets its
        // timer and waveform and stays open.
        Fixtures.await(() -> !take.exists());
        assertEquals(app.getString(R.string.record_delete), ShadowToast.getTextOfLatestToast());
        assertEquals("00:00.00", ((TextView) rec.findViewById(R.id.txtProgress)).getText().toString());
        assertEquals(16, waveformLines());
        assertFalse(rec.isFinishing());

        tapRecordButton(); // a new take
        // A second take is started from the same button, and the test waits until its file holds
        // more than 8000 bytes.
        Fixtures.await(() -> new File(RecorderHelper.getInstance().getCurrentPath()).length() > 8000);
        File second = new File(RecorderHelper.getInstance().getCurrentPath());
        // Back while recording neither stops the take nor closes the screen; it asks first, and
        // choosing exit closes the screen and deletes the take.
        rec.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecordState.RECORDING, RecorderHelper.getInstance().getState());
        assertFalse(rec.isFinishing());
        Fixtures.tap(rec.getWindow().getDecorView(), app.getString(R.string.exit_));
        assertTrue(rec.isFinishing());
        Fixtures.await(() -> !second.exists());
        // Nothing is left in the folder after the take is discarded.
        assertEquals(0, files().length);
    }
}
