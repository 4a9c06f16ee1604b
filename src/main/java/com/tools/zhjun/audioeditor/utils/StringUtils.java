/*
 * Looks up a string resource by id through the application singleton, so callers need no Context
 * of their own.
 */
package com.tools.zhjun.audioeditor.utils;

import com.tools.zhjun.audioeditor.app.AppApplication;

/**
 *  String 工具类
 */
public class StringUtils {

    public static String getString(int id){
        return AppApplication.getInstance().getString(id);
    }
}
