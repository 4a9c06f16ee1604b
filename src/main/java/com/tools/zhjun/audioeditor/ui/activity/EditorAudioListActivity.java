/*
 * Shows a checked list of audio items passed in through the intent bundle and runs bulk actions on
 * the checked ones: select all, delete, merge and copy. Item taps and the select-all button change
 * the items' isChecked flags, then recount through subscriberSelectCount, which also runs for
 * SelectCountEvent posts on the bus and writes the count into the title. Copy opens a dialog that
 * either copies into the public Music folder on a worker thread or hands the items to
 * FileListActivity to pick a folder. The copy dialog sets the DialogX global style to MIUI, and
 * every way out of it sets it back to Material. Every call to finish, whatever the exit path,
 * replays the list animation and posts CancelSelectorEvent.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.style.MIUIStyle;
import com.kongzue.dialogx.style.MaterialStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.ActivityEditorAudioListBinding;
import com.tools.zhjun.audioeditor.event.CancelSelectorEvent;
import com.tools.zhjun.audioeditor.event.SelectCountEvent;
import com.tools.zhjun.audioeditor.ui.activity.adapter.AudioListEditorAdapter;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.ThreadUtils;
import com.tools.zhjun.audioeditor.viewmodel.EditorAudioListViewModel;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class EditorAudioListActivity extends AbsLifecycleActivity<EditorAudioListViewModel, ActivityEditorAudioListBinding> implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * The list is stored under this key inside a Bundle that is itself sent as the "bundle" extra,
     * and initView reads it back the same way.
     */
    public static final String KEY_INTENT_AUDIO_LIST = "audio_list";

    private List<AudioBean> mAudioList = null;
    private AudioListEditorAdapter mAdapter;
    /**
     * Only the select-all button flips this flag, so single item taps leave it and the button
     * label as they are.
     */
    private boolean selectAll = false;

    public static void start(Activity activity, List<AudioBean> audios) {
        Bundle bundle = new Bundle();
        // The cast works only if the runtime list type implements Serializable, as ArrayList does.
        bundle.putSerializable(KEY_INTENT_AUDIO_LIST, (Serializable) audios);
        IntentUtils.startActivity(activity, EditorAudioListActivity.class, bundle, "bundle");
        // This same animation pair is replayed in finish, so entering and leaving look alike.
        activity.overridePendingTransition(R.anim.anim_in_editor_list, R.anim.anim_out_editor_list);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.color_1F2435)
                .statusBarDarkFont(false)
                .init();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            // With no bundle, mAudioList stays null and the adapter is built from null.
            mAudioList = (List<AudioBean>) bundle.getSerializable(KEY_INTENT_AUDIO_LIST);
        }
        mViewBinding.back.setVisibility(View.VISIBLE);
        mViewBinding.titleName.setText(FileUtils.getFileName(""));
        mAdapter = new AudioListEditorAdapter(mAudioList);
        mViewBinding.recyclerview.setAdapter(mAdapter);
        mViewBinding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(this);
        // The subscriber is called directly so the title shows the checked count at once. This
        // replaces the file name set above.
        subscriberSelectCount(new SelectCountEvent());
        mViewBinding.back.setOnClickListener(this);
        mViewBinding.selectall.setOnClickListener(this);
        mViewBinding.delete.setOnClickListener(this);
        mViewBinding.mergeAudio.setOnClickListener(this);
        mViewBinding.copy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectall:
                if (mAdapter != null) {
                    // The flag is flipped before it is applied, so the first press checks every
                    // item and the second unchecks them all.
                    selectAll = !selectAll;
                    mAdapter.selectorAll(selectAll);
                    updataSelectAllUi();
                    subscriberSelectCount(new SelectCountEvent());
                }
                break;
            case R.id.delete:
                if (mAdapter != null) {
                    mAdapter.delete(this);
                }
                break;
            case R.id.merge_audio:
                if (mAdapter != null) {
                    List<AudioBean> selectList = mAdapter.getSelectList();
                    if (selectList == null || selectList.size() < 1) {
                        ToastUtils.show(R.string.select_merge_list);
                        return;
                    } else {
                        AudioMergeActivity.start(this, selectList);
                        // Leaving after the merge screen starts goes through the finish override,
                        // which also posts the cancel-selection event.
                        finish();
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.copy:
                if (mAdapter != null) {
                    List<AudioBean> selectList = mAdapter.getSelectList();
                    if (selectList == null || selectList.size() < 1) {
                        ToastUtils.show(R.string.please_check_copy_file);
                        return;
                    } else {
                        showCopyDialog(selectList);
                    }
                }
                break;
        }
    }

    private void showCopyDialog(List<AudioBean> selectList) {
        // The MIUI style lasts only while this dialog is open, since each button listener and the
        // back listener set it back to Material.
        DialogX.globalStyle = MIUIStyle.style();
        MessageDialog.build()
                .setTitle(R.string.select_dir)
                .setMessage(R.string.select_directory)
                .setOkButton(R.string.save_local_music)
                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#FFFFFF")))
                .setCancelButton(R.string.cancel)
                .setOtherButton(R.string.save_local_d)
                .setButtonOrientation(LinearLayout.VERTICAL)
                .setOkButtonClickListener((baseDialog, v) -> {
                    DialogX.globalStyle = MaterialStyle.style();
                    copyToMusic(selectList);
                    // Returning false lets DialogX close the dialog after the click.
                    return false;
                })
                .setOtherButtonClickListener((baseDialog, v) -> {
                    // When external storage is not mounted the path stays null and
                    // FileListActivity receives null.
                    String path = null;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        path = Environment.getExternalStorageDirectory().getPath();
                    }
                    FileListActivity.startFileListActivity(mContext, path, selectList);
                    DialogX.globalStyle = MaterialStyle.style();
                    return false;
                })
                .setCancelButtonClickListener((baseDialog, v) -> {
                    DialogX.globalStyle = MaterialStyle.style();
                    return false;
                })
                .setOnBackPressedListener(dialog -> {
                    DialogX.globalStyle = MaterialStyle.style();
                    return false;
                })
                .show();
    }

    public void copyToMusic(List<AudioBean> selectList) {
        if (selectList == null || selectList.isEmpty()) return;
        // Files go into the public Music directory, which is created first when it does not exist.
        String sdPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        File musicDir = new File(sdPath);
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }
        WaitDialog.show(this, mContext.getString(R.string.saveing));
        // File copying runs off the main thread, so every toast and the dialog dismissal are
        // posted back through HandlerUtils.
        ThreadUtils.startThread(() -> {
            for (AudioBean bean : selectList) {
                String path = sdPath + "/" + bean.fileName;
                File targetFile = new File(path);
                // A file whose name already exists in the target folder is skipped with a toast,
                // never overwritten.
                if (targetFile.exists()) {
                    showToast(getString(R.string.file_exists_skeep, bean.fileName), false);
                    continue;
                }
                // A null or empty returned path counts as a failed copy for that item, and the
                // loop goes on to the next.
                String audioPath = FileUtils.copyFileTo(bean.filePath, path);
                if (!TextUtils.isEmpty(audioPath)) {
                    File copiedFile = new File(audioPath);
                    if (copiedFile.exists()) {
                        // The media update only runs once the copied file is confirmed on disk.
                        FileUtils.updataAudio(mContext, path);
                    }
                } else {
                    showToast(getString(R.string.save_error), false);
                }
            }
            // This runs after the loop whatever each item's result was, so the summary toast shows
            // even when every file was skipped or failed.
            HandlerUtils.post(() -> {
                ToastUtils.show(getString(R.string.copy_to_file, sdPath));
                WaitDialog.dismiss();
            });
        });
    }

    /**
     * Called from the copy worker thread, so the toast is posted to the main thread.
     */
    public void showToast(String msg, boolean isEnd) {
        HandlerUtils.post(() -> ToastUtils.show(msg));
    }

    private void updataSelectAllUi() {
        // The label offers the opposite action: "select all" while selectAll is false, "unselect
        // all" while it is true.
        mViewBinding.selectall.setText(!selectAll ? R.string.selector_all : R.string.un_selector_all);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioBean audioBean = (AudioBean) adapter.getItem(position);
        // The flag on the bean itself is flipped, only that row is redrawn, and then the title
        // count is rebuilt.
        audioBean.isChecked = !audioBean.isChecked;
        mAdapter.notifyItemChanged(position);
        subscriberSelectCount(new SelectCountEvent());
    }

    /**
     * Runs on the main thread for bus events; the other callers in this class call it directly
     * with a fresh event.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void subscriberSelectCount(SelectCountEvent event) {
        if (mAdapter == null || event == null) return;
        int count = 0;
        List<AudioBean> data = mAdapter.getData();
        if (null != data) {
            for (AudioBean bean : data) {
                // For example, three items with the first and third checked give a count of 2 for
                // the select_audio_count text.
                count += bean.isChecked ? 1 : 0;
            }
            mViewBinding.titleName.setText(getString(R.string.select_audio_count, count));
        }
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in_editor_list, R.anim.anim_out_editor_list);
        cancelSelect();
    }

    private void cancelSelect() {
        // Posted on the bus each time this screen finishes.
        RxBus.get().post(new CancelSelectorEvent(true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
