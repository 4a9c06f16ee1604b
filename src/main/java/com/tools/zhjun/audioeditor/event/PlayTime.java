/*
 * Wraps a single playback position value as an event object.
 */
package com.tools.zhjun.audioeditor.event;

/**
 * 文件 ： PlayTime
 * 描述 ：播放的时间
 */
public class PlayTime {

    public long currentTime;

    public PlayTime(long currentTime){
        this.currentTime = currentTime;
    }

}
