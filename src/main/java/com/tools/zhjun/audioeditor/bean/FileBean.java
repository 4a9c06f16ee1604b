/*
 * Mutable holder for one file-list row; with no constructor, every field stays at its Java default
 * until the caller sets it.
 */
package com.tools.zhjun.audioeditor.bean;

import java.io.File;

/**
 * 文件 ： FileBean
 * 描述 ：文件管理列表中的一项（文件或文件夹）
 */
public class FileBean {

    public boolean isDirectory;
    public File file;
    public String fileName;
    public String path;
    //文件夹内的子项数
    public int childCount;
    public int icon;
    public long time;
    public long size;
}
