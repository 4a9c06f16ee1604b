/*
 * Applies an audio fade-in, a fade-out, or both, by running FFmpeg commands through RxFFmpeg and
 * reporting the outcome over RxBus. fadeInOrOut runs the fade-in first and, when it finishes,
 * hands its output file to fadeOut, so the fade-out works on the already faded copy. Success is
 * reported as a FadeInOrOutEvent carrying the final path. Cancellation or failure posts the string
 * "dismiss" and shows a toast instead. Exceptions and errors thrown while starting a command are
 * printed and not rethrown.
 */
package com.tools.zhjun.audioeditor.repository;

import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.event.FadeInOrOutEvent;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;
import com.tools.zhjun.audioeditor.utils.FFmpegUtils;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.StringUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

public class FadeInOrOutRepository extends AbsRepository {

    /**
     * A positive fadeInTime starts the chained path; otherwise only the fade-out runs, on the
     * untouched input. If both times are zero or less, no command runs and no event is posted.
     */
    public void fadeInOrOut(String inputPath, int fadeInTime, int fadeOutTime,int audioDuration){
        if (fadeInTime > 0){
            LogerUtils.d("文件是否存在================="+new File(inputPath).exists());
            String outPath = SDCardUtils.getAudioTempPath()+"/fadein_"+ FileUtils.getFileNameWithSuffix(inputPath);
            File outPathFile = new File(outPath);
            // Keeps an earlier result from being overwritten: on a name clash the current millis
            // are added, so fadein_song.mp3 becomes fadein_<millis>_song.mp3.
            if (outPathFile.exists()){
                outPath = SDCardUtils.getAudioTempPath()+"/fadein_"+ System.currentTimeMillis()+"_"+FileUtils.getFileNameWithSuffix(inputPath);
            }

            // outPath may be reassigned above, so the anonymous subscriber cannot capture it.
            // This copy is effectively final.
            String outPathParams = outPath;
            // The fade-in starts at time 0 and lasts fadeInTime, writing to outPathParams.
            String[] commands = FFmpegUtils.audioFadeIn(inputPath, outPathParams, 0, fadeInTime);
            try {
                RxFFmpegInvoke.getInstance()
                        .runCommandRxJava(commands)
                        .subscribe(new RxFFmpegSubscriber() {
                            @Override
                            public void onFinish() {

                                // The fade-out starts fadeOutTime before the end: with
                                // audioDuration 60 and fadeOutTime 5 it runs from 55 for 5. Its
                                // output is named FD_ plus the original input's file name.
                                if (fadeOutTime > 0){
                                    String fadeOutPath = SDCardUtils.getAudioTempPath()+"/FD_"+FileUtils.getFileNameWithSuffix(inputPath);
                                    fadeOut(outPathParams,fadeOutPath,audioDuration - fadeOutTime,fadeOutTime);
                                }else {
                                    // No fade-out was requested, so the fade-in file is the final
                                    // result.
                                    RxBus.get().post(new FadeInOrOutEvent(true, outPathParams));
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancel and failure are signalled by posting "dismiss" on RxBus,
                                // in place of a FadeInOrOutEvent.
                                RxBus.get().post("dismiss");
                                ToastUtils.show(R.string.canceled);
                            }

                            @Override
                            public void onError(String message) {
                                RxBus.get().post("dismiss");
                                ToastUtils.show(StringUtils.getString(R.string.fade_error));
                            }

                            @Override
                            public void onProgress(int progress, long progressTime) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }else {
            if (fadeOutTime > 0){
                String fadeOutPath = SDCardUtils.getAudioTempPath()+"/FD_"+FileUtils.getFileNameWithSuffix(inputPath);
                fadeOut(inputPath,fadeOutPath,audioDuration - fadeOutTime,fadeOutTime);
            }

        }

    }

    /**
     * Runs an FFmpeg fade-out over startTime to startTime + duration and posts outPath on success.
     * It is called both after a fade-in and directly when no fade-in is wanted.
     */
    public void fadeOut(String inputPath,String outPath,int startTime,int duration){
        String[] commands = FFmpegUtils.audioFadeOut(inputPath, outPath, startTime, duration);
        try {
            RxFFmpegInvoke.getInstance()
                    .runCommandRxJava(commands)
                    .subscribe(new RxFFmpegSubscriber() {
                        @Override
                        public void onFinish() {
                            RxBus.get().post(new FadeInOrOutEvent(true, outPath));
                        }

                        @Override
                        public void onCancel() {
                            RxBus.get().post("dismiss");
                            ToastUtils.show(R.string.canceled);
                        }

                        @Override
                        public void onError(String message) {
                            RxBus.get().post("dismiss");
                            ToastUtils.show(StringUtils.getString(R.string.fade_error));
                        }

                        @Override
                        public void onProgress(int progress, long progressTime) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

}
