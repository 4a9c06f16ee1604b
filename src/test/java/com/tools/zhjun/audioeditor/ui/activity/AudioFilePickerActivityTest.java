/*
 * Tests the picker opened from the home grid over two sources. One is a content provider
 * registered under the media store authority that returns one song from the downloads folder. The
 * other is the app's music folder, holding a one-second recording and an empty wav. In single-pick
 * mode a tap opens the convert screen with that file and closes the picker, but the empty file
 * only gets a toast. In multi-pick mode, checked rows from both tabs go to the merge screen
 * without the empty file, and complete with nothing checked gets a toast.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The picker from the home grid: a local-audio tab (the media database) and a tab of the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class AudioFilePickerActivityTest {

    /** The device's media database, as the local tab reads it: one song. */
    public static class Media extends ContentProvider {
        /**
         * The field is static so the provider, which Robolectric creates rather than the test, can
         * read the file that setUp made.
         */
        static File song;

        /**
         * Ignores projection, selection and order, and always returns the same four columns in a
         * single row; the 2000 ms duration is fixed and not read from the file.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION});
            cursor.addRow(new Object[]{song.getPath(), song.getName(), song.length(), 2000});
            return cursor;
        }

        // nothing else is asked of it
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private File take;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Media.song = Fixtures.tone(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "晴天.mp3", 2);
        // Registered under MediaStore.AUTHORITY, this provider answers the local tab's media
        // queries in place of the device database.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File music = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        take = Fixtures.tone(music, "会议录音.wav", 1);
        // The file is created empty on purpose, because the picker must list it yet refuse to pass
        // it on.
        new File(music, "空.wav").createNewFile();
        main = Fixtures.home();
    }

    private AudioFilePickerActivity openFromGrid(int name) throws Exception {
        // Taps the grid entry labelled with the given string resource, then waits until a row from
        // each tab has loaded, so later lookups don't race the lists' loading.
        Fixtures.tap(main.findViewById(R.id.recyclerView), app.getString(name));
        AudioFilePickerActivity picker = Fixtures.launched(AudioFilePickerActivity.class);
        View screen = picker.getWindow().getDecorView();
        Fixtures.await(() -> Fixtures.find(screen, "晴天.mp3") != null && Fixtures.find(screen, "空.wav") != null);
        return picker;
    }

    /** The check box of the row that shows name. */
    private static View checkBox(View screen, String name) throws InterruptedException {
        return Fixtures.row(screen, name).findViewById(R.id.checkbox);
    }

    @Test
    public void bothTabsListFilesAndASinglePickOpensItsScreenButNotForAnEmptyFile() throws Exception {
        AudioFilePickerActivity picker = openFromGrid(R.string.audio_format);
        View screen = picker.getWindow().getDecorView();
        // In single-pick mode, the complete button and the row check boxes are hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.complete).getVisibility());
        assertEquals(View.GONE, checkBox(screen, "会议录音.wav").getVisibility());

        Fixtures.tap(Fixtures.find(screen, "空.wav")); // no length, no size
        assertEquals(app.getString(R.string.durtion_0), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());

        Fixtures.tap(Fixtures.find(screen, "会议录音.wav"));
        Intent convert = shadowOf(picker).getNextStartedActivity();
        assertEquals(AudioConvertActivity.class.getName(), convert.getComponent().getClassName());
        // The started intent carries the chosen file as a serialized AudioBean under audioBean,
        // inside the bundle extra.
        AudioBean bean = (AudioBean) convert.getBundleExtra("bundle").getSerializable("audioBean");
        assertEquals(take.getPath(), bean.filePath);
        assertTrue(picker.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void multiPickChecksRowsOfBothTabsAndCompleteOpensMergingButNotForNoRows() throws Exception {
        AudioFilePickerActivity picker = openFromGrid(R.string.audio_merge);
        View screen = picker.getWindow().getDecorView();
        // Complete with nothing checked must be refused before any row is touched.
        Fixtures.tap(picker.findViewById(R.id.complete));
        assertEquals(app.getString(R.string.select_audio_file), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());

        // The empty file is checked first but must not be passed on, so only the other two reach
        // the merge screen.
        Fixtures.tap(checkBox(screen, "空.wav"));
        Fixtures.tap(checkBox(screen, "会议录音.wav"));
        Fixtures.tap(checkBox(screen, "晴天.mp3"));
        Fixtures.tap(picker.findViewById(R.id.complete));
        Intent merge = shadowOf(picker).getNextStartedActivity();
        assertEquals(AudioMergeActivity.class.getName(), merge.getComponent().getClassName());
        List<AudioBean> list = (List<AudioBean>) merge.getBundleExtra("bundle").getSerializable("list");
        // The list holds two entries, not three, because the empty file's check is dropped. Its
        // order follows the tabs, not the tap order, since the recording was checked before the
        // song.
        assertEquals(2, list.size());
        assertEquals(Media.song.getPath(), list.get(0).filePath); // local tab first
        assertEquals(take.getPath(), list.get(1).filePath);
        assertTrue(picker.isFinishing());
    }
}
