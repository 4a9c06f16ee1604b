package com.tools.zhjun.audioeditor.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.tools.zhjun.audioeditor.event.LiveBus;
import com.tools.zhjun.audioeditor.ui.fragment.BaseFragment;
import com.tools.zhjun.audioeditor.utils.TUtil;

/**
 * description: 带 ViewModel 和 ViewBinding 的 Fragment 基类。VM comes from the first type
 * argument (one per fragment, so the two picker tabs do not share one), the binding from the
 * second (its static inflate(LayoutInflater, ViewGroup, boolean)).
 */
public abstract class AbsLifecycleFragment<VM extends AbsViewModel, VB extends ViewBinding> extends BaseFragment {

    protected VM mViewModel;
    protected VB mViewBinding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<VM> vmClass = TUtil.getInstance(this, 0);
        if (vmClass != null) {
            mViewModel = new ViewModelProvider(this).get(vmClass);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        Class<VB> vbClass = TUtil.getInstance(this, 1);
        try {
            mViewBinding = (VB) vbClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (Exception e) {
            throw new IllegalStateException("无法创建 " + vbClass, e);
        }
        return mViewBinding.getRoot();
    }

    /**
     * 订阅 LiveBus 的事件，observe 时用 Fragment 作为 owner
     */
    protected <T> MutableLiveData<T> registerSubscriber(Object eventKey, Class<T> tClass) {
        return LiveBus.getDefault().subscribe(eventKey, tClass);
    }
}
