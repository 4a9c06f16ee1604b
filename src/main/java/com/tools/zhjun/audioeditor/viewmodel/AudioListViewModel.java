/*
 * View model for the audio list screen. getAudioList only triggers AudioListRepository.getAduoList
 * and returns nothing itself.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;

import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

public class AudioListViewModel extends AbsViewModel<AudioListRepository> {
    public AudioListViewModel(Application application){
        super(application);
    }

    public void getAudioList(){
        mRepository.getAduoList();
    }
}
