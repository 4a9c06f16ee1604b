/*
 * Robolectric tests of the action sheet on a row of the audio tab. The @Before method writes
 * a.mp3, backdated so it sorts last, and b.wav, then waits for two rows, so every test acts on
 * b.wav through sheet(). The tests cover sharing and opening through one file provider link,
 * exporting to the public music folder or to a folder picked in FileListActivity, renaming with
 * the refusals that assertRefused checks, and deleting.
 */
package com.tools.zhjun.audioeditor.ui.fragment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.ui.activity.FileListActivity;
import com.tools.zhjun.audioeditor.ui.activity.MainActivity;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The file actions of a row's sheet in the audio tab; the newest row is b.wav, then a.mp3. */
@RunWith(RobolectricTestRunner.class)
public class AudioListAdapterTest {

    /**
     * This is the folder the app lists, so files written here become rows.
     */
    private final File dir = new File(SDCardUtils.getAduioPath());
    private MainActivity main;
    private RecyclerView list;
    private File b;

    @Before
    public void listTwoFiles() throws Exception {
        Fixtures.tone(dir, "a.mp3", 1).setLastModified(1_000_000_000_000L);
        b = Fixtures.tone(dir, "b.wav", 1);
        main = Fixtures.home();
        list = Fixtures.audioList(main);
        Fixtures.await(() -> list.getChildCount() == 2);
    }

    @Test
    public void sheetSharesOpensWithAndExports() throws Exception {
        // The share and open actions both expect this link, which is built from the provider
        // authority, app_files/Music and the file name.
        String uri = "content://com.tools.zhjun.audioeditor.mFileprovider/app_files/Music/b.wav";
        sheet(R.string.audio_list_share);
        // The started intent carries the real one as its EXTRA_INTENT, so the action and stream
        // are read from that inner intent.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        sheet(R.string.open_type);
        Intent open = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(uri, open.getDataString());
        assertEquals("audio/*", open.getType());

        Fixtures.mountStorage();
        sheet(R.string.export_local);
        Fixtures.tap(Fixtures.dialog(MessageDialog.class).getDialogImpl().btnSelectPositive);
        File music = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "b.wav");
        // A length equal to b.wav's is the test's sign that the copy into the public music folder
        // is complete.
        Fixtures.await(() -> music.length() == b.length());

        // Another folder, chosen in the folder list that starts at the storage's root.
        File folder = new File(Environment.getExternalStorageDirectory(), "Ringtones");
        assertTrue(folder.mkdir());
        sheet(R.string.export_local);
        // The dialog's other button leads to FileListActivity. Tapping row 0 is expected to enter
        // Ringtones, the folder just made, and the past button then copies there; the chooser
        // finishing ends the wait.
        Fixtures.tap(Fixtures.dialog(MessageDialog.class).getDialogImpl().btnSelectOther);
        FileListActivity chooser = Fixtures.launched(FileListActivity.class);
        Fixtures.tap(((RecyclerView) chooser.findViewById(R.id.recyclerView)).getChildAt(0));
        Fixtures.tap(chooser.findViewById(R.id.past));
        File copy = new File(folder, "b.wav");
        Fixtures.await(chooser::isFinishing);
        assertEquals(b.length(), copy.length());
    }

    @Test
    public void folderListStaysInsideTheStorageWhenAnUpperPathSegmentIsTapped() throws Exception {
        Fixtures.mountStorage();
        sheet(R.string.export_local);
        Fixtures.tap(Fixtures.dialog(MessageDialog.class).getDialogImpl().btnSelectOther);
        RecyclerView path = Fixtures.launched(FileListActivity.class).findViewById(R.id.dirRecyclerView);
        // The segment count is taken before the tap; tapping segment 1, above the storage root,
        // must leave it unchanged.
        int segments = path.getAdapter().getItemCount();
        Fixtures.tap(path.getChildAt(1)); // a folder above the storage's root
        assertEquals(segments, path.getAdapter().getItemCount());
    }

    @Test
    public void renameRefusesEmptyIllegalAndExistingNames() throws Exception {
        // c.wav is backdated even further than a.mp3, so b.wav stays row 0; it exists only to make
        // the name c taken.
        Fixtures.tone(dir, "c.wav", 1).setLastModified(1_000_000_000L);
        sheet(R.string.rename);
        InputDialog dialog = Fixtures.dialog(InputDialog.class);
        // The input holds the name without its extension (b for b.wav), and the extension is kept
        // on rename, as d becoming d.wav shows.
        assertEquals("b", dialog.getDialogImpl().txtInput.getText().toString());
        assertRefused(dialog, "", R.string.file_name_not_null);
        assertRefused(dialog, "x/y", R.string.lllegal_file_name);
        assertRefused(dialog, "c", R.string.file_name_exists);

        dialog.getDialogImpl().txtInput.setText("d");
        Fixtures.tap(dialog.getDialogImpl().btnSelectPositive);
        Fixtures.await(() -> Fixtures.find(list.getChildAt(0), "d.wav") != null);
        assertFalse(b.exists());
        assertTrue(new File(dir, "d.wav").exists());
    }

    @Test
    public void deleteRemovesTheRowAndTheFile() throws Exception {
        sheet(R.string.delete);
        Fixtures.tap(Fixtures.dialog(MessageDialog.class).getDialogImpl().btnSelectPositive);
        // The wait ends only when the file is gone and the list has shrunk to one row, which must
        // then be a.mp3.
        Fixtures.await(() -> !b.exists() && list.getChildCount() == 1);
        assertNotNull(Fixtures.find(list.getChildAt(0), "a.mp3"));
    }

    /** The ok button keeps the dialog open with a toast, and the file keeps its name. */
    private void assertRefused(InputDialog dialog, String name, int toast) {
        dialog.getDialogImpl().txtInput.setText(name);
        Fixtures.tap(dialog.getDialogImpl().btnSelectPositive);
        assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShow());
        assertTrue(b.exists());
    }

    /** The newest row's sheet item with that label. */
    private void sheet(int label) throws InterruptedException {
        Fixtures.sheet(main, "b.wav", main.getString(label));
    }
}
