/*
 * Lets the user order, set up and mix two audio tracks into one new file. A serializable list
 * arrives through start, is cut to at most two items and is shown in a list whose rows can be
 * dragged. More picks come back from the picker over RxBus in onSelectAudio and are merged into
 * the same adapter data. The blend button checks the count, showSaveDialog checks the file name,
 * and mixAudio hands the longest track and the other one to the view model. It then waits on the
 * "mix_audio" subscriber for a finished event, opens the player and closes. The adapter's data and
 * its longest-track choice are the state these methods share.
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
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.ActivityBlendBinding;
import com.tools.zhjun.audioeditor.enumtype.FunctionEnum;
import com.tools.zhjun.audioeditor.event.SeparateAudioEvent;
import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.ui.fragment.adapter.AudioBlendAdapter;
import com.tools.zhjun.audioeditor.utils.AppUtils;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.SelectorUtils;
import com.tools.zhjun.audioeditor.viewmodel.AudioBlendViewModel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioBlendActivity extends AbsLifecycleActivity<AudioBlendViewModel, ActivityBlendBinding> implements BaseQuickAdapter.OnItemLongClickListener, View.OnClickListener {

    /**
     * Becomes the adapter's first data; when more than two tracks arrive it is replaced by a view
     * of the first two.
     */
    private List<AudioBean> mAduioList;
    private AudioBlendAdapter mAdapter;
    /**
     * Drag support: a long press starts a drag through mItemTouchHelper, and the callback moves
     * items within the adapter's data.
     */
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Puts the list under "audiolist" in a bundle stored as the "bundle" extra, the same keys
     * initView reads. The cast needs a serializable list such as the ArrayList that
     * AudioFilePickerActivity passes.
     */
    public static void start(Context context, List<AudioBean> audioBeans) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("audiolist", (Serializable) audioBeans);
        IntentUtils.startActivity(context, AudioBlendActivity.class, bundle, "bundle");
    }


    @Override
    public void initView() {

        // A missing bundle, a missing list or an empty list each end in a failure toast and
        // finish, so the code below can count on at least one track.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mAduioList = (List<AudioBean>) bundle.getSerializable("audiolist");
        }
        if (mAduioList == null || mAduioList.isEmpty()) {
            ToastUtils.show(R.string.get_audio_fail);
            finish();
            return;
        }

        // Only two tracks can be mixed; with four passed in, the user is told and the list becomes
        // a view of items 0 and 1.
        if (mAduioList.size() > 2) {
            ToastUtils.show(R.string.blend_audio_2_support);
            mAduioList = mAduioList.subList(0, 2);
        }

        SelectorUtils.selectorBackground(R.color.color_FB7208, R.color.color_FA5208, R.color.white, R.color.white, 5, mViewBinding.blend);

        mViewBinding.back.setVisibility(View.VISIBLE);
        mViewBinding.titleName.setText(R.string.audio_blend);
        mAdapter = new AudioBlendAdapter(mAduioList);
        mViewBinding.recyclerview.setAdapter(mAdapter);
        mViewBinding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemLongClickListener(this);
        // Returning true from canDropOver lets a dragged row be dropped over any other row, so the
        // two tracks can swap places.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter) {
            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return true;
            }
        };
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mViewBinding.recyclerview);

        mViewBinding.back.setOnClickListener(this);
        mViewBinding.blend.setOnClickListener(this);
        mViewBinding.inputaudio.setOnClickListener(this);
    }

    /**
     * Generics are erased, so this subscriber receives any ArrayList posted on the bus. Checking
     * the first element filters out lists of other types.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onSelectAudio(ArrayList<AudioBean> selected) {
        List<AudioBean> audioBeans = selected;
        if (audioBeans == null || audioBeans.isEmpty()) {
            return;
        }
        if (!(audioBeans.get(0) instanceof AudioBean)) {
            return;
        }
        // New picks are appended after the adapter's own items, so the loaded tracks stay first;
        // one loaded track plus two picks gives three items, a toast, and a view of the first two.
        List<AudioBean> beans = mAdapter.getData();
        beans.addAll(audioBeans);
        if (beans.size() > 2) {
            ToastUtils.show(R.string.blend_audio_2_support);
        }
        if (beans.size() >= 2) {
            audioBeans = beans.subList(0, 2);
        }
        // The longest track is worked out again before the data is set because showSaveDialog and
        // mixAudio read it for the output format and the main input.
        mAdapter.findLongestAudio(audioBeans);
        mAdapter.setNewData(audioBeans);
    }

    /**
     * Suggests a name made from a fixed prefix and the current time. In the OK listener, returning
     * true keeps the dialog open so an empty, illegal or existing name can be corrected; returning
     * false lets it close once mixing has started.
     */
    public void showSaveDialog() {
        String suggestName = "混合_" + ConvertMp3Utils.getStrDate(System.currentTimeMillis());
        InputDialog.build().setInputText(suggestName)
                .setTitle(R.string.please_input_file_name)
                .setMessage(R.string.file_name_without_suff)
                .setMessage(null)
                .setCancelable(false)
                .setOkButton(R.string.ok, (baseDialog, v, s) -> {

                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.show(R.string.file_name_not_null);
                        return true;
                    }
                    if (!FileUtils.correctNameWithoutSuff(s)) {
                        ToastUtils.show(R.string.lllegal_file_name);
                        return true;
                    }
                    // The extension comes from the longest track, so the name "mix1" with an mp3
                    // main track gives mix1.mp3 in the app's audio directory.
                    File saveFile = new File(SDCardUtils.getAduioPath() + "/" + s + "." + mAdapter.getLongestAudio().format);
                    if (saveFile.exists()) {
                        ToastUtils.show(R.string.file_name_exists);
                        return true;
                    }
                    mixAudio(saveFile.getAbsolutePath());
                    return false;
                }).setCancelButton(R.string.cancel)
                .show();
    }

    /**
     * The longest track is the main input and the other one is mixed in at its startTime, each at its
     * own volume. The data is copied first so that removing the main track leaves the adapter untouched.
     */
    public void mixAudio(String outputPath) {
        List<AudioBean> beans = new ArrayList<>();
        beans.addAll(mAdapter.getData());
        if (beans.isEmpty() || beans.size() < 2) {
            ToastUtils.show(R.string.blend_audio_2_support);
            return;
        }

        AudioBean mainAudio = mAdapter.getLongestAudio();
        // remove(Object) drops the main track from the copy, and the item left becomes the sub
        // track; its startTime sets where it joins the main track.
        beans.remove(mainAudio);
        AudioBean subAudio = beans.isEmpty() ? null : beans.get(0);

        if (mainAudio == null || subAudio == null) {
            return;
        }
        WaitDialog.show(R.string.mix_ing);
        mViewModel.blendAudio(mainAudio.filePath, subAudio.filePath, outputPath, subAudio.startTime, mainAudio.voice, subAudio.voice);
        // The result arrives later on the "mix_audio" channel, and only an event flagged isFinish
        // acts. It turns the output file into a bean, opens the player with that bean as the only
        // item, asks the audio list to refresh and closes this screen.
        registerSubscriber("mix_audio", SeparateAudioEvent.class)
                .observe(this, separateAudioEvent -> {
                    if (separateAudioEvent != null && separateAudioEvent.isFinish) {
                        WaitDialog.dismiss();
                        AudioBean audioBean = AudioListRepository.createAudioBean(new File(separateAudioEvent.fielPath));
                        List<AudioBean> dataList = new ArrayList<>();
                        dataList.add(audioBean);
                        PlayMusicActivity.start(mContext, dataList, audioBean, false);
                        RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Blend goes ahead only with exactly two tracks; none, one and more than two each get
        // their own toast.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.inputaudio:
                AudioFilePickerActivity.start(this, FunctionEnum.FUNCTION_ID_BLAND_INPUT);
                break;
            case R.id.blend:
                List<AudioBean> datas = mAdapter.getData();
                if (datas == null || datas.isEmpty()) {
                    ToastUtils.show(R.string.please_choise_audio);
                    return;
                }
                if (datas.size() < 2) {
                    ToastUtils.show(R.string.blend_need_2_audio);
                    return;
                }
                if (datas != null && datas.size() > 2) {
                    ToastUtils.show(R.string.blend_audio_2_delete);
                    return;
                }
                showSaveDialog();
                break;
        }
    }

    /**
     * Receives any String posted on the bus; only "dismiss" closes the wait dialog, so other code
     * can end the mixing indicator this way.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void dismissDialog(String tag) {
        if (TextUtils.equals(tag, "dismiss")) {
            WaitDialog.dismiss();
        }
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A long press calls AppUtils.shake(60) and hands the row's view holder to the touch helper,
     * which begins the drag.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        AppUtils.shake(60);
        mItemTouchHelper.startDrag(mViewBinding.recyclerview.getChildViewHolder(view));
        return false;
    }
}
