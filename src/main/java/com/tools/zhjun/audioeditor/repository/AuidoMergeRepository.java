/*
 * Joins a list of audio files into one output with FFmpeg. audioMerge gets the command from
 * FFmpegUtils.getMergeAudio, runs it through RxFFmpegInvoke, and posts one reused
 * FFmpegProgressEvent under "merge_audio" on each progress tick and at the finish.
 */
package com.tools.zhjun.audioeditor.repository;

import com.hjq.toast.ToastUtils;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.FFmpegProgressEvent;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;
import com.tools.zhjun.audioeditor.utils.FFmpegUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.List;

public class AuidoMergeRepository extends AbsRepository {

    public void audioMerge(List<AudioBean> audioList, String outputPath) {
        FFmpegProgressEvent progressEvent = new FFmpegProgressEvent();
        String[] commands = FFmpegUtils.getMergeAudio(audioList,outputPath);
        try {
            RxFFmpegInvoke.getInstance().runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
                @Override
                public void onFinish() {
                    ToastUtils.show(R.string.merge_complete);
                    // Finish sets every figure to 100 and isFinish to true, replacing the scaled
                    // progress values.
                    progressEvent.isFinish = true;
                    progressEvent.total = 100;
                    progressEvent.current = 100;
                    progressEvent.percent = 100;
                    progressEvent.fielPath = outputPath;
                    postData("merge_audio", progressEvent);
                }

                @Override
                public void onProgress(int progress, long time) {
                    progressEvent.isFinish = false;
                    progressEvent.total = 100;
                    // Negative progress is clamped to zero before it is scaled.
                    if (progress < 0){
                        progress = 0;
                    }
                    // Progress is divided by the number of input files using integer division;
                    // with 3 files a reported 50 becomes 16.
                    progressEvent.current = progress /audioList.size();
                    progressEvent.percent = progress /audioList.size();
                    progressEvent.fielPath = outputPath;
                    postData("merge_audio", progressEvent);
                }

                @Override
                public void onCancel() {
                    ToastUtils.show(R.string.canceled);
                }

                @Override
                public void onError(String message) {
                    // On error the FFmpeg run is told to exit before the toast; cancel only shows
                    // a toast.
                    RxFFmpegInvoke.getInstance().exit();
                    ToastUtils.show(R.string.merge_error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }


}
