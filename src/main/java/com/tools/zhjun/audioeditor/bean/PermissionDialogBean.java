/*
 * One row of a permission explanation: an icon value, a name and a description, all set by the
 * constructor.
 */
package com.tools.zhjun.audioeditor.bean;

/**
 * 文件 ： PermissionDialogBean
 * 描述 ：权限说明弹窗中的一行
 */
public class PermissionDialogBean {

    public int icon;
    public String name;
    public String desc;

    public PermissionDialogBean(int icon, String name, String desc) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
    }
}
