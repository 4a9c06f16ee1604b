/*
 * Lets the user pick a destination folder under a root path and copies audio into it, either one
 * file (filepath extra) or a batch (audiolist extra). Two RecyclerViews show the current folder: a
 * horizontal breadcrumb filled by refreshDirectory with the path's segments, and a file list
 * filled by refreshList through FileManager. Navigation keeps three fields in step: mDirectory
 * (the current folder), mParent (where back goes, where null means finish) and mPositions (saved
 * scroll per folder). mDirectory must be set before refreshList runs, because the scroll lookup
 * uses it. The paste button copies into mDirectory and shows a wait dialog until the copy is done.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.bean.FileBean;
import com.tools.zhjun.audioeditor.bean.PositionBean;
import com.tools.zhjun.audioeditor.databinding.ActivityFileListBinding;
import com.tools.zhjun.audioeditor.filemanager.FileManager;
import com.tools.zhjun.audioeditor.ui.activity.adapter.DirectoryAdapter;
import com.tools.zhjun.audioeditor.ui.activity.adapter.FileListAdapter;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.ThreadUtils;
import com.tools.zhjun.audioeditor.viewmodel.FileListViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileListActivity extends AbsLifecycleActivity<FileListViewModel, ActivityFileListBinding>
        implements View.OnClickListener {

    public FileListAdapter mFileListAdapter;
    private DirectoryAdapter mDirectoryAdapter;
    private FileManager mFileManager;
    private List<FileBean> mFileList;
    /**
     * Batch source; when non-null the paste button copies these files and mFilePath is ignored.
     */
    private List<AudioBean> mAudioList;
    /**
     * Single source file path, used by paste only when mAudioList is null.
     */
    private String mFilePath;
    private File mDirectory;
    /**
     * Folder that back navigation moves to; null makes back finish the activity. refreshList
     * overwrites it with the listed folder's parent.
     */
    private File mParent;
    private LinearLayoutManager mLayoutManager;
    /**
     * Scroll position of the file list, keyed by folder absolute path. It is saved before entering
     * a subfolder and restored by refreshList on return.
     */
    private Map<String, PositionBean> mPositions = new HashMap<>();
    private String rootPath;

    public FileListActivity() {
        rootPath = null;
        mDirectory = null;
        mParent = null;
    }

    /**
     * Opens the picker for copying one file; the filepath extra selects single-file mode.
     */
    public static void startFileListActivity(Context context, String rootpath, String path) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("rootpath", rootpath);
        intent.putExtra("filepath", path);
        context.startActivity(intent);
    }

    /**
     * Opens the picker for a batch copy. The list's runtime class must implement Serializable, as
     * ArrayList does, or the cast throws ClassCastException.
     */
    public static void startFileListActivity(Context context, String rootpath,
                                             List<AudioBean> audiolist) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("rootpath", rootpath);
        intent.putExtra("audiolist", (Serializable) audiolist);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        rootPath = getIntent().getStringExtra("rootpath");
        mFilePath = getIntent().getStringExtra("filepath");
        mAudioList = (List<AudioBean>) getIntent().getSerializableExtra("audiolist");
        // The breadcrumb starts with no data and is filled by refreshDirectory below.
        mDirectoryAdapter = new DirectoryAdapter(R.layout.item_directory_list, null);
        mViewBinding.dirRecyclerView.setAdapter(mDirectoryAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mViewBinding.dirRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        refreshDirectory(this.rootPath);
        mViewBinding.past.setOnClickListener(this);
        mViewBinding.backtoparent.setOnClickListener(this);
        mDirectoryAdapter
                .setOnItemClickListener((adapter, view, position) -> {
                    // Clicks on position 0 and on the last segment (the folder already shown) are
                    // ignored.
                    if (position != 0 && position != (adapter.getItemCount() - 1)) {
                        // Rebuilds an absolute path from the segments up to the clicked one. For
                        // example, segments [storage, emulated, 0, Music] clicked at position 2
                        // give /storage/emulated/0.
                        List<String> newList = adapter.getData().subList(0, position + 1);
                        if (newList == null || newList.isEmpty()) {
                            return;
                        }
                        Iterator<String> iterator = newList.iterator();
                        String path = "";
                        while (iterator.hasNext()) {
                            path = path + "/" + iterator.next();
                        }
                        // Folders above rootPath are shown in the path but cannot be entered.
                        if (FileListActivity.this.rootPath.startsWith(path + "/")) {
                            return;
                        }
                        FileListActivity.this.refreshDirectory(path);
                        FileListActivity.this.mDirectory = new File(path);
                        FileListActivity.this.mParent = FileListActivity.this.mDirectory
                                .getParentFile();
                        FileListActivity.this.refreshList(FileListActivity.this.mDirectory);
                        // When the parent's absolute path appears anywhere inside rootPath (for
                        // instance rootPath itself or a folder above it), mParent is cleared, so
                        // the next back press finishes the activity instead of climbing.
                        if (FileListActivity.this.rootPath.contains(
                                FileListActivity.this.mParent.getAbsolutePath())) {
                            FileListActivity.this.mParent = null;
                        }
                    }
                });
        mFileManager = new FileManager(this);
        mViewBinding.toolbar.setTitle(getString(R.string.out_put_d));
        mViewBinding.toolbar.setNavigationOnClickListener(v -> finish());
        // An empty rootPath leaves mDirectory null, and that null is passed to listFiles
        // unchanged.
        this.mDirectory = TextUtils.isEmpty(rootPath) ? null : new File(rootPath);
        mFileList = mFileManager.listFiles(this.mDirectory);
        // The adapter and layout manager are created only when the starting folder has entries;
        // otherwise mFileListAdapter stays null and refreshList returns at once.
        if (mFileList != null && !mFileList.isEmpty()) {
            mFileListAdapter = new FileListAdapter(this, R.layout.item_file_list,
                    mFileList);
            mViewBinding.recyclerView.setAdapter(mFileListAdapter);
            this.mLayoutManager = new LinearLayoutManager(this);
            mViewBinding.recyclerView.setLayoutManager(this.mLayoutManager);
            mFileListAdapter.setOnItemClickListener(new OnItemClickListenerImpl());
        }
    }

    public void refreshDirectory(String path) {
        // Splits on '/' and drops empty pieces, so /storage/emulated/0 becomes [storage, emulated,
        // 0]; a null or empty path gives the breadcrumb null data.
        String[] split = TextUtils.isEmpty(path) ? null : path.split("/");
        List<String> list = null;
        if (split != null && split.length > 0) {
            list = new ArrayList<>();
            for (String segment : split) {
                if (!TextUtils.isEmpty(segment)) {
                    list.add(segment);
                }
            }
        }
        this.mDirectoryAdapter.setNewData(list);
    }

    protected void onResume() {
        super.onResume();
    }

    public void refreshList(File parent) {
        if (this.mFileListAdapter == null) {
            return;
        }
        // Resets mParent from the folder being listed, replacing any value the caller set just
        // before.
        this.mParent = parent.getParentFile();
        this.mFileList = this.mFileManager.listFiles(parent);
        this.mFileListAdapter.setNewData(this.mFileList);
        // The scroll key comes from mDirectory, not from parent, so callers set mDirectory first.
        // A folder with no saved entry gets no scroll call.
        String absolutePath = this.mDirectory.getAbsolutePath();
        if (this.mPositions.containsKey(absolutePath)) {
            PositionBean positionBean = this.mPositions.get(absolutePath);
            this.mLayoutManager
                    .scrollToPositionWithOffset(positionBean.position, positionBean.offset);
        }
    }

    public PositionBean getPositionBean() {
        // Records the first laid-out child's adapter position and its top in pixels, the pair that
        // scrollToPositionWithOffset takes back. It needs at least one child on screen.
        View childAt = this.mLayoutManager.getChildAt(0);
        int top = childAt.getTop();
        return new PositionBean(this.mLayoutManager.getPosition(childAt), top);
    }

    public void onBackPressed() {
        backParentFiel();
    }

    public void backParentFiel() {
        // Goes up only while a parent is known and the current folder is not rootPath itself;
        // otherwise back closes the screen.
        if (this.mParent != null && !TextUtils.equals(this.mDirectory.getAbsolutePath(), this.rootPath)) {
            this.mDirectory = this.mParent;
            refreshDirectory(this.mDirectory.getAbsolutePath());
            refreshList(this.mDirectory);
            return;
        }
        finish();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.backtoparent) {
            if (id != R.id.past) {
                return;
            }
            // Batch mode takes priority over the single-file path.
            if (this.mAudioList != null) {
                copyToMusic(mAudioList);
                return;
            }
            String absolutePath = this.mDirectory.getAbsolutePath();
            String name = new File(this.mFilePath).getName();
            String toPath = absolutePath + "/" + name;
            // An existing target is reported with a toast and never overwritten.
            if (new File(toPath).exists()) {
                ToastUtils.show(R.string.file_exists);
            } else {
                copyFile(this.mFilePath, toPath);
            }
        } else {
            backParentFiel();
        }
    }

    public void copyToMusic(List<AudioBean> audioList) {
        // A null or empty list does nothing, and no wait dialog is shown.
        if (audioList != null) {
            if (!audioList.isEmpty()) {
                WaitDialog.show(this, this.mContext.getString(R.string.saveing));
                // The copies run on a worker thread, so per-file toasts go through showToast and
                // the final UI work is posted back with HandlerUtils.
                ThreadUtils.startThread(() -> {
                    String toPath;
                    for (AudioBean audioBean : audioList) {
                        String destPath = FileListActivity.this.mDirectory.getAbsolutePath() + "/" + audioBean.fileName;
                        // Each file already in the folder is skipped on its own and the batch
                        // continues; a failed copy (empty returned path) also does not stop the
                        // loop.
                        if (new File(destPath).exists()) {
                            showToast(getString(R.string.file_exists_skeep, audioBean.fileName), true);
                        } else {
                            toPath = FileUtils.copyFileTo(audioBean.filePath, destPath);
                            if (TextUtils.isEmpty(toPath)) {
                                showToast(getString(R.string.save_error), false);
                            } else if (new File(toPath).exists()) {
                                // updataAudio is called with destPath only when the path returned
                                // by the copy exists.
                                FileUtils.updataAudio(FileListActivity.this.mContext, destPath);
                            }
                        }
                    }
                    // Runs once after the whole loop, whatever the per-file results. Unlike
                    // copyFile, the screen stays open and the list is reloaded to show the new
                    // files.
                    HandlerUtils.post(() -> {
                        ToastUtils.show(getString(R.string.copy_to_file, mDirectory.getAbsolutePath()));
                        WaitDialog.dismiss();
                        refreshList(mDirectory);
                    });
                });
            }
        }
    }

    class OnItemClickListenerImpl implements BaseQuickAdapter.OnItemClickListener {
        OnItemClickListenerImpl() {
        }

        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Plain files are rejected with a prompt; only folders can be entered.
            FileBean item = (FileBean) adapter.getItem(position);
            if (item == null) {
                return;
            }
            if (!item.isDirectory) {
                ToastUtils.show(R.string.please_select_directory);
            } else {
                // Saves the scroll of the folder being left before mDirectory changes, because the
                // key is the current folder's path.
                FileListActivity.this.mPositions.put(FileListActivity.this.mDirectory.getAbsolutePath(),
                        FileListActivity.this.getPositionBean());
                FileListActivity.this.refreshDirectory(item.path);
                FileListActivity.this.mDirectory = item.file;
                FileListActivity.this.mParent = FileListActivity.this.mDirectory.getParentFile();
                FileListActivity.this.refreshList(FileListActivity.this.mDirectory);
            }
        }
    }

    public void showToast(String msg, boolean skipped) {
        // Posts to the main thread because copyToMusic calls this from a worker thread.
        HandlerUtils.post(() -> ToastUtils.show(msg));
    }

    private void copyFile(final String fromPath, final String toPath) {
        // Copies on the io scheduler and handles the outcome on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // If copyFile returns null, RxJava 2 turns the emission into onError with a
                // NullPointerException, so the user sees the save error.
                emitter.onNext(FileUtils.copyFile(fromPath, toPath));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered with the base activity's disposables, and
                        // the wait dialog is shown on the calling thread before the io work is
                        // scheduled.
                        FileListActivity.this.addDisposable(d);
                        WaitDialog.show(FileListActivity.this, FileListActivity.this.mContext
                                .getString(R.string.saveing));
                    }

                    // The returned path is not used here; onComplete reports toPath instead.
                    public void onNext(String result) {
                    }

                    public void onError(Throwable e) {
                        WaitDialog.dismiss();
                        ToastUtils.show(R.string.save_error);
                    }

                    // On success the dialog closes, the saved path is shown, updataAudio is called
                    // for it and the picker closes.
                    public void onComplete() {
                        WaitDialog.dismiss();
                        ToastUtils.show(FileListActivity.this.getString(R.string.save_to, toPath));
                        FileUtils.updataAudio(FileListActivity.this.mContext, toPath);
                        FileListActivity.this.finish();
                    }
                });
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected boolean registerRxBus() {
        return true;
    }
}
