package com.tools.zhjun.audioeditor.repository;

import android.content.Context;

import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.bean.HomeFunctionBean;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;

import java.util.ArrayList;
import java.util.List;

public class HomeRepository extends AbsRepository {

    /**
     * Builds the home-screen entries, and the order they are added is the order shown. The first
     * argument is a function id, not a position, so ids 18 and 19 sit between lower ones. Labels
     * are read from the application context on each call.
     */
    public List<HomeFunctionBean> getFunctionList(){
        List<HomeFunctionBean> functionBeanList = new ArrayList<>();
        Context context = AppApplication.getInstance();

        HomeFunctionBean audioExtract = new HomeFunctionBean(1, R.drawable.home_fun_icon_extract, context.getString(R.string.audio_extract));
        HomeFunctionBean audioFormat = new HomeFunctionBean(2, R.drawable.home_fun_icon_format, context.getString(R.string.audio_format));
        HomeFunctionBean fadeInOrOut = new HomeFunctionBean(18, R.drawable.ic_fade_in_out_white, context.getString(R.string.fade_in_out));
        HomeFunctionBean audioMerge = new HomeFunctionBean(4, R.drawable.home_fun_icon_merge, context.getString(R.string.audio_merge));
        HomeFunctionBean audioRecord = new HomeFunctionBean(6, R.drawable.home_fun_icon_record, context.getString(R.string.audio_record));
        HomeFunctionBean audioVoice = new HomeFunctionBean(19, R.drawable.home_ic_voice, context.getString(R.string.audio_adjust_volume));
        HomeFunctionBean extractVocals = new HomeFunctionBean(3, R.drawable.home_fun_icon_vocals, context.getString(R.string.extract_vocals));
        HomeFunctionBean changeVoice = new HomeFunctionBean(17, R.drawable.home_fun_icon_change_voice, context.getString(R.string.change_voice));
        HomeFunctionBean audioBlend = new HomeFunctionBean(14, R.drawable.home_fun_icon_blend, context.getString(R.string.audio_blend));

        functionBeanList.add(audioExtract);
        functionBeanList.add(audioFormat);
        functionBeanList.add(fadeInOrOut);
        functionBeanList.add(audioMerge);
        functionBeanList.add(audioRecord);
        functionBeanList.add(audioVoice);
        functionBeanList.add(extractVocals);
        functionBeanList.add(changeVoice);
        functionBeanList.add(audioBlend);
        return functionBeanList;
    }

}
