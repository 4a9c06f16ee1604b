/*
 * Lists the subfolders of a directory in a copy dialog backed by a RecyclerView and remembers the
 * scroll spot of each folder visited. setList is the entry point: it saves the current folder's
 * top row and offset under its absolute path, builds the entries with listFiles, hands their File
 * objects to the adapter, and restores a saved spot for a folder seen before. The name comparator
 * reads the shared sortByDesc flag, which sort flips on each call, so listFiles sorts in whichever
 * direction sort last left.
 */
package com.tools.zhjun.audioeditor.filemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.FileBean;
import com.tools.zhjun.audioeditor.bean.PositionBean;
import com.tools.zhjun.audioeditor.ui.activity.adapter.CopyMusicDialogAdapter;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件 ： FileManager
 * 描述 ：文件管理器
 */
public class FileManager implements View.OnClickListener {

    private Context mContext;
    /**
     * Starts false, so names sort ascending until sort is first called.
     */
    private boolean sortByDesc = false;

    private File mDirectory;
    private File mParent;
    private MaterialDialog mDeleteDialog;
    private AlertDialog mCopyDialog;

    /**
     * Maps a folder's absolute path to the adapter position and pixel offset of its top visible
     * row.
     */
    private Map<String, PositionBean> mPositions = new HashMap<>();
    private LinearLayoutManager manager;

    public FileManager(Context context) {
        mContext = context;
    }

    /**
     * Uses the first attached child, which is the top visible row, and its top edge. It needs
     * setList to have set manager and at least one child on screen, which setList checks before
     * calling.
     */
    public PositionBean getPositionBean() {
        View topView = manager.getChildAt(0);
        int offset = topView.getTop();
        int position = manager.getPosition(topView);
        return new PositionBean(position, offset);
    }

    /**
     * manager is read again from the given RecyclerView on every call.
     */
    public void setList(File dir, TextView tvPath, CopyMusicDialogAdapter copyDialogAdapter, RecyclerView copyRecycleviewDialog) {
        manager = (LinearLayoutManager) copyRecycleviewDialog.getLayoutManager();
        // The spot in the folder being left is kept, to be restored when it is listed again.
        if (mDirectory != null && manager.getChildCount() > 0) {
            mPositions.put(mDirectory.getAbsolutePath(), getPositionBean());
        }
        mDirectory = dir;
        mParent = dir.getParentFile();
        tvPath.setText(dir.getAbsolutePath());
        List<FileBean> list = listFiles(dir);
        List<File> fileList = new ArrayList<>();
        for (FileBean bean : list) {
            fileList.add(bean.file);
        }
        copyDialogAdapter.setNewData(fileList);
        //实现记录location
        String path = mDirectory.getAbsolutePath();
        // Only a folder visited before has a saved spot; on a first visit the list keeps its
        // default position.
        if (mPositions.containsKey(path)) {
            PositionBean positionBean = mPositions.get(path);
            manager.scrollToPositionWithOffset(positionBean.position, positionBean.offset);
        }
    }

    /**
     * Flips the direction before sorting, so the first call sorts descending and the next
     * ascending; a null or empty list leaves the flag unchanged.
     */
    public void sort(List<FileBean> fileList) {
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        sortByDesc = !sortByDesc;
        Collections.sort(fileList, new FileManager.FileNameComparator());
    }

    /**
     * Returns null for a missing directory, an empty list when there are no subfolders or listing
     * fails, and otherwise one FileBean per subfolder, sorted by name.
     */
    public List<FileBean> listFiles(File directory) {
        if (directory == null || !directory.exists()) {
            return null;
        }
        List<FileBean> fileList = new ArrayList<>();
        // 只保留文件夹
        File[] files = directory.listFiles(pathname -> pathname.isDirectory());

        if (files != null && files.length > 0) {
            for (File file : files) {
                // 新建一个实体
                FileBean fileBean = new FileBean();
                fileBean.isDirectory = true;
                fileBean.file = file;
                fileBean.fileName = file.getName();
                fileBean.path = file.getAbsolutePath();
                // childCount counts every entry inside the folder, files and folders alike, and is
                // 0 when the folder cannot be listed.
                String[] list = file.list();
                if (list != null) {
                    fileBean.childCount = list.length;
                } else {
                    fileBean.childCount = 0;
                }
                fileBean.icon = R.drawable.icon_file_doc;
                fileBean.time = file.lastModified();
                fileBean.size = file.length();
                fileList.add(fileBean);
            }
            Collections.sort(fileList, new FileManager.FileNameComparator());
        }
        return fileList;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Uses String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha" in ascending
     * order.
     */
    class FileNameComparator implements Comparator<FileBean> {

        @Override
        public int compare(FileBean o1, FileBean o2) {
            // The outer field is read at compare time, so every sort, including the one in
            // listFiles, uses the current direction.
            if (sortByDesc) {
                return o2.fileName.compareTo(o1.fileName);
            }
            return o1.fileName.compareTo(o2.fileName);
        }
    }
}
