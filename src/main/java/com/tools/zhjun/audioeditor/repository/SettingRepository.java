/*
 * Supplies the settings-screen entries as a static list, so callers need no repository instance.
 * The ten TYPE_ constants, valued 0 to 9, identify entry kinds. getSettingList builds entries for
 * types 1 to 4 only, in that order, each with an icon and a label from string resources.
 */
package com.tools.zhjun.audioeditor.repository;

import android.content.Context;

import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.bean.SettingItemBean;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;

import java.util.ArrayList;
import java.util.List;

public class SettingRepository extends AbsRepository {

    public static final int TYPE_ADVERT = 0;
    public static final int TYPE_ADD_QQ_GROUP = 1;
    public static final int TYPE_TO_SCORE = 2;
    public static final int TYPE_UPDATA = 3;
    public static final int TYPE_ABOUT = 4;
    public static final int TYPE_VIP = 5;
    public static final int TYPE_TASK = 6;
    public static final int TYPE_WX_ACCOUNT = 7;
    public static final int TYPE_QUESTION = 8;
    public static final int TYPE_SPECIAL = 9;

    /**
     * A new list is built on each call, with labels resolved through the application context at
     * call time, so callers may change the list freely.
     */
    public static List<SettingItemBean> getSettingList() {
        List<SettingItemBean> settingItemBeanList = new ArrayList<>();
        Context context = AppApplication.getInstance();
        SettingItemBean addQQGroup = new SettingItemBean(TYPE_ADD_QQ_GROUP, R.drawable.icon_add_qq, context.getString(R.string.add_qq_group));
        SettingItemBean toScore = new SettingItemBean(TYPE_TO_SCORE, R.drawable.icon_discuss_bg, context.getString(R.string.to_scroe));
        SettingItemBean updata = new SettingItemBean(TYPE_UPDATA, R.drawable.icon_updata, context.getString(R.string.updata));
        SettingItemBean about = new SettingItemBean(TYPE_ABOUT, R.drawable.icon_about, context.getString(R.string.about));
        settingItemBeanList.add(addQQGroup);
        settingItemBeanList.add(toScore);
        settingItemBeanList.add(updata);
        settingItemBeanList.add(about);
        return settingItemBeanList;
    }
}
