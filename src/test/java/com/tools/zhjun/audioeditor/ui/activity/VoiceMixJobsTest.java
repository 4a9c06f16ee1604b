package com.tools.zhjun.audioeditor.ui.activity;

import static com.tools.zhjun.audioeditor.Fixtures.await;
import static com.tools.zhjun.audioeditor.Fixtures.meanDb;
import static com.tools.zhjun.audioeditor.Fixtures.playable;
import static com.tools.zhjun.audioeditor.Fixtures.zeroCrossingRate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 9's jobs as a user runs them from the home grid, on tones made here: change voice, extract
 * vocals, mix two files; outputs checked with ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VoiceMixJobsTest {

    private Application app;
    private File dir;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        dir = new File(SDCardUtils.getAduioPath());
        Fixtures.forgetTaps();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void changeVoiceWritesAHigherVoiceToPreviewAndSave() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        File song = tone("song.wav", "sine=frequency=440:duration=2");
        ActivityController<ChangeVoiceActivity> screen = openFromGrid("变声", song, ChangeVoiceActivity.class);
        ChangeVoiceActivity voice = screen.get();

        tap(row(voice, "萝莉"));
        await(() -> !WaitDialog.getInstance().isShow());
        File[] outs = cache().listFiles((d, n) -> n.startsWith("song_"));
        assertEquals(1, outs.length);
        assertEquals("the preview stays out of my audio", 0, dir.listFiles((d, n) -> n.startsWith("song_")).length);
        // "萝莉" raises the pitch 1.5x against "原声", which keeps the file itself.
        assertEquals(1.5, zeroCrossingRate(outs[0]) / zeroCrossingRate(song), 0.1);

        playable(outs[0]);
        tap(voice.findViewById(R.id.play));
        ShadowMediaPlayer preview = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());

        tap(voice.findViewById(R.id.savebtn));
        saveAs(voice, "高音");
        File saved = new File(dir, "高音.wav");
        assertPlayerOpensAndListShows(voice, saved);
        assertEquals(zeroCrossingRate(outs[0]), zeroCrossingRate(saved), 1e-6);

        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, preview.getState());
    }

    @Test
    public void stopCancelsTheRunningChange() throws Exception {
        File song = tone("long.mp3", "sine=frequency=440:duration=300");
        ChangeVoiceActivity voice = openFromGrid("变声", song, ChangeVoiceActivity.class).get();

        tap(row(voice, "怪兽"));
        await(() -> cache().listFiles((d, n) -> n.startsWith("long_")).length == 1);
        voice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        voice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        tap(find(voice.getWindow().getDecorView(), "确定"));
        await(() -> cache().listFiles((d, n) -> n.startsWith("long_")).length == 0 && !WaitDialog.getInstance().isShow());
    }

    @Test
    public void extractVocalsWritesTheVocalsAndOpensThePlayer() throws Exception {
        File song = tone("duet.wav", "sine=frequency=1000:duration=2");
        ExtractVocalsActivity vocals = openFromGrid("提取人声", song, ExtractVocalsActivity.class).get();

        tap(vocals.findViewById(R.id.separation));
        await(() -> shadowOf(vocals).peekNextStartedActivity() != null);
        File[] outs = dir.listFiles((d, n) -> n.startsWith("人声_"));
        assertEquals(1, outs.length);
        assertPlayerOpensAndListShows(vocals, outs[0]);
    }

    @Test
    public void mixDelaysTheSecondTrackByItsStartTime() throws Exception {
        File bed = tone("bed.wav", "aevalsrc=0:d=4");
        File beep = tone("beep.wav", "sine=frequency=440:duration=1");
        tap(row(main, "音频混合"));
        AudioFilePickerActivity picker = open(main, AudioFilePickerActivity.class).get();
        check(picker, bed);
        tap(picker.findViewById(R.id.complete));
        ActivityController<AudioBlendActivity> screen = open(picker, AudioBlendActivity.class);
        AudioBlendActivity blend = screen.get();

        tap(blend.findViewById(R.id.blend));
        assertEquals(app.getString(R.string.blend_need_2_audio), ShadowToast.getTextOfLatestToast());

        tap(blend.findViewById(R.id.inputaudio));
        screen.pause();
        ActivityController<AudioFilePickerActivity> more = open(blend, AudioFilePickerActivity.class);
        check(more.get(), beep);
        Fixtures.forgetTaps();
        tap(more.get().findViewById(R.id.complete));
        more.pause().stop().destroy();
        screen.resume();
        idle();
        SeekBar start = (SeekBar) row(blend, "beep.wav").findViewById(R.id.time_seekbar);
        start.setProgress(2);

        tap(blend.findViewById(R.id.blend));
        saveAs(blend, "混音");
        File mixed = new File(dir, "混音.wav");
        assertPlayerOpensAndListShows(blend, mixed);
        assertEquals(4, Fixtures.duration(mixed), 0.1);
        assertTrue(meanDb(mixed, 0, 1.9) < -80);
        assertTrue(meanDb(mixed, 2.1, 0.8) > -30);
    }

    @Test
    public void mixTakesOnlyTwoOfThreePickedFiles() throws Exception {
        File a = tone("a.wav", "sine=frequency=440:duration=1");
        File b = tone("b.wav", "sine=frequency=550:duration=1");
        File c = tone("c.wav", "sine=frequency=660:duration=1");
        tap(row(main, "音频混合"));
        AudioFilePickerActivity picker = open(main, AudioFilePickerActivity.class).get();
        check(picker, a);
        check(picker, b);
        check(picker, c);
        tap(picker.findViewById(R.id.complete));
        AudioBlendActivity blend = open(picker, AudioBlendActivity.class).get();

        assertEquals(app.getString(R.string.blend_audio_2_support), ShadowToast.getTextOfLatestToast());
        RecyclerView list = blend.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void listSheetOpensChangeVoice() throws Exception {
        File song = tone("song.wav", "sine=frequency=440:duration=1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        tap(row(home, song.getName()).findViewById(R.id.more));
        tap(row(home, "变声"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeVoiceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), ((AudioBean) intent.getBundleExtra("bundle").getSerializable("audioBean")).filePath);
    }

    /** A tone in the audio folder that the app's players can open. */
    private File tone(String name, String source) throws Exception {
        return playable(Fixtures.tone(dir, name, source));
    }

    /** Home grid item label, then the file in the picker's list: the screen the picker opens. */
    private <T extends Activity> ActivityController<T> openFromGrid(String label, File file, Class<T> type) throws Exception {
        tap(row(main, label));
        AudioFilePickerActivity picker = open(main, AudioFilePickerActivity.class).get();
        tap(row(picker, file.getName()));
        return open(picker, type);
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    private static void check(AudioFilePickerActivity picker, File file) throws Exception {
        tap(row(picker, file.getName()).findViewById(R.id.checkbox));
    }

    private static void saveAs(Activity screen, String name) {
        EditText input = (EditText) find(screen.getWindow().getDecorView(), EditText.class);
        input.setText(name);
        tap(find(screen.getWindow().getDecorView(), "确定"));
    }

    private void assertPlayerOpensAndListShows(Activity screen, File saved) throws Exception {
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), player.getComponent().getClassName());
        AudioBean bean = (AudioBean) player.getBundleExtra(PlayMusicActivity.KEY_INTENT_BUNDLE)
                .getSerializable(PlayMusicActivity.KEY_INTENT_FILE_PATH);
        assertEquals(saved.getAbsolutePath(), bean.filePath);
        assertTrue(screen.isFinishing());
        await(() -> find(main.getWindow().getDecorView(), saved.getName()) != null);
    }

    /** The row (a RecyclerView child) that shows text in screen, once a list shows it. */
    private static View row(Activity screen, String text) throws Exception {
        await(() -> find(screen.getWindow().getDecorView(), text) != null);
        View v = find(screen.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The last shown view under v (the topmost dialog's first) that shows text (a String) or is of that class. */
    private static View find(View v, Object what) {
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = find(((ViewGroup) v).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        boolean match = what instanceof Class ? ((Class<?>) what).isInstance(v)
                : v instanceof TextView && what.equals(((TextView) v).getText().toString());
        return match && v.isShown() ? v : null;
    }

    /** Where change voice writes its previews. */
    private static File cache() {
        return new File(SDCardUtils.getAudioCatchPath());
    }

    private static void tap(View v) {
        v.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
