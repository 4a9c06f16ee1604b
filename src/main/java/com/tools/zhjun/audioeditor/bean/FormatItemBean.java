/*
 * One selectable output format; the one-argument constructor leaves isChecked false, and the
 * two-argument one lets the caller preselect it.
 */
package com.tools.zhjun.audioeditor.bean;

/**
 * 文件 ： FormatItemBean
 * 描述 ：格式转换中可选的一种格式
 */
public class FormatItemBean {

    public String format;
    public boolean isChecked;

    public FormatItemBean(String format) {
        this.format = format;
    }

    public FormatItemBean(String format, boolean isChecked) {
        this.format = format;
        this.isChecked = isChecked;
    }
}
