/*
 * Shows audio files as cards, each with a checkbox whose state lives in the bean's isChecked flag,
 * and deletes the checked ones. A checkbox click posts a SelectCountEvent, and selectorAll sets
 * every flag at once. delete gathers the checked beans and asks for confirmation in
 * showCancelDialog. deleteAudio then removes them from the list and from disk, and posts the audio
 * list fragment's key on RxBus.
 */
package com.tools.zhjun.audioeditor.ui.activity.adapter;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.SelectCountEvent;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.utils.DensityUtil;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioListEditorAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

    public AudioListEditorAdapter(List<AudioBean> data) {
        super(R.layout.layout_audio_list_editor_item, data);
    }

    /**
     * True only when task is the very same object as the last element of mData, compared by
     * reference; a null task or empty data gives false.
     */
    private boolean isListItem(AudioBean task) {
        if (task != null && mData != null && !mData.isEmpty()) {
            AudioBean lastTask = mData.get(mData.size() - 1);
            if (task == lastTask) return true;
        }
        return false;
    }

    private void setLayoutParams(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            // The cast requires the view's params to be RecyclerView.LayoutParams, which holds
            // when the view is the item root; any other params type throws ClassCastException.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (params != null) {
                params.setMargins(left, top, right, bottom);
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * On null or empty data nothing is changed and no redraw happens.
     */
    public void selectorAll(boolean isSelect) {
        if (mData != null && !mData.isEmpty()) {
            for (AudioBean bean : mData) {
                bean.isChecked = isSelect;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns checked beans in list order: an empty list when none are checked, but null when the
     * data itself is null or empty.
     */
    public List<AudioBean> getSelectList() {
        if (mData != null && !mData.isEmpty()) {
            List<AudioBean> list = new ArrayList<>();
            for (AudioBean bean : mData) {
                if (bean.isChecked) {
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Nothing happens with no data; with data but nothing checked, a toast is shown instead of the
     * dialog.
     */
    public void delete(AppCompatActivity activity) {
        if (mData != null && !mData.isEmpty()) {
            List<AudioBean> list = new ArrayList<>();
            for (AudioBean bean : mData) {
                if (bean.isChecked) {
                    list.add(bean);
                }
            }
            if (list.isEmpty()) {
                ToastUtils.show(R.string.delete_not_null);
            } else {
                showCancelDialog(activity, list);
            }
        }
    }

    /**
     * The message carries the count, e.g. three checked beans fill delete_x_audio with 3; deletion
     * starts only from the OK button.
     */
    public void showCancelDialog(AppCompatActivity activity, List<AudioBean> list) {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(mContext.getString(R.string.delete_x_audio, list.size()))
                .setCancelable(true)
                .setOkButton(R.string.ok, (baseDialog, v) -> {
                    deleteAudio(activity, list);
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * File deletion runs on a worker thread. The list removal, the redraw, the result event and the
     * possible finish are posted back through HandlerUtils, so the list changes only on the main
     * thread.
     */
    private void deleteAudio(AppCompatActivity activity, List<AudioBean> list) {
        WaitDialog.show(activity, mContext.getString(R.string.deleting));
        ThreadUtils.startThread(() -> {
            for (AudioBean bean : list) {
                // The removal is posted because this loop runs on the worker thread; the file is
                // deleted right after its removal is queued.
                HandlerUtils.post(() -> mData.remove(bean));
                FileUtils.deleteFile(bean.filePath);
            }
            // Queued after every removal post, so the redraw and the empty check below look at the
            // shortened list.
            HandlerUtils.post(() -> {
                WaitDialog.dismiss();
                ToastUtils.show(R.string.deleted);
                notifyDataSetChanged();
                // 发布事件
                RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
                // Once no beans remain, the hosting activity is closed.
                if (mData == null || mData.isEmpty()) activity.finish();
            });
        });
    }

    /**
     * indexOf matches by equals; -1 means absent or an empty list.
     */
    public int getPosition(AudioBean bean) {
        List<AudioBean> list = getData();
        if (list != null && !list.isEmpty()) {
            return list.indexOf(bean);
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {
        helper.setText(R.id.filename, item.fileName);
        helper.setText(R.id.duration, mContext.getString(R.string.duration, item.duration));
        helper.setText(R.id.filesize, mContext.getString(R.string.size, item.fileSize));
        helper.setText(R.id.format, mContext.getString(R.string.form, item.format));

        // Left, top and right get the same offset on every card; only the last card also gets it
        // at the bottom, so gaps between cards are one offset and the list ends with one.
        if (isListItem(item)) {
            int offset = DensityUtil.dip2px(mContext, 10f);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), offset, offset, offset, offset);
        } else {
            int offset = DensityUtil.dip2px(mContext, 10f);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), offset, offset, offset, 0);
        }
        AppCompatCheckBox check_box = helper.itemView.findViewById(R.id.checkbox);
        // State is restored from the bean before the listener is set because holders are recycled;
        // setChecked does not fire the click listener.
        check_box.setChecked(item.isChecked);
        check_box.setOnClickListener(view -> {
            item.isChecked = check_box.isChecked();
            RxBus.get().post(new SelectCountEvent());
        });
    }
}
