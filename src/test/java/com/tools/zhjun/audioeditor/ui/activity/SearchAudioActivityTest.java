/*
 * Seeds the app's music folder with three tone files, one Chinese-named WAV and two MP3s, and
 * opens the file picker through the home grid's format-conversion item. The search tests open the
 * search screen from the picker. They check matching by pinyin initials, case-insensitive Latin
 * text and Chinese substrings, and how list events posted on RxBus change what later searches look
 * in. The last test walks the deep-scan button through the all-files-access prompt. Results are
 * compared through the adapter's data, sorted by file name, rather than through row views.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.AudioListEvent;
import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.ui.activity.adapter.AudioSearchListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The picker's search (names and their pinyin) and deep scan, opened for converting (home grid 格式转换). */
@RunWith(RobolectricTestRunner.class)
public class SearchAudioActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the conversion intent's file path can be compared with it.
     */
    private File meeting;
    private AudioFilePickerActivity picker;

    @Before
    public void setUp() throws Exception {
        File music = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        meeting = Fixtures.tone(music, "会议录音.wav", 1);
        Fixtures.tone(music, "My Song.mp3", 1);
        Fixtures.tone(music, "重庆.mp3", 1);
        Fixtures.tap(Fixtures.home().findViewById(R.id.recyclerView), app.getString(R.string.audio_format));
        picker = Fixtures.launched(AudioFilePickerActivity.class);
    }

    /**
     * Reads the adapter's beans and sorts their names by natural String order (the null
     * comparator), so the filter's output order does not matter. Latin names sort before Chinese
     * ones by UTF-16 value, for example "My Song.mp3" < "会议录音.wav" < "重庆.mp3".
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (AudioBean bean : ((AudioSearchListAdapter) list.getAdapter()).getData()) {
            names.add(bean.fileName);
        }
        names.sort(null);
        return names;
    }

    /** Types the query and waits for the filter (it runs on its own thread) to show the expected rows. */
    private static void search(EditText editor, RecyclerView list, String query, String... expected)
            throws InterruptedException {
        editor.setText(query);
        // Compares against List.of(expected), so callers must pass expected names already in
        // sorted order.
        Fixtures.await(() -> names(list).equals(List.of(expected)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the rows out
    }

    @Test
    public void searchMatchesPinyinInitialsAndPlainNamesAndAPickOpensItsScreen() throws Exception {
        Fixtures.tap(picker.findViewById(R.id.search));
        SearchAudioActivity search = Fixtures.launched(SearchAudioActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // Waits until all three seeded files are loaded before any typing, so a filter cannot run
        // over a partial list.
        Fixtures.await(() -> list.getAdapter().getItemCount() == 3);
        EditText editor = search.findViewById(R.id.editor);

        // "hyly" matches the pinyin initials of 会议录音; "SONG" shows that Latin matching ignores
        // case; and an empty query brings back all three.
        search(editor, list, "hyly", "会议录音.wav");
        search(editor, list, "SONG", "My Song.mp3");
        search(editor, list, "", "My Song.mp3", "会议录音.wav", "重庆.mp3");
        search(editor, list, "会议", "会议录音.wav");
        // Picking a row starts AudioConvertActivity with the bean under "audioBean" inside the
        // "bundle" extra, then closes the search screen.
        Fixtures.tap(Fixtures.find(list, "会议录音.wav"));
        Intent convert = shadowOf(search).getNextStartedActivity();
        assertEquals(AudioConvertActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(meeting.getPath(), ((AudioBean) convert.getBundleExtra("bundle").getSerializable("audioBean")).filePath);
        assertTrue(search.isFinishing());
    }

    @Test
    public void aPickerTabsListArrivingAfterTheSearchsOwnLeavesTheResults() throws Exception {
        Fixtures.tap(picker.findViewById(R.id.search));
        SearchAudioActivity search = Fixtures.launched(SearchAudioActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        Fixtures.await(() -> list.getAdapter().getItemCount() == 3);
        // An event tagged "list_recorder" with an empty list, arriving after the search has its
        // own list, must not replace what is shown.
        RxBus.get().post(new AudioListEvent("list_recorder", new ArrayList<>())); // the recordings tab, late
        // Idling runs anything the post queued on the main looper before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aListReloadedAfterASearchIsWhatTheNextSearchLooksIn() throws Exception {
        Fixtures.tap(picker.findViewById(R.id.search));
        SearchAudioActivity search = Fixtures.launched(SearchAudioActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        Fixtures.await(() -> list.getAdapter().getItemCount() == 3);
        EditText editor = search.findViewById(R.id.editor);
        search(editor, list, "song", "My Song.mp3");

        File music = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        File song = Fixtures.tone(music, "新歌.mp3", 1);
        // An event with an empty tag carrying two beans replaces the list the search works over.
        RxBus.get().post(new AudioListEvent("", new ArrayList<>(List.of(AudioListRepository.createAudioBean(song),
                AudioListRepository.createAudioBean(new File(music, "重庆.mp3"))))));
        shadowOf(Looper.getMainLooper()).idle();
        // "xg" finds the new file, which was never among the seeded three; 重庆 is in the new list
        // but does not match.
        search(editor, list, "xg", "新歌.mp3");
    }

    @Test
    public void deepScanNeedsAllFilesAccessThenFindsAudioOutsideTheAppFolder() throws Exception {
        // A file outside the app folder, which only a deep scan can find.
        File elsewhere = new File(Environment.getExternalStorageDirectory(), "Download");
        elsewhere.mkdirs();
        Fixtures.tone(elsewhere, "老歌.mp3", 1);
        ShadowEnvironment.addExternalDir("sdcard"); // the primary volume that Environment.isExternalStorageManager() asks about
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // With the all-files-access app-op set to ignored, the first deep-scan tap starts nothing
        // directly and shows a prompt; its button opens the system settings page for that
        // permission.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);

        Fixtures.tap(picker.findViewById(R.id.deepScan));
        assertNull(shadowOf(picker).getNextStartedActivity());
        Fixtures.tap(picker.getWindow().getDecorView(), app.getString(R.string.to_open));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(picker).getNextStartedActivity().getAction());

        // Once the op is allowed, the same tap opens the search screen in scan mode, which lists
        // the three app files plus the Download one.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Fixtures.tap(picker.findViewById(R.id.deepScan));
        SearchAudioActivity scan = Fixtures.launched(SearchAudioActivity.class);
        RecyclerView list = scan.findViewById(R.id.recyclerview);
        Fixtures.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(List.of("My Song.mp3", "会议录音.wav", "老歌.mp3", "重庆.mp3"), names(list));
    }
}
