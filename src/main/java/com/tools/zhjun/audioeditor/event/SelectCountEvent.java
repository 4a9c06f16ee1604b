/*
 * Carries no data; the type of the object alone is the message.
 */
package com.tools.zhjun.audioeditor.event;

/**
 * 文件 ： SelectCountEvent
 */
public class SelectCountEvent {

    public SelectCountEvent() {
    }

}
