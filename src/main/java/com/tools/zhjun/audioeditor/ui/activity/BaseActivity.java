/*
 * Base for this app's activities. onCreate only stores the activity as mContext; init() is not
 * called from onCreate, and a subclass calls it after setting its content, as BaseTabActivity
 * does. init builds the LoadManager state view, creates the CompositeDisposable, registers with
 * RxBus when registerRxBus() returns true, applies the immersion status bar and finally calls
 * initView. onDestroy calls release, which clears the disposables, destroys the immersion bar and
 * unregisters from RxBus.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.R;
import com.tqzhang.stateview.core.LoadManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * description: Activity 的基类
 */


public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;
    protected LoadManager loadManager;
    protected View mRootView;
    /**
     * Null before init and after release; addDisposable ignores disposables while it is null or
     * disposed.
     */
    private CompositeDisposable mCompositeDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }


    protected void init(Bundle savedInstanceState) {
        // A tap on the load-failed state is routed to onStateRefresh, which subclasses override to
        // reload.
        loadManager = new LoadManager.Builder()
                .setViewParams(this)
                .setListener(view -> onStateRefresh())
                .build();


        mCompositeDisposable = new CompositeDisposable();

        // Registration follows registerRxBus(), and unregisterRxBus asks again, so a subclass's
        // answer must not change during the activity's life.
        setRegisterRxBus();

        initImmersionBar();

        initView(savedInstanceState);
    }

    /**
     * 添加RxJava的订阅
     */
    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
            mCompositeDisposable.add(disposable);
    }


    //初始化View
    protected abstract void initView(Bundle savedInstanceState);


    /**
     * 沉浸式处理
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    private void initImmersionBar() {
        //在BaseActivity里初始化
        if (isImmersionBarEnabled()) {
            // Fits the content below the status bar with a dark status bar color and light status
            // bar text.
            ImmersionBar.with(this)
                    .fitsSystemWindows(true, R.color.color_16161D)
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    //加载失败点击重新加载
    protected void onStateRefresh() {
    }

    protected boolean umengPushAgent() {
        return true;
    }

    /**** RxBus *******/

    protected boolean registerRxBus() {
        return false;
    }

    private void setRegisterRxBus() {
        if (registerRxBus()) {
            RxBus.get().register(this);
        }
    }

    private void unregisterRxBus() {
        if (registerRxBus()) {
            RxBus.get().unregister(this);
        }
    }

    /********** end **************/

    protected FrameLayout getRootView() {
        // Relies on the window's decor view being a FrameLayout.
        return (FrameLayout) getWindow().getDecorView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release runs after the superclass teardown.
        release();
    }

    private void release() {
        if (null != mCompositeDisposable) {
            mCompositeDisposable.clear();
            // Setting the field to null makes later addDisposable calls do nothing instead of
            // adding to a cleared container.
            mCompositeDisposable = null;
        }
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).destroy();
        }
        unregisterRxBus();
    }

}
