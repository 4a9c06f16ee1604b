/*
 * Carries the result of a fade operation: whether it succeeded, and a file path.
 */
package com.tools.zhjun.audioeditor.event;

/**
 * 文件 ： FadeInOrOutEvent
 */
public class FadeInOrOutEvent {

    public boolean isSuccess;
    public String filePath;

    public FadeInOrOutEvent(boolean isSuccess,String filePath){
        this.isSuccess = isSuccess;
        this.filePath = filePath;
    }

}
