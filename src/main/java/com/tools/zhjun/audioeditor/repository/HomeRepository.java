/*
 * Builds the fixed list of nine home-screen function entries. Each entry pairs a FunctionEnum id
 * with a drawable and a label read from string resources. A new list is built on every call, and
 * its order is the order of the add calls below.
 */
package com.tools.zhjun.audioeditor.repository;

import android.content.Context;

import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.bean.HomeFunctionBean;
import com.tools.zhjun.audioeditor.enumtype.FunctionEnum;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;

import java.util.ArrayList;
import java.util.List;

public class HomeRepository extends AbsRepository {

    public List<HomeFunctionBean> getFunctionList(){
        List<HomeFunctionBean> functionBeanList = new ArrayList<>();
        // Takes the application instance instead of a caller's context, so the method needs no
        // arguments; getString resolves labels for the app's current configuration.
        Context context = AppApplication.getInstance();

        HomeFunctionBean audioExtract = new HomeFunctionBean(FunctionEnum.FUNCTION_ID_EXTRACT, R.drawable.home_fun_icon_extract, context.getString(R.string.audio_extract));
        HomeFunctionBean audioFormat = new HomeFunctionBean(FunctionEnum.FUNCTION_ID_FORMAT, R.drawable.home_fun_icon_format, context.getString(R.string.audio_format));
        HomeFunctionBean fadeInOrOut = new HomeFunctionBean(FunctionEnum.FUNCTION_ID_FADE_IN_OUT, R.drawable.ic_fade_in_out_white, context.getString(R.string.fade_in_out));
        HomeFunctionBean audioMerge = new HomeFunctionBean(FunctionEnum.FUNCTION_ID_MERGE, R.drawable.home_fun_icon_merge, context.getString(R.string.audio_merge));
        HomeFunctionBean audioRecord = new HomeFunctionBean(FunctionEnum.FUNCTION_ID_RECORD, R.drawable.home_fun_icon_record, context.getString(R.string.audio_record));
        HomeFunctionBean audioVoice = new HomeFunctionBean(FunctionEnum.FUNCTION_ID_ADJUST_VOICE, R.drawable.home_ic_voice, context.getString(R.string.audio_adjust_volume));
        HomeFunctionBean extractVocals = new HomeFunctionBean(FunctionEnum.FUNCTION_ID_BACKGROUND, R.drawable.home_fun_icon_vocals, context.getString(R.string.extract_vocals));
        HomeFunctionBean changeVoice = new HomeFunctionBean(FunctionEnum.FUNCTION_ID_CHANGE_VOICE, R.drawable.home_fun_icon_change_voice, context.getString(R.string.change_voice));
        HomeFunctionBean audioBlend = new HomeFunctionBean(FunctionEnum.FUNCTION_ID_BLAND, R.drawable.home_fun_icon_blend, context.getString(R.string.audio_blend));

        // List order follows these add calls, so adding a function needs both a bean above and an
        // add here in the wanted position.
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
