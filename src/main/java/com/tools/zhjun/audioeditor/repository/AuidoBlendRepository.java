package com.tools.zhjun.audioeditor.repository;

import com.hjq.toast.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.event.SeparateAudioEvent;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * Mixes two files through RxFFmpeg. A finish posts "mix_audio" on LiveBus; a cancel or error posts
 * "dismiss" on RxBus and shows a toast.
 */
public class AuidoBlendRepository extends AbsRepository {

    public AuidoBlendRepository() {

    }

    /**
     * The second track is delayed by startTime seconds and mixed into the main one; the output is
     * as long as the main track. Each track's volume (0-100) scales it by volume / 100.
     */
    public void blendAudio(String mainPath, String subPath, String outputPath, int startTime, int mainVolume, int subVolume) {
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i").append(mainPath).append("-i").append(subPath);
        cmdlist.append("-filter_complex");
        cmdlist.append("[0:a]volume=" + mainVolume / 100f + "[main];[1:a]adelay=" + startTime * 1000
                + ":all=1,volume=" + subVolume / 100f + "[sub];[main][sub]amix=inputs=2:duration=first:normalize=0[a]");
        cmdlist.append("-map").append("[a]").append(outputPath);
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmdlist.build()).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                postData("mix_audio", new SeparateAudioEvent(true, 100, 100, 100, outputPath));
            }

            @Override
            public void onCancel() {
                RxBus.get().post("dismiss");
                ToastUtils.show(R.string.canceled);
            }

            @Override
            public void onError(String message) {
                RxBus.get().post("dismiss");
                ToastUtils.show(R.string.mix_error);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }
        });
    }

}
