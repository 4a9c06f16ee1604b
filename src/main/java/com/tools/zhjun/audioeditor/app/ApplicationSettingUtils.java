package com.tools.zhjun.audioeditor.app;

import android.app.Application;

import com.tools.zhjun.audioeditor.utils.SDCardUtils;

/**
 * 同意用户协议后才做的初始化。启动页同意时调用一次，之后每次启动由 AppApplication 调用
 */
public class ApplicationSettingUtils {

    /**
     * Creates the working folders (FFmpeg and the separation write into the temp folder), then
     * runs callback, which may be null.
     */
    public static void initAfterAgree(Application application, Runnable callback) {
        SDCardUtils.createCacheDirectory();
        if (callback != null) {
            callback.run();
        }
    }
}
