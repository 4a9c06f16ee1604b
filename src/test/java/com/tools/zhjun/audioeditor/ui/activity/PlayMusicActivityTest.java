/*
 * Exercises PlayMusicActivity bound to a PlayMusicService instance that the test creates itself.
 * Setup writes a.mp3 (2 s, older) and b.wav (3 s), so the home list's first row is b.wav.
 * openPlayer taps that row, builds the service and routes the activity's bind to it. With the
 * Choreographer paused, the test advances the main looper itself in 16 ms frames, and frames polls
 * until a condition holds. The tests cover play, pause, seek, step, loop, the info, share, save
 * and delete actions, and a track that fails during playback or fails to open. The service is
 * destroyed after each test.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.BackgroundPlayTime;
import com.tools.zhjun.audioeditor.service.PlayMusicService;
import com.tools.zhjun.audioeditor.ui.fragment.adapter.AudioListAdapter;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The player, opened from the newest row of the audio tab (b.wav, 3 s; then a.mp3, 2 s), and its file actions. */
@RunWith(RobolectricTestRunner.class)
public class PlayMusicActivityTest {

    /**
     * Set before each test: the home activity, its audio list, and the b.wav file, whose path the
     * failure tests use to set up the shadow media player.
     */
    private MainActivity main;
    private RecyclerView list;
    /**
     * Stays null until openPlayer runs, hence the null check in stopPlaying.
     */
    private PlayMusicService service;
    private File b;

    @Before
    public void listTwoFiles() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        // a.mp3 gets an older timestamp, so b.wav sorts first as row 0.
        Fixtures.tone(dir, "a.mp3", 2).setLastModified(1_000_000_000_000L);
        b = Fixtures.tone(dir, "b.wav", 3);
        main = Fixtures.home();
        list = Fixtures.audioList(main);
        // The list fills later, and both rows must be shown before a test taps one.
        Fixtures.await(() -> list.getChildCount() == 2);
    }

    /** A service left playing would keep posting its clock into the next test. */
    @After
    public void stopPlaying() {
        if (service != null) {
            service.onDestroy();
        }
    }

    @Test
    public void tappedRowPlaysPausesSeeksStepsAndLoops() throws Exception {
        PlayMusicActivity player = openPlayer();
        TextView title = player.findViewById(R.id.titleName);
        // The title is the file name without its extension.
        assertEquals("b", title.getText());
        // Opening the player starts playback at once; the two clicks below pause it and resume it.
        assertTrue(service.isPlaying());
        player.findViewById(R.id.play).performClick();
        assertFalse(service.isPlaying());
        player.findViewById(R.id.play).performClick();
        assertTrue(service.isPlaying());

        SeekBar seek = player.findViewById(R.id.progressBar);
        // The seek bar's range is the track length in ms: 3000 for the 3 s b.wav.
        assertEquals(3000, seek.getMax());
        seek.setProgress(2000);
        // The seek is made from the stop-tracking callback, called here by hand as the end of a
        // drag would call it.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // The time label changes only through later looper work, so frames are run until it reads
        // two seconds.
        frames(() -> "00:02".contentEquals(((TextView) player.findViewById(R.id.currTime)).getText()));

        // Looping is on at first. Turned off, a track goes on to the next when it ends; it turns on again.
        ImageView loop = player.findViewById(R.id.loop);
        assertEquals(R.drawable.icon_loop_1, shadowOf(loop.getDrawable()).getCreatedFromResId());
        loop.performClick();
        assertEquals(R.drawable.icon_loop, shadowOf(loop.getDrawable()).getCreatedFromResId());

        // With looping off, next moves to a.mp3 and prev moves back to b.wav, each shown after one
        // frame.
        player.findViewById(R.id.next).performClick();
        frame();
        assertEquals("a", title.getText());
        player.findViewById(R.id.prev).performClick();
        frame();
        assertEquals("b", title.getText());
        // Running frames lets b.wav play to its end; with looping off, a.mp3 must then start and
        // keep playing.
        frames(() -> "a".contentEquals(title.getText()));
        assertTrue(service.isPlaying());

        loop.performClick();
        assertEquals(R.drawable.icon_loop_1, shadowOf(loop.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playerShowsInfoSharesSavesAndDeletes() throws Exception {
        PlayMusicActivity player = openPlayer();
        player.findViewById(R.id.info).performClick();
        frame();
        // The info dialog's form field must show b.wav's format.
        TextView form = Fixtures.dialog(MessageDialog.class).getDialogView().findViewById(R.id.form);
        assertEquals("格式：wav", form.getText());

        player.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share is wrapped in a chooser, and the inner intent's stream URI is checked in full:
        // the file provider's authority and the path under which b.wav is shared.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.tools.zhjun.audioeditor.mFileprovider/app_files/Music/b.wav", uri.toString());

        // Saving to the public music directory needs external storage mounted, as in the editor
        // test.
        Fixtures.mountStorage();
        player.findViewById(R.id.save).performClick();
        frame();
        Fixtures.dialog(MessageDialog.class).getDialogImpl().btnSelectPositive.performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "b.wav");
        // The save finishes later; equal length shows that the whole file was copied.
        frames(() -> saved.length() == b.length());

        player.findViewById(R.id.btn).performClick();
        frame();
        Fixtures.dialog(MessageDialog.class).getDialogImpl().btnSelectPositive.performClick();
        AudioListAdapter rows = (AudioListAdapter) list.getAdapter();
        // The wait compares list references and ends once the adapter holds a different list,
        // which must then hold only a.mp3.
        List<AudioBean> before = rows.getData();
        frames(() -> !b.exists() && rows.getData() != before);
        assertEquals(1, rows.getData().size());
        assertEquals("a.mp3", rows.getData().get(0).fileName);
        // Deleting the track closes the player and stops playback.
        assertTrue(player.isFinishing());
        assertFalse(service.isPlaying());
    }

    @Test
    public void aTrackThatFailsWhilePlayingGivesWayToTheNextOne() throws Exception {
        // b.wav is given 3000 ms with an unknown error at 500 ms; the player must move on to a.mp3
        // and keep playing.
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(3000, 0);
        failing.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(b.getPath()), failing);
        PlayMusicActivity player = openPlayer();
        frames(() -> "a".contentEquals(((TextView) player.findViewById(R.id.titleName)).getText()));
        frame();
        assertTrue(service.isPlaying());
    }

    @Test
    public void aTrackThatCannotOpenLeavesNoClockTickingOnceTheNextIsPaused() throws Exception {
        // Opening b.wav throws, so playback never starts on the first track.
        ShadowMediaPlayer.addException(DataSource.toDataSource(b.getPath()), new IOException("unreadable"));
        PlayMusicActivity player = openPlayer();
        assertFalse(service.isPlaying());
        // Next opens a.mp3, and play then pauses it, so nothing is playing afterwards.
        player.findViewById(R.id.next).performClick();
        frame();
        player.findViewById(R.id.play).performClick();
        assertFalse(service.isPlaying());
        AtomicInteger ticks = new AtomicInteger();
        // The subscriber counts every BackgroundPlayTime event; the trampoline thread runs it on
        // the posting thread, so ticks are counted without running the looper.
        RxBus.get().register(new Object() {
            @Subscribe(thread = EventThread.TRAMPOLINE)
            public void tick(BackgroundPlayTime time) {
                ticks.incrementAndGet();
            }
        });
        // For 200 ms of real time no tick may arrive, so nothing is left posting the play time
        // after the failed open and the pause.
        Thread.sleep(200);
        assertEquals(0, ticks.get());
    }

    /**
     * Taps the first row and opens the player it starts, bound to the service. Frames then wait for the
     * test's clock: else the turning record's frames move the clock, and the tracks, on at every idle.
     */
    private PlayMusicActivity openPlayer() {
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        // The service is built directly, and any bind to PlayMusicService gets its binder, so the
        // activity and the test share this one instance.
        service = Robolectric.setupService(PlayMusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayMusicService.class), service.onBind(intent));
        // The Choreographer is paused before the activity is built, so frames advance only when
        // frame() idles the looper.
        ShadowChoreographer.setPaused(true);
        PlayMusicActivity player = Robolectric.buildActivity(PlayMusicActivity.class, intent).setup().get();
        frame();
        return player;
    }

    /** Runs the main looper through the next frame: until then a pending layout holds back posted work. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Runs frames until the condition holds (30 s at most, as Fixtures.await). */
    private static void frames(BooleanSupplier condition) throws InterruptedException {
        // Each try sleeps 10 ms of real time for background threads, then advances one frame; the
        // assert after the loop fails the test if the condition never held.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            frame();
        }
        assertTrue(condition.getAsBoolean());
    }
}

