/*
 * View model for mixing two audio files. It passes the main and sub paths, the output path, the
 * start time and both volumes unchanged to AuidoBlendRepository.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;

import com.tools.zhjun.audioeditor.playaudio.AudioPlayer;
import com.tools.zhjun.audioeditor.repository.AuidoBlendRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

public class AudioBlendViewModel extends AbsViewModel<AuidoBlendRepository> {

    private AudioPlayer mAudioPlayer;

    public AudioBlendViewModel(Application application){
        super(application);
    }

    public void blendAudio(String mainPath, String subPath, String outputPath, int startTime, int mainVolume, int subVolume){
        mRepository.blendAudio(mainPath, subPath, outputPath, startTime, mainVolume, subVolume);
    }
}
