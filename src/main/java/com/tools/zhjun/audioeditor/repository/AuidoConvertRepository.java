/*
 * Supplies the target formats for conversion and delegates the conversion, and its cancellation,
 * to the HMS audio editor's HAEAudioExpansion singleton. getFormatList marks mp3 as the
 * preselected choice, convertAudio reports through the caller's OnTransformCallBack, and
 * stopConvert cancels through the same singleton.
 */
package com.tools.zhjun.audioeditor.repository;

import android.content.Context;

import com.huawei.hms.audioeditor.sdk.HAEAudioExpansion;
import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.tools.zhjun.audioeditor.bean.FormatItemBean;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;
import com.tools.zhjun.audioeditor.utils.LogerUtils;

import java.util.ArrayList;
import java.util.List;

public class AuidoConvertRepository extends AbsRepository {
    public List<FormatItemBean> getFormatList(){
        List<FormatItemBean> data = new ArrayList<>();
        data.add(new FormatItemBean("mp3",true));
        data.add(new FormatItemBean("flac"));
        data.add(new FormatItemBean("wav"));
        return data;
    }

    public void stopConvert(){
        HAEAudioExpansion.getInstance().cancelTransformAudio();
    }

    public void convertAudio(Context context, String inputPath, String outPath, OnTransformCallBack callBack){
        LogerUtils.d("convertAudio==================================");
        HAEAudioExpansion.getInstance().transformAudio(context, inputPath, outPath, callBack);
    }
}
