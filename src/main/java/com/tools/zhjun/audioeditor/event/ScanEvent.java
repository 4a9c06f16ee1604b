/*
 * Wraps one AudioBean produced by a scan so it can be delivered as an event.
 */
package com.tools.zhjun.audioeditor.event;

import com.tools.zhjun.audioeditor.bean.AudioBean;

/**
 * 文件 ： ScanEvent
 * 描述 ：扫描完毕的通知
 */
public class ScanEvent {

    public AudioBean bean;

    public ScanEvent(AudioBean bean){
        this.bean = bean;
    }

}
