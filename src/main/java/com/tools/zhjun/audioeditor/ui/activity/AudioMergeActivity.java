/*
 * Shows a reorderable list of audio files handed over in a serialized bundle, lets the user add
 * more from a picker, and merges them in list order into one new file. The adapter's data is the
 * merge list: a long press starts a drag through the ItemTouchHelper, and RxBus delivers picked
 * files to onSelectAudio, which inserts them at the top. Saving needs at least two entries, asks
 * for a file name, checks it, then starts the view model's merge and observes "merge_audio"
 * progress events. Progress events update a wait dialog, and the finishing event opens the player
 * on the output file, posts a list refresh and closes this screen; backing out of the progress
 * dialog offers to stop the merge.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.ActivityAudioMergeBinding;
import com.tools.zhjun.audioeditor.enumtype.FunctionEnum;
import com.tools.zhjun.audioeditor.event.FFmpegProgressEvent;
import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.ui.fragment.adapter.AudioMergeAdapter;
import com.tools.zhjun.audioeditor.utils.AppUtils;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.MultiClickUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.SelectorUtils;
import com.tools.zhjun.audioeditor.viewmodel.AudioMergeViewModel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description:  合并音频的界面
 */

public class AudioMergeActivity extends AbsLifecycleActivity<AudioMergeViewModel, ActivityAudioMergeBinding> implements
        BaseQuickAdapter.OnItemLongClickListener, View.OnClickListener {

    /**
     * Its data is what gets merged, in its current order, so drags and insertions change the merge
     * order.
     */
    private AudioMergeAdapter mAdapter;
    /**
     * Built in initView with canDropOver overridden to true, so any row may be dropped over any
     * other row.
     */
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    /**
     * Attached to the RecyclerView in initView and also used by onItemLongClick to start a drag by
     * hand.
     */
    private ItemTouchHelper mItemTouchHelper;


    /**
     * The list read from the launching intent; null means nothing was passed and the screen closes
     * at once, and its first entry's format sets the output file's extension.
     */
    private List<AudioBean> mAudioList;

    /**
     * 合并音频的界面
     */
    public static void start(Context context, List<AudioBean> list) {
        // The list is cast to Serializable, so callers must pass a Serializable list
        // implementation such as ArrayList or the cast throws; the keys "list" and "bundle" must
        // match the ones initView reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        IntentUtils.startActivity(context, AudioMergeActivity.class, bundle, "bundle");
    }

    @Override
    protected boolean registerRxBus() {
        // Returning true makes BaseActivity register this screen with RxBus, which onSelectAudio
        // needs in order to receive picked files.
        return true;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAudioList = (List<AudioBean>) bundle.getSerializable("list");
        }
        // Covers both a missing bundle and a bundle without a list; the return stops the adapter
        // from being built on a null list.
        if (mAudioList == null) {
            ToastUtils.show(R.string.get_audio_fail);
            finish();
            return;
        }
        SelectorUtils.selectorBackground(R.color.color_FA5208, R.color.color_FB7208, R.color.white,
                R.color.white, 5, mViewBinding.savebtn);
        mViewBinding.back.setVisibility(View.VISIBLE);
        mAdapter = new AudioMergeAdapter(mAudioList);
        mViewBinding.recyclerview.setAdapter(mAdapter);
        mViewBinding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemLongClickListener(this);

        // The anonymous subclass only widens drop targets; the drag and swipe behaviour otherwise
        // comes from ItemDragAndSwipeCallback.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter) {
            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return true;
            }
        };

        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mViewBinding.recyclerview);


        mViewBinding.back.setOnClickListener(this);
        mViewBinding.savebtn.setOnClickListener(this);
        mViewBinding.inputaudio.setOnClickListener(this);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        AppUtils.shake(60);
        // Starts the drag on the pressed row's view holder, so a long press both gives feedback
        // and picks up that row.
        mItemTouchHelper.startDrag(mViewBinding.recyclerview.getChildViewHolder(view));
        return false;
    }

    /***
     * 从文件管理器选择完音频后添加到列表顶部
     *
     * @param list 选择的音频
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onSelectAudio(ArrayList<AudioBean> list) {
        // Generic types are erased, so any ArrayList event on the bus can reach this subscriber;
        // checking the first element filters out lists of other types and empty lists.
        if (list != null && !list.isEmpty() && list.get(0) instanceof AudioBean) {
            // Inserting at index 0 puts the picked files above the existing ones while keeping
            // their own order.
            mAdapter.addData(0, list);
        }

    }


    /**
     * 合并音频文件名字输入对话框
     */
    public void showMergeDialog(String defaulttext, OnInputDialogButtonClickListener inputDialogButtonClickListener) {
        // Not cancelable, so the dialog closes only through its buttons and the ok button's
        // callback decides whether it stays open.
        InputDialog.build()
                .setInputText(defaulttext)
                .setTitle(R.string.please_input_file_name)
                .setMessage(R.string.file_name_without_suff)
                .setCancelable(false)
                .setOkButton(R.string.ok, inputDialogButtonClickListener)
                .setCancelButton(R.string.cancel)
                .show();
    }


    /**
     * 保存文件名回调
     */
    public boolean OnInputDialogButtonClickListener(BaseDialog baseDialog, View v, String inputStr) {
        // Each rejected name returns true, which keeps the input dialog open so the user can
        // correct the name.
        if (TextUtils.isEmpty(inputStr)) {
            ToastUtils.show(R.string.file_name_not_null);
            return true;
        } else if (!FileUtils.correctNameWithoutSuff(inputStr)) {
            ToastUtils.show(R.string.lllegal_file_name);
            return true;
        } else {
            // The output goes into the app's audio directory with the first original entry's
            // format; for example, input "song" with format "mp3" gives "<audio dir>/song.mp3".
            File file = new File(SDCardUtils.getAduioPath() + "/" + inputStr + "." + mAudioList.get(0).format);
            if (file.exists()) {
                ToastUtils.show(R.string.file_name_exists);
                return true;
            } else {
                // Merges the adapter's current list, not mAudioList, so any reordering and added
                // files are honoured.
                mViewModel.audioMerge(mAdapter.getData(), file.getAbsolutePath());
                // The progress observer is registered right after the merge starts and is bound to
                // this activity's lifecycle.
                registerSubscriber("merge_audio", FFmpegProgressEvent.class).observe(this, ffmpegProgressEvent -> {
                    if (ffmpegProgressEvent != null && ffmpegProgressEvent.isFinish) {
                        WaitDialog.dismiss();
                        // The finished path becomes a one-item list so the player opens on just
                        // the merged file.
                        AudioBean audioBean = AudioListRepository.createAudioBean(new File(ffmpegProgressEvent.fielPath));
                        List<AudioBean> audioBeanList = new ArrayList<>();
                        audioBeanList.add(audioBean);
                        PlayMusicActivity.start(this, audioBeanList, audioBean, false);
                        // Posts the refresh key so the audio list fragment reloads and shows the
                        // new file.
                        RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
                        finish();
                    } else {
                        // Any event that is not finished carries the current percentage for the
                        // wait dialog.
                        showProgressDialog(ffmpegProgressEvent.current);
                    }
                });
                // Returning false lets the input dialog close once the merge has started.
                return false;
            }
        }
    }

    /**
     * 合并进度对话框
     */
    public void showProgressDialog(int progress) {
        // The percentage feeds both the text and the bar; for example, 40 shows "40%" and a
        // progress value of 0.4.
        WaitDialog.show(getString(R.string.merge_ing, progress + "%"), progress / 100f)
                .setOnBackPressedListener(dialog -> {
                    // A back press while the progress shows asks whether to stop the merge.
                    showCancelDialog();
                    return false;
                });
    }

    /**
     * 结束合并音频对话框
     */
    public void showCancelDialog() {
        MessageDialog.build()
                .setTitle(R.string.notice)
                .setMessage(R.string.yes_or_no_stop_merge)
                .setCancelable(true)
                .setOkButton(R.string.ok, this::onCancelDialogClickListener)
                .setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * Stops the merge in the view model before hiding the progress; returning false lets the
     * confirmation dialog close.
     */
    public boolean onCancelDialogClickListener(BaseDialog baseDialog, View v) {
        mViewModel.stopMergeAudio();
        WaitDialog.dismiss();
        return false;
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Returns early when MultiClickUtils reports a repeated click, so one tap cannot start two
        // actions.
        if (MultiClickUtils.isMultiClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.savebtn) {
            // An empty list and a single-item list get different messages; merging needs at least
            // two files.
            if (mAdapter == null || mAdapter.getData().isEmpty()) {
                ToastUtils.show(R.string.select_merge_list);
                return;
            }
            if (null == mAdapter || mAdapter.getData().size() <= 1) {
                ToastUtils.show(R.string.select_merge_more_2);
                return;
            }
            // The suggested name is "合并_" followed by the current time formatted by
            // ConvertMp3Utils.getStrDate.
            showMergeDialog("合并_" + ConvertMp3Utils.getStrDate(System.currentTimeMillis()), this::OnInputDialogButtonClickListener);
        } else if (id == R.id.inputaudio) {
            // Opens the file picker tagged with the merge-input function id.
            AudioFilePickerActivity.start(this, FunctionEnum.FUNCTION_ID_MERGE_INPUT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
