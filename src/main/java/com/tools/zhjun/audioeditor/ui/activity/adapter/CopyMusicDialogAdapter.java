/*
 * Shows File entries as rows with an icon and the file name.
 */
package com.tools.zhjun.audioeditor.ui.activity.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.filemanager.MimeTypes;
import com.tools.zhjun.audioeditor.utils.FileUtils;

import java.io.File;
import java.util.List;

public class CopyMusicDialogAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public CopyMusicDialogAdapter(int layoutResId, List<File> data) {
        super(layoutResId, data);
    }

    /**
     * Appends at the end through the positional addData at index mData.size().
     */
    @Override
    public void addData(File data) {
        addData(mData.size(), data);
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        ImageView icon = helper.getView(R.id.icon);
        if (item.isDirectory()) {
            icon.setImageResource(R.drawable.icon_file_doc);
        } else {
            // Files get an icon looked up from their extension, and a result of 0 falls back to
            // the unknown-file drawable; directories use icon_file_doc whatever their name.
            int assetsIconID = MimeTypes.getIconForExt(FileUtils.getExtension(item.getName()));
            if (assetsIconID == 0) assetsIconID = R.drawable.icon_file_unkown;
            icon.setImageResource(assetsIconID);
        }
        helper.setText(R.id.name, item.getName());
    }
}
