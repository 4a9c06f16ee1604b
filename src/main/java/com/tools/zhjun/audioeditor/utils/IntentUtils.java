/*
 * Builds and fires Intents: the system input-method settings page, the input-method picker, and
 * explicit starts of an activity class. Every class-based start goes through getIntent. The
 * RorNewTask variants add FLAG_ACTIVITY_NEW_TASK, so they can be called from a non-Activity
 * context such as the application; the others need an Activity context.
 */
package com.tools.zhjun.audioeditor.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

/**
 * 跳转的工具类
 */
public class IntentUtils {

    /**
     * 打开输入法设置页面
     */
    public static void startInputSettingActivty(Context context) {

        Intent intent = new Intent().setAction(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
        // No NEW_TASK flag is added, so this needs an Activity context.
        context.startActivity(intent);
    }

    /**
     * 打开输入法选择对话框
     */
    public static void showInputMethodPicker(Context context) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then nothing is shown.
        if (im != null) {
            im.showInputMethodPicker();
        }
    }

    /**
     * 启动一个activity
     *
     * @param context
     * @param clazz
     * @param <T>
     */
    public static <T> void startActivity(Context context, Class<T> clazz) {
        Intent intent = getIntent(context, clazz);
        context.startActivity(intent);
    }

    /**
     * 启动一个activity
     *
     * @param context
     * @param clazz
     * @param <T>
     */
    public static <T> void startActivity(Context context, Class<T> clazz, Bundle bundle, String key) {
        Intent intent = getIntent(context, clazz);
        // The Bundle is stored as one extra under key, so the target activity must read it with
        // getBundleExtra(key), not from its top-level extras.
        intent.putExtra(key, bundle);
        context.startActivity(intent);
    }

    /**
     * 启动一个activity
     *
     * @param context
     * @param clazz
     * @param <T>
     */
    public static <T> void startActivityRorNewTask(Context context, Class<T> clazz) {
        Intent intent = getIntent(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动一个activity
     *
     * @param context
     * @param clazz
     * @param <T>
     */
    public static <T> void startActivityRorNewTask(Context context, Class<T> clazz, Bundle bundle, String key) {
        Intent intent = getIntent(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same nesting as above: the Bundle sits under key rather than being merged into the
        // intent's extras.
        intent.putExtra(key, bundle);
        context.startActivity(intent);
    }

    /**
     * 得到intent
     *
     * @param context
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> Intent getIntent(Context context, Class<T> clazz) {
        return new Intent(context, clazz);
    }
}
