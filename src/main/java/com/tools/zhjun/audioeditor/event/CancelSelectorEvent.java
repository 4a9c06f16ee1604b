/*
 * Wraps one boolean flag as an event; the no-argument constructor leaves cancelSelector false.
 */
package com.tools.zhjun.audioeditor.event;

/**
 * 文件 ： CancelSelectorEvent
 * 描述 ：通知取消选择底部栏
 */
public class CancelSelectorEvent {

    public boolean cancelSelector;

    public CancelSelectorEvent() {
    }

    public CancelSelectorEvent(boolean cancelSelector) {
        this.cancelSelector = cancelSelector;
    }
}
