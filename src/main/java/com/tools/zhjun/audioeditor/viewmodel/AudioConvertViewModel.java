/*
 * View model for format conversion. It exposes the repository's format list and stop call, and it
 * picks the output path before handing the conversion to AuidoConvertRepository.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;
import android.content.Context;

import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.bean.FormatItemBean;
import com.tools.zhjun.audioeditor.repository.AuidoConvertRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import java.io.File;
import java.util.List;

public class AudioConvertViewModel extends AbsViewModel<AuidoConvertRepository> {
    public AudioConvertViewModel(Application application){
        super(application);
    }

    public List<FormatItemBean> getFormatList(){
        return mRepository.getFormatList();
    }
    public void stopConvertAudio(){
        mRepository.stopConvert();
    }
    public void convertAudio(  Context context,  AudioBean audioBean,  String convertFormat,  OnTransformCallBack onTransformCallBack){
        // The output goes under SDCardUtils.getAduioPath() as 转换_<name>.<format>. For example,
        // name a with format wav gives .../转换_a.wav, and if that file already exists,
        // .../转换_a_<current millis>.wav is used instead. Only the first name is checked for an
        // existing file.
        String fileName = FileUtils.getFileNameByFileName(audioBean.fileName);
        String outPath = SDCardUtils.getAduioPath() + "/转换_"+fileName+"." + convertFormat;
        File outFile = new File(outPath);
        if(outFile.exists()){
            outPath = SDCardUtils.getAduioPath() + "/转换_"+fileName +"_"+System.currentTimeMillis() + "." + convertFormat;
        }
        mRepository.convertAudio(context, audioBean.filePath, outPath, onTransformCallBack);
    }
}
