/*
 * Drives the batch editor end to end under Robolectric, with each step working on the files the
 * one before it left. Tone files are written into the audio folder, and the home screen's audio
 * list opens the editor. The editor's selection then feeds, in order, a delete, a copy to the
 * public music folder, a copy to a folder picked in FileListActivity, and a merge. The second test
 * taps a row while a deletion is still pending. Each started intent goes through delivered, so the
 * receiving activity reads its extras after a parcel round trip.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.ui.activity.adapter.AudioListEditorAdapter;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Batch editing, opened from the audio tab's header button on c.wav, b.wav, a.mp3 (newest first). */
@RunWith(RobolectricTestRunner.class)
public class EditorAudioListActivityTest {

    @Test
    public void editorSelectsDeletesCopiesAndMerges() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        File a = Fixtures.tone(dir, "a.mp3", 1);
        // Only a and b get fixed timestamps, with a older than b, while c keeps its creation time,
        // so the lists sort c, b, a and row 0 is c.wav.
        a.setLastModified(1_000_000_000_000L);
        File b = Fixtures.tone(dir, "b.wav", 1);
        b.setLastModified(1_100_000_000_000L);
        File c = Fixtures.tone(dir, "c.wav", 1);
        MainActivity main = Fixtures.home();
        RecyclerView list = Fixtures.audioList(main);
        Fixtures.await(() -> list.getChildCount() == 3);
        // The editor is opened from the button in the list's parent view, so the intent it
        // receives is the one the audio tab builds.
        Fixtures.tap(((View) list.getParent()).findViewById(R.id.btn));
        EditorAudioListActivity editor = Robolectric.buildActivity(EditorAudioListActivity.class,
                delivered(shadowOf(main).getNextStartedActivity())).setup().get();
        TextView title = editor.findViewById(R.id.titleName);
        RecyclerView rows = editor.findViewById(R.id.recyclerview);
        assertEquals("已选择 0 项", title.getText().toString());

        // Tapping row 0 selects c.wav, the newest file, so the delete below leaves b.wav and
        // a.mp3.
        Fixtures.tap(rows.getChildAt(0));
        assertEquals("已选择 1 项", title.getText().toString());
        Fixtures.tap(editor.findViewById(R.id.delete));
        Fixtures.tap(Fixtures.dialog(MessageDialog.class).getDialogImpl().btnSelectPositive);
        // Deletion finishes later, so the test waits until the file is gone and both the editor's
        // rows and the home tab's list are down to two.
        Fixtures.await(() -> !c.exists() && rows.getChildCount() == 2 && list.getChildCount() == 2);

        Fixtures.tap(editor.findViewById(R.id.selectall));
        assertEquals("已选择 2 项", title.getText().toString());
        // The copy to the public music directory needs external storage mounted, so it is mounted
        // just before.
        Fixtures.mountStorage();
        Fixtures.tap(editor.findViewById(R.id.copy));
        Fixtures.tap(Fixtures.dialog(MessageDialog.class).getDialogImpl().btnSelectPositive);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // Each copy must match its source's length, which shows that both selected files were
        // copied in full.
        Fixtures.await(() -> new File(music, "a.mp3").length() == a.length() && new File(music, "b.wav").length() == b.length());

        File folder = new File(Environment.getExternalStorageDirectory(), "Ringtones");
        // mkdir must return true, so the folder is new; the test taps the chooser's first row and
        // expects the files there, so this folder must be that row.
        assertTrue(folder.mkdir());
        Fixtures.tap(editor.findViewById(R.id.copy));
        // The dialog's other button sends the copy to a folder picked in FileListActivity instead
        // of the music directory.
        Fixtures.tap(Fixtures.dialog(MessageDialog.class).getDialogImpl().btnSelectOther);
        FileListActivity chooser = Robolectric.buildActivity(FileListActivity.class,
                delivered(shadowOf(editor).getNextStartedActivity())).setup().get();
        Fixtures.tap(((RecyclerView) chooser.findViewById(R.id.recyclerView)).getChildAt(0));
        Fixtures.tap(chooser.findViewById(R.id.past));
        Fixtures.await(() -> new File(folder, "a.mp3").length() == a.length() && new File(folder, "b.wav").length() == b.length());

        Fixtures.tap(editor.findViewById(R.id.merge_audio));
        Intent merge = shadowOf(editor).getNextStartedActivity();
        assertEquals(AudioMergeActivity.class.getName(), merge.getComponent().getClassName());
        // The selection travels as a Serializable list inside a bundle extra, ordered as the rows
        // are shown: b.wav, then a.mp3.
        List<AudioBean> selection = (List<AudioBean>) merge.getBundleExtra("bundle").getSerializable("list");
        assertEquals("b.wav", selection.get(0).fileName);
        assertEquals("a.mp3", selection.get(1).fileName);
        assertEquals(2, selection.size());
        // Starting the merge screen also finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aRowTappedWhileDeletingIsTheRowShown() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        File a = Fixtures.tone(dir, "a.wav", 1);
        a.setLastModified(1_000_000_000_000L);
        File b = Fixtures.tone(dir, "b.wav", 1);
        MainActivity main = Fixtures.home();
        RecyclerView list = Fixtures.audioList(main);
        Fixtures.await(() -> list.getChildCount() == 2);
        Fixtures.tap(((View) list.getParent()).findViewById(R.id.btn));
        EditorAudioListActivity editor = Robolectric.buildActivity(EditorAudioListActivity.class,
                delivered(shadowOf(main).getNextStartedActivity())).setup().get();
        RecyclerView rows = editor.findViewById(R.id.recyclerview);
        Fixtures.tap(rows.getChildAt(0));
        Fixtures.tap(editor.findViewById(R.id.delete));

        // The confirm is clicked directly, and the loop below polls the disk, so the row tap lands
        // after b.wav is deleted but before the rows are redrawn.
        Fixtures.dialog(MessageDialog.class).getDialogImpl().btnSelectPositive.performClick();
        while (b.exists()) {
            Thread.sleep(10); // the deletion runs; the screen has not yet redrawn
        }
        // Row 1 still shows a.wav, but the updated data holds only one item; the assertions
        // require that the selection holds the file this row displays.
        rows.getChildAt(1).performClick();
        Fixtures.await(() -> rows.getChildCount() == 1);
        List<AudioBean> checked = ((AudioListEditorAdapter) rows.getAdapter()).getSelectList();
        assertEquals("a.wav", checked.get(0).fileName);
        assertEquals(1, checked.size());
    }

    /** The intent as the started activity receives it: its extras copied through a Parcel, as Android does. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position must be rewound to 0, or createFromParcel would start reading at the
        // end of what was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy no longer needs the parcel, so the parcel is recycled before the copy is
        // returned.
        parcel.recycle();
        return copy;
    }
}
