/*
 * Shows the stored audio list and keeps it current. initView asks the view model to load the list
 * and subscribes to LiveBus results under EVENT_KEY_GET_AUDIO_LIST, and each result replaces the
 * adapter's data. RxBus events reload the list when they carry the matching string or an
 * UpdateAudioListEvent, and a CancelSelectorEvent clears the adapter's selection. Tapping a row
 * opens the player with the whole list, and the toolbar button opens the editor with it.
 */
package com.tools.zhjun.audioeditor.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.databinding.FragmentAudioListBinding;
import com.tools.zhjun.audioeditor.event.AudioListEvent;
import com.tools.zhjun.audioeditor.event.CancelSelectorEvent;
import com.tools.zhjun.audioeditor.event.UpdateAudioListEvent;
import com.tools.zhjun.audioeditor.ui.activity.EditorAudioListActivity;
import com.tools.zhjun.audioeditor.ui.activity.PlayMusicActivity;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleFragment;
import com.tools.zhjun.audioeditor.ui.fragment.adapter.AudioListAdapter;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.ViewUtils;
import com.tools.zhjun.audioeditor.viewmodel.AudioListViewModel;

public class AudioListFragment extends AbsLifecycleFragment<AudioListViewModel, FragmentAudioListBinding> implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private AudioListAdapter mAdapter;
    /**
     * Serves as the LiveBus key for list results and also as the RxBus string that asks for a
     * reload.
     */
    public static final String EVENT_KEY_GET_AUDIO_LIST = "get_audio_result";

    public static AudioListFragment newInstance() {
        return new AudioListFragment();
    }

    @Override
    protected boolean getRegisterRxBus() {
        return true;
    }

    @Override
    protected void initView(View rootView) {
        loadManager.showSuccess();
        mViewBinding.titleName.setText(R.string.tab_text_audio_editor);
        mViewBinding.btn.setVisibility(View.VISIBLE);
        mViewBinding.btn.setImageResource(R.drawable.btn_editor_selector);
        mViewModel.getAudioList();
        // Starts with no data. Rows arrive through subscriberAudioList, and until then the empty
        // view set below fills the list.
        mAdapter = new AudioListAdapter((AppCompatActivity) getActivity(), R.layout.layout_audio_list_item, null);
        mViewBinding.recyclerview.setAdapter(mAdapter);
        mViewBinding.recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(this);
        mAdapter.setEmptyView(getEmptyView(mContext));
        subscriberAudioList();
        mViewBinding.btn.setOnClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        AudioBean item = (AudioBean) quickAdapter.getItem(position);
        if (item != null) {
            // Passes the adapter's full current list along with the tapped item, and a tap that
            // yields no item is ignored.
            PlayMusicActivity.start(mContext, mAdapter.getData(), item, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {
            // Hands the editor the list as it is currently shown, which may be empty.
            EditorAudioListActivity.start(getActivity(), mAdapter.getData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static View getEmptyView(Context context) {
        View view = ViewUtils.inflateView(context, R.layout.layout_empty_view);
        // Match-parent size makes the empty view cover the whole list area rather than only its
        // own content height.
        view.setLayoutParams(ViewUtils.getFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void subscriberAudioListChange(String msg) {
        // Other strings posted on the bus are ignored, and only this exact key triggers a reload.
        if (TextUtils.equals(EVENT_KEY_GET_AUDIO_LIST, msg)) {
            mViewModel.getAudioList();
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void subscriberAudioListChange(UpdateAudioListEvent event) {
        if (event != null) {
            LogerUtils.d("列表重新加载===============================");
            mViewModel.getAudioList();
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void subscriberCancelSelector(CancelSelectorEvent event) {
        // Guards against an event that arrives before initView has created the adapter.
        if (mAdapter != null && event != null) {
            mAdapter.cancelSelector();
        }
    }

    public void subscriberAudioList() {
        // Observed with this fragment as lifecycle owner, so updates follow its lifecycle. A null
        // event or a null list leaves the current rows in place.
        registerSubscriber(EVENT_KEY_GET_AUDIO_LIST, AudioListEvent.class).observe(this, audioEvent -> {
            if (audioEvent != null && audioEvent.list != null) {
                LogerUtils.d("音频条数===============================" + audioEvent.list.size());
                if (mAdapter != null) {
                    // setNewData replaces the rows instead of appending to them, so each result
                    // must be the complete list.
                    mAdapter.setNewData(audioEvent.list);
                }
            }
        });
    }
}
