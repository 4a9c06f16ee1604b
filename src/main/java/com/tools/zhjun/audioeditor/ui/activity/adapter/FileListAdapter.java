/*
 * Shows FileBean rows with an icon, a name and a detail line built from the file on disk, and lets
 * callers append or remove entries.
 */
package com.tools.zhjun.audioeditor.ui.activity.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.FileBean;
import com.tools.zhjun.audioeditor.ui.activity.FileListActivity;
import com.tools.zhjun.audioeditor.utils.DateUtils;
import com.tools.zhjun.audioeditor.utils.FileUtils;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    private FileListActivity activity;

    public FileListAdapter(FileListActivity activity, int layoutResId, List<FileBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /**
     * Appends at index mData.size() through the positional addData.
     */
    @Override
    public void addData(FileBean data) {
        addData(mData.size(), data);
    }

    /**
     * removeAll matches by equals and drops every matching entry; when either list is null or
     * empty nothing changes and no redraw happens.
     */
    public void removeData(List<FileBean> list) {
        if (mData != null && !mData.isEmpty()) {
            if (list != null && !list.isEmpty()) {
                mData.removeAll(list);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FileBean item) {
        ImageView icon = helper.getView(R.id.icon);
        icon.setBackgroundResource(item.icon);
        helper.setText(R.id.name, item.fileName);
        // Directories show the child count text followed directly by the date; files show the
        // date, a space and the formatted size.
        File file = new File(item.path);
        if (item.isDirectory) {
            helper.setText(R.id.time, helper.itemView.getContext().getString(R.string.file_count, item.childCount + "") + DateUtils.formatterDate(file.lastModified()));
        } else {
            helper.setText(R.id.time, DateUtils.formatterDate(file.lastModified()) + " " + FileUtils.formatFileSize(helper.itemView.getContext(), item.size));
        }
    }
}
