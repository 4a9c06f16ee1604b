/*
 * View model for volume adjustment that forwards VideoView playback and the volume change to
 * AuidoAdjustVolumeRepository, while cancelling goes straight to ConvertMp3Utils.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;
import android.content.Context;

import com.dueeeke.videoplayer.player.VideoView;
import com.tools.zhjun.audioeditor.repository.AuidoAdjustVolumeRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;

public class AudioAdjustVolumeViewModel extends AbsViewModel<AuidoAdjustVolumeRepository> {
   public AudioAdjustVolumeViewModel(Application application){
        super(application);
    }

    public void playMusic( String path, VideoView videoView,  Context context,  VideoView.OnStateChangeListener onStateChangeListener){
        mRepository.playMusic(path, videoView, context, onStateChangeListener);
    }

    /**
     * Stops the running job through ConvertMp3Utils.cancelSeparateAudio, the same call
     * AudioMergeViewModel uses, and not through the repository.
     */
    public void stopCutAudio(){
        ConvertMp3Utils.cancelSeparateAudio();
    }
    public void adjustVolumeAudio(String inputFile, int volume, String outputFile){
        mRepository.adjustVolumeAudio(inputFile,volume, outputFile);
    }
}
