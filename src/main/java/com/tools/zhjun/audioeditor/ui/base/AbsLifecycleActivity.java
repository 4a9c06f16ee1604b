package com.tools.zhjun.audioeditor.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.tools.zhjun.audioeditor.event.LiveBus;
import com.tools.zhjun.audioeditor.ui.activity.BaseActivity;
import com.tools.zhjun.audioeditor.utils.TUtil;

/**
 * description: 带 ViewModel 和 ViewBinding 的 Activity 基类。VM comes from the first type
 * argument, the binding from the second (its static inflate(LayoutInflater)).
 */
public abstract class AbsLifecycleActivity<VM extends AbsViewModel, VB extends ViewBinding> extends BaseActivity {

    protected VM mViewModel;
    protected VB mViewBinding;

    /**
     * Binding and ViewModel exist before init, so initView and the RxBus subscribers registered
     * there can use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = createViewBinding();
        mRootView = mViewBinding.getRoot();
        setContentView(mRootView);
        Class<VM> vmClass = TUtil.getInstance(this, 0);
        if (vmClass != null) {
            mViewModel = new ViewModelProvider(this).get(vmClass);
        }
        init(savedInstanceState);
        loadManager.showSuccess();
    }

    @SuppressWarnings("unchecked")
    private VB createViewBinding() {
        Class<VB> vbClass = TUtil.getInstance(this, 1);
        try {
            return (VB) vbClass.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (Exception e) {
            throw new IllegalStateException("无法创建 " + vbClass, e);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    //初始化View
    public abstract void initView();

    /**
     * 订阅 LiveBus 的事件
     */
    protected <T> MutableLiveData<T> registerSubscriber(Object eventKey, Class<T> tClass) {
        return LiveBus.getDefault().subscribe(eventKey, tClass);
    }
}
