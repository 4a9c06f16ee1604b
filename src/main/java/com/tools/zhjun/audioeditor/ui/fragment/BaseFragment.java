/*
 * Base for the app's fragments. onCreateView asks the subclass for its content view and wraps it
 * in a LoadManager state layout whose retry calls onStateRefresh. It then registers on RxBus if
 * the subclass asks to, and calls initView. A fragment that returns true from getRegisterRxBus is
 * unregistered in onDestroyView, so its subscriptions follow the view's lifecycle, not the
 * fragment's.
 */
package com.tools.zhjun.audioeditor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.tqzhang.stateview.core.LoadManager;

/**
 * description: Fragment 的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host Activity, set in onAttach (dialogs and permission requests need an Activity).
     */
    protected Context mContext;
    protected LoadManager loadManager;
    private boolean isRegisterRxBus;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container);
        // loadManager is built before initView runs, so a subclass can already call showSuccess or
        // other state methods inside initView.
        loadManager = new LoadManager.Builder()
                .setViewParams(contentView)
                .setListener(view -> onStateRefresh())
                .build();
        // Registered once per view, unregistered in onDestroyView with the same flag.
        isRegisterRxBus = getRegisterRxBus();
        if (isRegisterRxBus) {
            RxBus.get().register(this);
        }
        initView(contentView);
        // The load layout that wraps contentView becomes the fragment's view, not contentView
        // itself, so the state views can replace the content on screen.
        return loadManager.getLoadLayout();
    }

    /**
     * 页面的内容 View
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    //初始化View
    protected abstract void initView(View rootView);

    //加载失败点击重新加载
    protected void onStateRefresh() {
    }

    /**** RxBus *******/

    protected boolean getRegisterRxBus() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isRegisterRxBus) {
            RxBus.get().unregister(this);
            // The flag is cleared so that a second onDestroyView, with no new onCreateView
            // between, does not unregister a second time.
            isRegisterRxBus = false;
        }
    }
}
