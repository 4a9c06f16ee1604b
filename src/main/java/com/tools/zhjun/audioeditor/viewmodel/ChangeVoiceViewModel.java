/*
 * View model for voice changing that takes its effect types and stop call from
 * ChangeVoiceRepository and manages preview playback of a file. Playback uses at most one
 * AudioPlayer, held in mAudioPlayer. playMusic replaces it and stopPlay stops and drops it. The
 * pause, resume, seek and status methods act on it only while it exists; otherwise they do nothing
 * or report false or 0.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;

import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.bean.ChangeVoiceTypeBean;
import com.tools.zhjun.audioeditor.playaudio.AudioPlayer;
import com.tools.zhjun.audioeditor.repository.ChangeVoiceRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import java.io.File;
import java.util.List;

public class ChangeVoiceViewModel extends AbsViewModel<ChangeVoiceRepository> {

    /**
     * Null before the first playMusic and after stopPlay, so every method checks it before use.
     */
    private AudioPlayer mAudioPlayer;

    public ChangeVoiceViewModel(Application application){
        super(application);
    }

    public List<ChangeVoiceTypeBean> getTypes(){
        return mRepository.getTypes();
    }

    public void stopChange(){
        mRepository.stopChange();
    }
    public void convertAudio(  Context context,  AudioBean audioBean,  String convertFormat,  OnTransformCallBack onTransformCallBack){
        String fileName = FileUtils.getFileNameByFileName(audioBean.fileName);
        String outPath = SDCardUtils.getAduioPath() + "/转换_"+fileName+"." + convertFormat;
        File outFile = new File(outPath);
        if(outFile.exists()){
            outPath = SDCardUtils.getAduioPath() + "/转换_"+fileName +"_"+System.currentTimeMillis() + "." + convertFormat;
        }
    }

    public void startChange( Context context,  String inputFile,  String outputFile, OnTransformCallBack onTransformCallBack){
    }

    /**
     * Releases any earlier player first so two files never play at once. It then attaches the
     * completion listener, starts the new file from offset 0 and returns the result of start.
     */
    public boolean playMusic(String path, MediaPlayer.OnCompletionListener onCompletionListener){
        if(mAudioPlayer!=null){
            mAudioPlayer.release();
        }
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setTarget(new File(path));
        mAudioPlayer.setOnCompletionListener(onCompletionListener);
        return mAudioPlayer.start(0);
    }

    /**
     * Clearing the field after stop turns later pause, resume, seekTo and status calls into no-ops
     * until playMusic runs again.
     */
    public void stopPlay(){
        if(mAudioPlayer!=null){
            mAudioPlayer.stop();
            mAudioPlayer = null;
        }
    }

    public void pause(){
        if(mAudioPlayer!=null)
            mAudioPlayer.pause();
    }
    public void resume(){
        if(mAudioPlayer!=null){
            mAudioPlayer.resume();
        }
    }
    public void seekTo(long offset){
        if(mAudioPlayer!=null){
            mAudioPlayer.seekTo(offset);
        }
    }

    public boolean isPlaying(){
        if(mAudioPlayer!=null&&mAudioPlayer.isPlaying()){
            return true;
        }
        return false;
    }
    public boolean isRunning(){
        if(mAudioPlayer!=null&&mAudioPlayer.isRunning()){
            return true;
        }
        return false;
    }
    /**
     * Returns 0 when nothing has been played yet or playback was stopped.
     */
    public int getCurrentPosition() {
        if(mAudioPlayer==null)
            return 0;
        return mAudioPlayer.getCurrentPosition();
    }
}
