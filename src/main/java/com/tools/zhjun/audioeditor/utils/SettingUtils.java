/*
 * Stores app settings in shared preferences through SharedPreferencesUtils, one fixed key per
 * setting, with each getter supplying its own default. updateCurrentVersion ties the keys
 * together: when a newer version code is installed, it re-arms the user agreement dialog, clears
 * the discuss flag and records the new version.
 */
package com.tools.zhjun.audioeditor.utils;

import com.tools.zhjun.audioeditor.app.AppApplication;

/**
 * 设置工具类
 */

public class SettingUtils {

    private static final String KEY_CURRENT_PATH = "current_path";
    private static final String KEY_CURRENT_VERSION = "current_version";
    private static final String KEY_SHOW_USER_AGREEMENT = "user_agreement_dialog";
    private static final String KEY_SHOW_DISCUSS = "show_discuss";
    private static final String KEY_PLAY_AUDIO_LOOP = "play_audio_loop";

    public static String getCurrentRecordPath() {
        // An empty string, not null, means no record path has been saved.
        return (String) SharedPreferencesUtils.get(AppApplication.getInstance(), KEY_CURRENT_PATH, "");
    }

    public static void setCurrentRecordPath(String path) {
        SharedPreferencesUtils.put(AppApplication.getInstance(), KEY_CURRENT_PATH, path);
    }

    public static void setNetworkDate(String date) {
    }

    public static String getNetworkDate() {
        return null;
    }

    /**
     * The stored version defaults to -1, so a first launch always counts as an upgrade. With 5
     * stored and 6 installed, the flags are reset and 6 is saved, while a repeat call with 6
     * changes nothing.
     */
    public static void updateCurrentVersion() {
        int versionCode = AppUtils.getVersionCode(AppApplication.getInstance());
        // The cast assumes the value under this key was stored as an int, as this method writes
        // it.
        int currentVersion = (int) SharedPreferencesUtils.get(AppApplication.getInstance(), KEY_CURRENT_VERSION, -1);
        if (versionCode > currentVersion) {
            setNeedShowUserAgreementDialog(true);
            setIsShowDiscuss(false);
            SharedPreferencesUtils.put(AppApplication.getInstance(), KEY_CURRENT_VERSION, versionCode);
        }
    }

    public static boolean needShowUserAgreementDialog() {
        // Defaults to true, so the dialog shows until something stores false.
        return (boolean) SharedPreferencesUtils.get(AppApplication.getInstance(), KEY_SHOW_USER_AGREEMENT, true);
    }

    public static void setNeedShowUserAgreementDialog(boolean need) {
        SharedPreferencesUtils.put(AppApplication.getInstance(), KEY_SHOW_USER_AGREEMENT, need);
    }

    public static boolean getPlayAudioLoop() {
        // Looping is on unless it has been turned off.
        return (boolean) SharedPreferencesUtils.get(AppApplication.getInstance(), KEY_PLAY_AUDIO_LOOP, true);
    }

    public static void setPlayAudioLoop(boolean playAudioLoop) {
        SharedPreferencesUtils.put(AppApplication.getInstance(), KEY_PLAY_AUDIO_LOOP, playAudioLoop);
    }

    public static void setPlayPath(String path) {
    }

    public static void setIsShowDiscuss(boolean isShow) {
        SharedPreferencesUtils.put(AppApplication.getInstance(), KEY_SHOW_DISCUSS, isShow);
    }

    public static boolean getIsShowedDiscuss() {
        // Defaults to false, which updateCurrentVersion also writes back on each upgrade.
        return (boolean) SharedPreferencesUtils.get(AppApplication.getInstance(), KEY_SHOW_DISCUSS, false);
    }
}
