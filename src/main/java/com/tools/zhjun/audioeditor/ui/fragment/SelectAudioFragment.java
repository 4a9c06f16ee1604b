/*
 * One tab of the audio picker. It reads type and from from its arguments and asks
 * SelectAudioViewModel to load the list for type. The list comes back on RxBus as an
 * AudioListEvent handled by audioListResult, and the base class registers it because
 * getRegisterRxBus returns true. In multi-select modes the adapter reports check changes through
 * clickItem, and the host reads the choice with completeClick. In single-select modes a tap
 * reaches onItemClick, which either opens the screen for from or posts the chosen bean.
 */
package com.tools.zhjun.audioeditor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.audioeditor.ui.api.AudioInfo;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.FragmentSelectAudioBinding;
import com.tools.zhjun.audioeditor.enumtype.FunctionEnum;
import com.tools.zhjun.audioeditor.event.AudioListEvent;
import com.tools.zhjun.audioeditor.event.SearchResurtEvent;
import com.tools.zhjun.audioeditor.ui.activity.AudioAdjustVolumeActivity;
import com.tools.zhjun.audioeditor.ui.activity.AudioConvertActivity;
import com.tools.zhjun.audioeditor.ui.activity.ChangeVoiceActivity;
import com.tools.zhjun.audioeditor.ui.activity.ExtractVocalsActivity;
import com.tools.zhjun.audioeditor.ui.activity.FadeInOrOutActivity;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleFragment;
import com.tools.zhjun.audioeditor.ui.fragment.adapter.AudioSelectFragmentListAdapter;
import com.tools.zhjun.audioeditor.utils.HuaWeiAudioEditorUtils;
import com.tools.zhjun.audioeditor.utils.TimeUtils;
import com.tools.zhjun.audioeditor.viewmodel.SelectAudioViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择音频页的一个标签："list_local" 本地音频，"list_recorder" 录音文件夹。from is the FunctionEnum
 * id the choice is for: merge, blend and their _INPUT forms check rows and the picker collects them
 * with completeClick; the other sources open their screen on a tap, as SearchAudioActivity does.
 */
public class SelectAudioFragment extends AbsLifecycleFragment<SelectAudioViewModel, FragmentSelectAudioBinding> implements BaseQuickAdapter.OnItemClickListener {

    private String type;
    private int from;
    private AudioSelectFragmentListAdapter mAdapter;
    /**
     * The checked beans in the order they were checked. clickItem keeps out duplicates, judged by
     * equals, and a new list from the bus empties it.
     */
    private final List<AudioBean> mSelectList = new ArrayList<>();

    /**
     * Values go into the arguments Bundle so that they survive the fragment being recreated;
     * initView reads them back.
     */
    public static SelectAudioFragment newInstance(String type, int from) {
        SelectAudioFragment fragment = new SelectAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean getRegisterRxBus() {
        return true;
    }

    @Override
    protected void initView(View rootView) {
        // The content is shown at once; an empty result is shown by the adapter's empty view, not
        // by a state page.
        loadManager.showSuccess();
        Bundle bundle = getArguments();
        // Without arguments, type stays null, and TextUtils.equals then matches only events whose
        // source is also null.
        if (bundle != null) {
            type = bundle.getString("type");
            from = bundle.getInt("from");
        }
        boolean isMultiSelect = from == FunctionEnum.FUNCTION_ID_MERGE || from == FunctionEnum.FUNCTION_ID_BLAND
                || from == FunctionEnum.FUNCTION_ID_MERGE_INPUT || from == FunctionEnum.FUNCTION_ID_BLAND_INPUT;
        // The fragment is passed to the adapter, which calls clickItem when a row's check changes.
        mAdapter = new AudioSelectFragmentListAdapter(this, null, isMultiSelect);
        mViewBinding.recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mViewBinding.recyclerview.setAdapter(mAdapter);
        mAdapter.setEmptyView(AudioListFragment.getEmptyView(mContext));
        if (!isMultiSelect) {
            // Only single-select modes get the tap listener; in multi-select a tap goes to the
            // row's check instead.
            mAdapter.setOnItemClickListener(this);
        }
        mViewModel.getAudioList(mContext, type);
    }

    /**
     * Both tabs and the search screen post AudioListEvent on the same bus, so only this tab's own
     * type is taken.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void audioListResult(AudioListEvent event) {
        // mAdapter is null until initView has run, so an event that arrives earlier is dropped.
        if (event != null && TextUtils.equals(type, event.source) && mAdapter != null) {
            // 新列表的条目都未选中
            mSelectList.clear();
            mAdapter.setNewData(event.list);
        }
    }

    /**
     * 选中的音频，可能为空。Every caller passes canBeEmpty = true and refuses an empty choice itself.
     */
    public List<AudioBean> completeClick(boolean canBeEmpty) {
        // A copy is returned, so the caller can change it without touching this tab's selection.
        return new ArrayList<>(mSelectList);
    }

    /**
     * The adapter has set bean.isChecked already; every choice is accepted.
     */
    public boolean clickItem(AudioBean bean) {
        // Example: checking A, then B, then unchecking A leaves [B]; checking B again adds
        // nothing.
        if (bean.isChecked) {
            if (!mSelectList.contains(bean)) {
                mSelectList.add(bean);
            }
        } else {
            mSelectList.remove(bean);
        }
        // Always true, so no check change is ever rejected.
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioBean bean = (AudioBean) adapter.getItem(position);
        // These four screens refuse a file with neither duration nor size.
        if ((from == FunctionEnum.FUNCTION_ID_FORMAT || from == FunctionEnum.FUNCTION_ID_CHANGE_VOICE
                || from == FunctionEnum.FUNCTION_ID_FADE_IN_OUT || from == FunctionEnum.FUNCTION_ID_ADJUST_VOICE)
                && TimeUtils.getMsFromTime(bean.duration) <= 0 && bean.size <= 0) {
            ToastUtils.show(R.string.durtion_0);
            return;
        }
        switch (from) {
            case FunctionEnum.FUNCTION_ID_FADE_IN_OUT:
                FadeInOrOutActivity.start(mContext, bean);
                // The picker activity is finished after the target starts, so Back from the editor
                // skips the picker.
                requireActivity().finish();
                break;
            case FunctionEnum.FUNCTION_ID_CHANGE_VOICE:
                ChangeVoiceActivity.start(mContext, bean);
                requireActivity().finish();
                break;
            case FunctionEnum.FUNCTION_ID_CLIP_HOME:
                // The picker stays open under the editor; the export callback closes it.
                ArrayList<AudioInfo> list = new ArrayList<>();
                AudioInfo audioInfo = new AudioInfo(bean.filePath);
                audioInfo.setAudioName(bean.fileName);
                list.add(audioInfo);
                HuaWeiAudioEditorUtils.startHuaWeiEditorActivity(mContext, list);
                break;
            case FunctionEnum.FUNCTION_ID_BACKGROUND:
                ExtractVocalsActivity.start(mContext, bean);
                requireActivity().finish();
                break;
            case FunctionEnum.FUNCTION_ID_FORMAT:
                AudioConvertActivity.start(mContext, bean);
                requireActivity().finish();
                break;
            case FunctionEnum.FUNCTION_ID_ADJUST_VOICE:
                AudioAdjustVolumeActivity.start(mContext, bean);
                requireActivity().finish();
                break;
            case FunctionEnum.FUNCTION_ID_CLIP:
                // Clipping checks the duration alone: a file with a size but a zero duration is
                // still refused.
                if (TimeUtils.getMsFromTime(bean.duration) <= 0) {
                    ToastUtils.show(R.string.durtion_0);
                    return;
                }
                // The picker turns this into its result.
                RxBus.get().post(new SearchResurtEvent(bean));
                // Unlike the other branches, the picker is not finished here.
                break;
            // Other ids do nothing on a tap, and that includes the multi-select ids, which never
            // get this listener.
            default:
                break;
        }
    }
}
