package com.tools.zhjun.audioeditor.event;

/**
 * 文件 ： RecorderTime
 * 描述 ：录制时间的消息
 */
public class RecorderTime {

    public long time;

    /**
     * Holds a single elapsed value, stored as given.
     */
    public RecorderTime(long time){
        this.time = time;
    }

}
