/*
 * Runs work on a new plain Thread for each call; getThread returns that thread unstarted, while
 * startThread starts it at once.
 */
package com.tools.zhjun.audioeditor.utils;

/**
 *
 * 线程助手类
 */
public abstract class ThreadUtils {

    public static void startThread(Runnable runnable){
        getThread(runnable).start();
    }

    public static Thread getThread(Runnable runnable){
        return new Thread(runnable);
    }
}
