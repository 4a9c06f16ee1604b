package com.tools.zhjun.audioeditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.huawei.hms.audioeditor.ui.editor.export.AudioExportActivity;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.ui.activity.AudioFilePickerActivity;
import com.tools.zhjun.audioeditor.ui.activity.MainActivity;
import com.tools.zhjun.audioeditor.ui.activity.PlayMusicActivity;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Editing in the editor kit's stand-in, reached from the home screen and from the list's sheet. */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiAudioEditorUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File music = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    private File opening;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        opening = Fixtures.playable(Fixtures.tone(music, "开场.mp3", 2));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private List<String> audioList() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AudioListFragment) {
                List<String> paths = new ArrayList<>();
                RecyclerView list = fragment.requireView().findViewById(R.id.recyclerview);
                for (AudioBean bean : ((BaseQuickAdapter<AudioBean, ?>) list.getAdapter()).getData()) {
                    paths.add(bean.filePath);
                }
                return paths;
            }
        }
        throw new AssertionError("no audio list");
    }

    /** Opens a picker screen from an intent and waits until it lists the file. */
    private AudioFilePickerActivity picker(Intent intent, String fileName) throws InterruptedException {
        AudioFilePickerActivity picker = Robolectric.buildActivity(AudioFilePickerActivity.class, intent).setup().get();
        Fixtures.await(() -> Fixtures.findText(picker.getWindow().getDecorView(), fileName) != null);
        return picker;
    }

    @Test
    public void startEditOpensThePickedFileAndExportOpensThePlayerRefreshesTheListAndClosesTheScreens() throws Exception {
        File ending = Fixtures.playable(Fixtures.tone(music, "结尾.mp3", 3));
        Fixtures.tap(main.findViewById(R.id.start_edit));
        AudioFilePickerActivity picker = picker(shadowOf(main).getNextStartedActivity(), "开场.mp3");
        Fixtures.tap(Fixtures.findText(picker.getWindow().getDecorView(), "开场.mp3"));
        AudioClipsActivity clips = Robolectric.buildActivity(AudioClipsActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        assertNotNull(Fixtures.findText(clips.getWindow().getDecorView(), "开场.mp3"));

        // 添加音频: the editor asks the app's picker by action, without extras, for a result
        clips.findViewById(android.R.id.button2).performClick();
        Intent choose = shadowOf(clips).getNextStartedActivity();
        assertEquals(AudioFilePickerActivity.class.getName(),
                app.getPackageManager().resolveActivity(choose, 0).activityInfo.name);
        AudioFilePickerActivity chooser = picker(new Intent(choose), "结尾.mp3");
        Fixtures.tap(Fixtures.findText(chooser.getWindow().getDecorView(), "结尾.mp3"));
        assertTrue(chooser.isFinishing());
        assertEquals(200, shadowOf(chooser).getResultCode());
        Intent chosen = shadowOf(chooser).getResultIntent();
        assertEquals(List.of(ending.getPath()), chosen.getStringArrayListExtra("audio_path_list"));
        shadowOf(clips).receiveResult(choose, 200, chosen);
        assertNotNull(Fixtures.findText(clips.getWindow().getDecorView(), "结尾.mp3"));

        clips.findViewById(android.R.id.button1).performClick(); // 导出
        AudioExportActivity export = Robolectric.buildActivity(AudioExportActivity.class,
                shadowOf(clips).getNextStartedActivity()).setup().get();
        export.findViewById(android.R.id.button1).performClick(); // 开始导出
        Fixtures.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent play = shadowOf(picker).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), play.getComponent().getClassName());
        File exported = new File(((AudioBean) play.getBundleExtra(PlayMusicActivity.KEY_INTENT_BUNDLE)
                .getSerializable(PlayMusicActivity.KEY_INTENT_FILE_PATH)).filePath);
        assertEquals(music, exported.getParentFile());
        assertEquals(5.0, Fixtures.duration(exported), 0.1);
        Fixtures.await(() -> audioList().contains(exported.getPath()));
        assertTrue(picker.isFinishing());
        assertFalse(clips.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(export.isFinishing());
        assertTrue(clips.isFinishing());
    }

    @Test
    public void listSheetItemEditOpensTheEditorOnThatFile() throws Exception {
        Fixtures.await(() -> audioList().size() == 1);
        main.findViewById(R.id.tab_2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = (View) Fixtures.findText(main.getWindow().getDecorView(), "开场.mp3").getParent().getParent();
        Fixtures.tap(row.findViewById(R.id.more));
        Thread.sleep(1000); // past the guard against double taps
        Fixtures.tap(Fixtures.findText(main.getWindow().getDecorView(), app.getString(R.string.audio_extraction_clip)));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioClipsActivity.class.getName(), edit.getComponent().getClassName());
        AudioClipsActivity clips = Robolectric.buildActivity(AudioClipsActivity.class, edit).setup().get();
        assertNotNull(Fixtures.findText(clips.getWindow().getDecorView(), opening.getName()));
    }
}
