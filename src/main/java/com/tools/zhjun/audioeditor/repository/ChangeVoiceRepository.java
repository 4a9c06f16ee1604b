/*
 * Supplies the voice-change options offered to the user and cancels a running change. getTypes
 * builds eight ChangeVoiceTypeBean entries, each pairing a ChangeVoiceTypeEnum value with an icon
 * and a localized label. The first entry, TYPE_NONE, is checked as the default. stopChange cancels
 * whatever HAEChangeVoiceFile has been stored in the public changeVoiceFile field from outside.
 */
package com.tools.zhjun.audioeditor.repository;

import android.content.Context;

import com.huawei.hms.audioeditor.sdk.HAEChangeVoiceFile;
import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.bean.ChangeVoiceTypeBean;
import com.tools.zhjun.audioeditor.enumtype.ChangeVoiceTypeEnum;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;

import java.util.ArrayList;
import java.util.List;

public class ChangeVoiceRepository extends AbsRepository {

    /**
     * The change that ChangeVoiceActivity runs; stopChange cancels it.
     */
    public HAEChangeVoiceFile changeVoiceFile;

    public List<ChangeVoiceTypeBean> getTypes(){
        List<ChangeVoiceTypeBean> data = new ArrayList<>();
        // Labels are read through the application context, so no activity is needed to build the
        // list.
        Context context = AppApplication.getInstance();
        data.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_NONE,R.drawable.icon_voice_none,context.getString(R.string.voice_type_none)));
        data.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_SEASONED,R.drawable.icon_voice_uncle,context.getString(R.string.voice_type_seasoned)));
        data.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_CUTE,R.drawable.icon_voice_lori,context.getString(R.string.voice_type_cute)));
        data.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_FEMALE,R.drawable.icon_voice_female,context.getString(R.string.voice_type_female)));
        data.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_MALE,R.drawable.icon_voice_male,context.getString(R.string.voice_type_male)));
        data.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_MONSTER,R.drawable.icon_voice_monster,context.getString(R.string.voice_type_monster)));
        data.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_ROBOTS,R.drawable.icon_voice_robot,context.getString(R.string.voice_type_robots)));
        data.add(new ChangeVoiceTypeBean(ChangeVoiceTypeEnum.TYPE_CARTOON,R.drawable.icon_voice_cartoon,context.getString(R.string.voice_type_cartoon)));
        // Checks the first entry, TYPE_NONE, as the default; the order of the adds sets the list
        // order.
        data.get(0).isChecked = true;
        return data;
    }

    public void startChange(Context context, String inputPath, String outPath, OnTransformCallBack onTransformCallBack){

    }

    public void stopChange(){
        // The null check makes stopChange do nothing when no change has been assigned.
        if (changeVoiceFile != null) {
            changeVoiceFile.cancel();
        }
    }

}
