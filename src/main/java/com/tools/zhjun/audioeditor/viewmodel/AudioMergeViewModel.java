/*
 * View model for merging audio. It passes the AudioBean list and the output path to
 * AuidoMergeRepository.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;

import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.repository.AuidoMergeRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;

import java.util.List;

public class AudioMergeViewModel extends AbsViewModel<AuidoMergeRepository> {
    public AudioMergeViewModel(Application application){
        super(application);
    }

    /**
     * Cancels through ConvertMp3Utils.cancelSeparateAudio directly rather than through the
     * repository.
     */
    public void stopMergeAudio(){
        ConvertMp3Utils.cancelSeparateAudio();
    }
    public void audioMerge(List<AudioBean> mediaList , String outputFile){
        mRepository.audioMerge(mediaList,outputFile);
    }

}
