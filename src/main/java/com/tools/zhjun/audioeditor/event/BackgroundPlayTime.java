/*
 * Holds a playback position and, when the two-argument constructor is used, a total duration; the
 * one-argument form leaves duration at 0.
 */
package com.tools.zhjun.audioeditor.event;

/**
 * 文件 ： BackgroundPlayTime
 * 描述 ：后台播放的消息
 */
public class BackgroundPlayTime {

    public long currentTime;
    public long duration;

    public BackgroundPlayTime(long currentTime){
        this.currentTime = currentTime;
    }

    public BackgroundPlayTime(long currentTime,long duration){
        this.currentTime = currentTime;
        this.duration = duration;
    }

}
