package com.tools.zhjun.audioeditor.bean;

import java.io.Serializable;

/**
 * 文件 ： UserInfoBean
 * 描述 ：用户信息，由 SerializeHelper 存到本地
 */
public class UserInfoBean implements Serializable {
}
