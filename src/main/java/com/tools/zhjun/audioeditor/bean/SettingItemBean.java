/*
 * One settings row holding a type code, an icon value and a name, all set by the constructor.
 */
package com.tools.zhjun.audioeditor.bean;

/**
 * 文件 ： SettingItemBean
 * 描述 ：设置列表中的一行，type 取 SettingRepository.TYPE_*
 */
public class SettingItemBean {

    public int type;
    public int icon;
    public String name;

    public SettingItemBean(int type, int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }
}
