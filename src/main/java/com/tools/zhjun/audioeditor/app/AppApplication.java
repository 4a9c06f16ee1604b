/*
 * Sets up the process once per launch. attachBaseContext publishes a static instance, and onCreate
 * registers lifecycle callbacks that feed ViewManager. onCreate then configures the dialog, toast
 * and shape libraries, with DialogX set to its Material style, and refreshes the stored version
 * before it reads the agreement flag. When no agreement dialog is pending, onCreate runs the
 * post-agreement setup with a null callback; otherwise that setup waits for the launch screen. The
 * flag lives in SettingUtils, which isShowUserAgreementDialog and setShow wrap.
 */
package com.tools.zhjun.audioeditor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.style.MaterialStyle;
import com.luliang.shapeutils.DevShapeUtils;
import com.tools.zhjun.audioeditor.utils.SettingUtils;

/**
 * 应用入口
 */
public class AppApplication extends Application {

    /**
     * Null until attachBaseContext runs, and never cleared afterwards, because the Application
     * object lives as long as the process.
     */
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * The instance is set here, before onCreate and before any provider or static initialiser
     * can read it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only creation and destruction are tracked, so ViewManager holds the activities that are
        // between their onCreate and onDestroy.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ViewManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ViewManager.getInstance().removeActivity(activity);
            }
        });
        // 启动页的协议弹窗本身就用到 DialogX 和 DevShapeUtils，所以这几个界面库每次启动都先初始化
        DialogX.init(this);
        DialogX.globalStyle = MaterialStyle.style();
        ToastUtils.init(this);
        DevShapeUtils.init(this);
        // 升级后重新弹出用户协议
        SettingUtils.updateCurrentVersion();
        // The check comes after updateCurrentVersion, so it reads the flag as that call leaves it.
        if (!isShowUserAgreementDialog()) {
            ApplicationSettingUtils.initAfterAgree(this, null);
        }
    }

    /**
     * 是否需要弹出用户协议，保存在 SharedPreferences 中，重启后仍有效
     */
    public boolean isShowUserAgreementDialog() {
        return SettingUtils.needShowUserAgreementDialog();
    }

    public void setShow(boolean show) {
        SettingUtils.setNeedShowUserAgreementDialog(show);
    }
}
