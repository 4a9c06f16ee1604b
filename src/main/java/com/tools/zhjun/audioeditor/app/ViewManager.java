/*
 * Keeps a process-wide list of live activities, which AppApplication's lifecycle callbacks fill
 * and empty, and closes every tracked activity of one exact class on request. The list is guarded
 * by its own monitor. finishActivity first moves itself to the main thread, copies the matches
 * under the lock, then finishes them outside the lock.
 */
package com.tools.zhjun.audioeditor.app;

import android.app.Activity;
import android.os.Looper;

import com.tools.zhjun.audioeditor.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面管理：记录所有存活的 Activity（包括音频编辑 SDK 的页面），由 AppApplication 的生命周期回调维护
 */
public class ViewManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ViewManager instance;

    private final List<Activity> mActivities = new ArrayList<>();

    private ViewManager() {
    }

    public static ViewManager getInstance() {
        if (instance == null) {
            synchronized (ViewManager.class) {
                if (instance == null) {
                    instance = new ViewManager();
                }
            }
        }
        return instance;
    }

    void addActivity(Activity activity) {
        synchronized (mActivities) {
            mActivities.add(activity);
        }
    }

    void removeActivity(Activity activity) {
        synchronized (mActivities) {
            mActivities.remove(activity);
        }
    }

    /**
     * 关闭该类的所有页面。May be called from any thread (SDK callbacks); finish() always runs on
     * the main thread.
     */
    public void finishActivity(Class<?> cls) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerUtils.post(() -> finishActivity(cls));
            return;
        }
        List<Activity> targets = new ArrayList<>();
        synchronized (mActivities) {
            for (Activity activity : mActivities) {
                // The match is on the exact class, so subclasses of cls are not closed.
                if (activity.getClass() == cls) {
                    targets.add(activity);
                }
            }
        }
        for (Activity activity : targets) {
            // Activities that are already finishing are skipped, so finish() is not called on them
            // a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
