/*
 * Runs change voice, vocal extraction and two-file mixing end to end on a fixed 360×640 dp xhdpi
 * screen. Each test makes tone files in the app's audio folder, opens a job screen from the home
 * grid through the file picker, starts the job, and waits for the wait dialog to close or for the
 * next activity to start. Outputs are measured with ffmpeg: zero-crossing rate stands in for
 * pitch, and duration and mean level check the mix. openFromGrid and mixFromGrid set main to the
 * home screen, and assertPlayerOpensAndListShows reads its list, so one of them must run before
 * that assertion.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static com.tools.zhjun.audioeditor.Fixtures.await;
import static com.tools.zhjun.audioeditor.Fixtures.find;
import static com.tools.zhjun.audioeditor.Fixtures.launched;
import static com.tools.zhjun.audioeditor.Fixtures.meanDb;
import static com.tools.zhjun.audioeditor.Fixtures.row;
import static com.tools.zhjun.audioeditor.Fixtures.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Changing a voice, extracting vocals and mixing two files, as a user runs them from the home grid,
 * on tones made here; outputs checked with ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceMixJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The user-visible audio folder: inputs are made here, and saved outputs are expected here.
     */
    private final File dir = new File(SDCardUtils.getAduioPath());
    /** Where change voice writes its previews. */
    private final File cache = new File(SDCardUtils.getAudioCatchPath());
    /**
     * Set by openFromGrid and mixFromGrid; listSheetOpensChangeVoice leaves it unset because it
     * never calls that assertion.
     */
    private MainActivity main;

    @Test
    public void changeVoiceWritesAHigherVoiceToPreviewAndSave() throws Exception {
        // Collects the shadow of every MediaPlayer created, so the last entry is the one the
        // preview started.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        File song = Fixtures.tone(dir, "song.wav", 2);
        ActivityController<ChangeVoiceActivity> screen = openFromGrid("变声", song, ChangeVoiceActivity.class);
        ChangeVoiceActivity voice = screen.get();

        tap(row(voice.getWindow().getDecorView(), "萝莉"));
        // The wait dialog closing marks the end of the change.
        await(() -> !WaitDialog.getInstance().isShow());
        // The preview is written to the cache folder with a "song_" prefix, and nothing with that
        // prefix appears in the audio folder.
        File[] outs = cache.listFiles((d, n) -> n.startsWith("song_"));
        assertEquals(1, outs.length);
        assertEquals("the preview stays out of my audio", 0, dir.listFiles((d, n) -> n.startsWith("song_")).length);
        // "萝莉" raises the pitch 1.5x against "原声", which keeps the file itself.
        assertEquals(1.5, zeroCrossingRate(outs[0]) / zeroCrossingRate(song), 0.1);

        Fixtures.playable(outs[0]);
        tap(voice.findViewById(R.id.play));
        // The most recently created player is the preview's, and tapping play must have started
        // it.
        ShadowMediaPlayer preview = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());

        // Saving must keep the preview's sound: its zero-crossing rate matches to 1e-6.
        tap(voice.findViewById(R.id.savebtn));
        saveAs(voice, "高音");
        File saved = new File(dir, "高音.wav");
        assertPlayerOpensAndListShows(voice, saved);
        assertEquals(zeroCrossingRate(outs[0]), zeroCrossingRate(saved), 1e-6);

        // Destroying the screen must release the preview player, leaving it in END.
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, preview.getState());
    }

    @Test
    public void stopCancelsTheRunningChange() throws Exception {
        // The tone is long enough that the change is still running when it is cancelled.
        File song = Fixtures.tone(dir, "long.mp3", 300);
        ChangeVoiceActivity voice = openFromGrid("变声", song, ChangeVoiceActivity.class).get();

        tap(row(voice.getWindow().getDecorView(), "怪兽"));
        // The output file appearing in the cache shows the change has started.
        await(() -> cache.listFiles((d, n) -> n.startsWith("long_")).length == 1);
        // A full back-key press (down, then up) asks to stop, and confirming must remove the
        // partial output and close the wait dialog.
        voice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        voice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        tap(voice.getWindow().getDecorView(), "确定");
        await(() -> cache.listFiles((d, n) -> n.startsWith("long_")).length == 0 && !WaitDialog.getInstance().isShow());
    }

    @Test
    public void aFailedChangeIsToldAndTheOriginalIsCheckedAgain() throws Exception {
        File song = Fixtures.tone(dir, "gone.wav", 1);
        ChangeVoiceActivity voice = openFromGrid("变声", song, ChangeVoiceActivity.class).get();
        // Deleting the source before the change leaves nothing for the change to read.
        assertTrue(song.delete()); // nothing left for the change to read

        tap(row(voice.getWindow().getDecorView(), "萝莉"));
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("变声失败，错误码："));
        assertFalse(WaitDialog.getInstance().isShow());
        // After the failure, the 萝莉 row loses its selection background and 原声 is selected again.
        assertEquals(View.INVISIBLE, row(voice.getWindow().getDecorView(), "萝莉").findViewById(R.id.bg).getVisibility());
        assertEquals(View.VISIBLE, row(voice.getWindow().getDecorView(), "原声").findViewById(R.id.bg).getVisibility());
    }

    @Test
    public void extractVocalsWritesTheVocalsAndOpensThePlayer() throws Exception {
        // This form of tone takes an ffmpeg source description instead of a length.
        File song = Fixtures.tone(dir, "duet.wav", "sine=frequency=1000:duration=2");
        ExtractVocalsActivity vocals = openFromGrid("提取人声", song, ExtractVocalsActivity.class).get();

        tap(vocals.findViewById(R.id.separation));
        // Waiting for any started activity means the separation has finished and the player is
        // being opened.
        await(() -> shadowOf(vocals).peekNextStartedActivity() != null);
        // Exactly one output, prefixed 人声_, must be in the audio folder.
        File[] outs = dir.listFiles((d, n) -> n.startsWith("人声_"));
        assertEquals(1, outs.length);
        assertPlayerOpensAndListShows(vocals, outs[0]);
    }

    @Test
    public void mixDelaysTheSecondTrackByItsStartTimeAtEachTracksVolume() throws Exception {
        File bed = Fixtures.tone(dir, "bed.wav", 4);
        File beep = Fixtures.tone(dir, "beep.wav", 1);
        ActivityController<AudioBlendActivity> screen = mixFromGrid(bed);
        AudioBlendActivity blend = screen.get();

        tap(blend.findViewById(R.id.blend));
        // With only one track, the blend button shows a toast asking for two.
        assertEquals(app.getString(R.string.blend_need_2_audio), ShadowToast.getTextOfLatestToast());

        tap(blend.findViewById(R.id.inputaudio));
        // The mix screen is paused while the picker covers it and resumed afterwards, so it can
        // take up the added file.
        screen.pause();
        ActivityController<AudioFilePickerActivity> more = open(AudioFilePickerActivity.class);
        tap(row(more.get().getWindow().getDecorView(), beep.getName()).findViewById(R.id.checkbox));
        tap(more.get().findViewById(R.id.complete));
        more.pause().stop().destroy();
        screen.resume();
        SeekBar start = row(blend.getWindow().getDecorView(), "beep.wav").findViewById(R.id.time_seekbar);
        // The mix is read from 2.1 s onward, so start progress 2 is taken as a 2-second delay for
        // beep.
        start.setProgress(2);
        SeekBar mainVolume = row(blend.getWindow().getDecorView(), "bed.wav").findViewById(R.id.voice_seekbar);
        // The main track is muted and the second track is set to 50 %.
        mainVolume.setProgress(0);
        SeekBar subVolume = row(blend.getWindow().getDecorView(), "beep.wav").findViewById(R.id.voice_seekbar);
        subVolume.setProgress(50);

        tap(blend.findViewById(R.id.blend));
        saveAs(blend, "混音");
        File mixed = new File(dir, "混音.wav");
        assertPlayerOpensAndListShows(blend, mixed);
        // The mix lasts as long as the 4-second bed track.
        assertEquals(4, Fixtures.duration(mixed), 0.1);
        // With the main track at 0 and beep not yet started, the first 1.9 s must be near silence.
        assertTrue("main track at 0 %", meanDb(mixed, 0, 1.9) < -80);
        // Half amplitude is 20·log10(0.5) ≈ −6 dB, so a 0.8 s window of the mix after the delay
        // sits about 6 dB below the same length of beep alone.
        assertEquals("second track at 50 %", meanDb(beep, 0.1, 0.8) - 6, meanDb(mixed, 2.1, 0.8), 0.5);
    }

    @Test
    public void deletingTheLongestTrackLeavesTheOtherAsLongestAtItsVolume() throws Exception {
        File bed = Fixtures.tone(dir, "bed.wav", 4);
        File beep = Fixtures.tone(dir, "beep.wav", 1);
        AudioBlendActivity blend = mixFromGrid(bed, beep).get();
        SeekBar volume = row(blend.getWindow().getDecorView(), "beep.wav").findViewById(R.id.voice_seekbar);
        volume.setProgress(50);

        // Removing bed makes beep the longest track: its start control is hidden, and its volume
        // stays at 50.
        tap(row(blend.getWindow().getDecorView(), "bed.wav").findViewById(R.id.delete));
        View left = row(blend.getWindow().getDecorView(), "beep.wav");
        assertEquals(View.GONE, left.findViewById(R.id.time_seekbar).getVisibility());
        assertEquals(50, ((SeekBar) left.findViewById(R.id.voice_seekbar)).getProgress());
    }

    @Test
    public void mixTakesOnlyTwoOfThreePickedFiles() throws Exception {
        File a = Fixtures.tone(dir, "a.wav", "sine=frequency=440:duration=1");
        File b = Fixtures.tone(dir, "b.wav", "sine=frequency=550:duration=1");
        File c = Fixtures.tone(dir, "c.wav", "sine=frequency=660:duration=1");
        AudioBlendActivity blend = mixFromGrid(a, b, c).get();

        // Picking three files shows a toast that only two are supported, and only two rows are
        // listed.
        assertEquals(app.getString(R.string.blend_audio_2_support), ShadowToast.getTextOfLatestToast());
        RecyclerView list = blend.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void listSheetOpensChangeVoice() throws Exception {
        File song = Fixtures.tone(dir, "song.wav", 1);
        // Opening the list's action sheet on a file and choosing 变声 starts ChangeVoiceActivity
        // with that file's bean.
        Fixtures.sheet(Fixtures.home(), song.getName(), "变声");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeVoiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), ((AudioBean) intent.getBundleExtra("bundle").getSerializable("audioBean")).filePath);
    }

    /** Home grid item label, then the file in the picker's list: the screen the picker opens. */
    private <T extends Activity> ActivityController<T> openFromGrid(String label, File file, Class<T> type) throws Exception {
        main = Fixtures.home();
        tap(main.getWindow().getDecorView(), label);
        tap(launched(AudioFilePickerActivity.class).getWindow().getDecorView(), file.getName());
        return open(type);
    }

    /** Home grid 音频混合, the files checked in the picker, 完成: the mix screen. */
    private ActivityController<AudioBlendActivity> mixFromGrid(File... files) throws Exception {
        main = Fixtures.home();
        tap(main.getWindow().getDecorView(), "音频混合");
        AudioFilePickerActivity picker = launched(AudioFilePickerActivity.class);
        for (File file : files) {
            tap(row(picker.getWindow().getDecorView(), file.getName()).findViewById(R.id.checkbox));
        }
        tap(picker.findViewById(R.id.complete));
        return open(AudioBlendActivity.class);
    }

    /** The screen of that type that the app started next, for tests that pause, resume or destroy it. */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Zero-crossing rate (crossings per sample) of the first channel: rises with the pitch. */
    private static double zeroCrossingRate(File file) throws Exception {
        String log = Fixtures.run("ffmpeg", "-i", file.getPath(), "-af", "astats", "-f", "null", "-");
        Matcher m = Pattern.compile("Zero crossings rate: ([\\d.]+)").matcher(log);
        assertTrue(log, m.find());
        return Double.parseDouble(m.group(1));
    }

    /**
     * Types the name into the save dialog, then confirms it with 确定.
     */
    private static void saveAs(Activity screen, String name) throws InterruptedException {
        Fixtures.type(screen, name);
        tap(screen.getWindow().getDecorView(), "确定");
    }

    /**
     * The saved file must be the one the player opened, the job screen must be closing, and the
     * home list must eventually show the file's name.
     */
    private void assertPlayerOpensAndListShows(Activity screen, File saved) throws Exception {
        assertEquals(saved, Fixtures.played());
        assertTrue(screen.isFinishing());
        await(() -> find(main.getWindow().getDecorView(), saved.getName()) != null);
    }
}
