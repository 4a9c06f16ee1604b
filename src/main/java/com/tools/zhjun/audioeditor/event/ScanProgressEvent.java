/*
 * Carries the path currently being scanned, so receivers can show the scan's progress.
 */
package com.tools.zhjun.audioeditor.event;

/**
 * 文件 ： ScanProgressEvent
 * 描述 ： 扫描进度
 */
public class ScanProgressEvent {

    public String currentPath;

    public ScanProgressEvent(String currentPath){
        this.currentPath = currentPath;
    }

}
