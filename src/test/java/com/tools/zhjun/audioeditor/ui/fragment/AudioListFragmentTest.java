/*
 * Robolectric test of the audio list tab. It writes tone files into the folder the app lists,
 * opens the home activity and reads each row back as name, duration and format, where a tone's
 * third argument becomes the shown duration (2 gives 00:02). The same list is then reloaded by two
 * RxBus posts: the fragment's own event key after a file is added, and an UpdateAudioListEvent
 * after the folder is emptied. After each post the test waits on the row count. The helpers row
 * and text read a row's TextViews by id.
 */
package com.tools.zhjun.audioeditor.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.event.UpdateAudioListEvent;
import com.tools.zhjun.audioeditor.ui.activity.MainActivity;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** The second tab lists the audio folder newest first, reloads when asked, and shows the empty view for an empty folder. */
@RunWith(RobolectricTestRunner.class)
public class AudioListFragmentTest {

    @Test
    public void listShowsFilesNewestFirstAndReloads() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        File old = Fixtures.tone(dir, "old.mp3", 2);
        // Backdating old.mp3 is what makes it sort after the later-written fresh.wav; the row
        // order checks rest on this.
        old.setLastModified(1_000_000_000_000L);
        Fixtures.tone(dir, "fresh.wav", 1);
        MainActivity main = Fixtures.home();
        RecyclerView list = Fixtures.audioList(main);
        Fixtures.await(() -> list.getChildCount() == 2);
        assertEquals("fresh.wav 时长：00:01 格式：wav", row(list, 0));
        assertEquals("old.mp3 时长：00:02 格式：mp3", row(list, 1));
        assertEquals("大小：" + Formatter.formatFileSize(main, old.length()), text(list.getChildAt(1), R.id.filesize));

        Fixtures.tone(dir, "new.mp3", 3);
        // The fragment's key string itself is posted, not an event object; new.mp3, the newest
        // file, must then come first.
        RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
        Fixtures.await(() -> list.getChildCount() == 3);
        assertEquals("new.mp3 时长：00:03 格式：mp3", row(list, 0));

        for (File file : dir.listFiles(File::isFile)) {
            file.delete();
        }
        RxBus.get().post(new UpdateAudioListEvent());
        // With the folder empty the list keeps one row that has no filename view, which is the
        // empty view rather than an audio row.
        Fixtures.await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.filename) == null);
        ArrayList<View> empty = new ArrayList<>();
        list.findViewsWithText(empty, main.getString(R.string.layout_empty), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, empty.size());
    }

    /** Name, duration and format shown in a row. */
    private static String row(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        return text(row, R.id.filename) + " " + text(row, R.id.duration) + " " + text(row, R.id.format);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
