// STAND-IN, not a separation engine: the audio editor kit separates instruments with an AI model in
// the cloud, which no served package can do. Written from its caller (ui/activity/ExtractVocalsActivity):
// for each instrument asked for, Debian's ffmpeg writes a file filtered from the input to that
// instrument's frequency band (vocals: 200–3500 Hz band-pass; accomp: the same band cut out; …).
// Callbacks arrive on the main thread.
package com.huawei.hms.audioeditor.sdk;

import com.huawei.hms.audioeditor.sdk.bean.SeparationBean;
import com.huawei.hms.audioeditor.sdk.materials.network.SeparationCloudCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HAEAudioSeparationFile {

    /** An instrument that has no filter here. */
    public static final int ERROR_INSTRUMENT = -2;

    /** The instrument names the app knows, each with the ffmpeg filter that stands in for it. */
    private static final Map<String, String> FILTERS = new LinkedHashMap<>();

    static {
        FILTERS.put("vocals", "highpass=f=200,lowpass=f=3500");
        FILTERS.put("accomp", "bandreject=f=1850:width_type=h:w=3300");
        FILTERS.put("drums", "highpass=f=5000");
        FILTERS.put("violin", "bandpass=f=2000:width_type=o:w=2");
        FILTERS.put("bass", "lowpass=f=250");
        FILTERS.put("piano", "bandpass=f=1000:width_type=o:w=2");
        FILTERS.put("guitar", "bandpass=f=500:width_type=o:w=2");
    }

    private List<String> instruments = new ArrayList<>();

    /** Answers the instruments that can be asked for (names only, no files). */
    public void getInstruments(SeparationCloudCallBack<List<SeparationBean>> callBack) {
        List<SeparationBean> list = new ArrayList<>();
        for (String name : FILTERS.keySet()) {
            list.add(new SeparationBean(name, null));
        }
        FFmpegJob.post(() -> callBack.onFinish(list));
    }

    public void setInstruments(List<String> instruments) {
        this.instruments = new ArrayList<>(instruments);
    }

    /** Writes {@code outDir/outName_<instrument>.<input's extension, else mp3>} for each instrument. */
    public void startSeparationTasks(String inPath, String outDir, String outName, AudioSeparationCallBack callBack) {
        List<String> names = instruments;
        new Thread(() -> {
            List<SeparationBean> results = new ArrayList<>();
            for (String name : names) {
                String filter = FILTERS.get(name);
                if (filter == null) {
                    FFmpegJob.post(() -> callBack.onFail(ERROR_INSTRUMENT));
                    return;
                }
                File out = new File(outDir, outName + "_" + name + "." + FFmpegJob.extensionFor(inPath));
                FFmpegJob job = new FFmpegJob(out, "-i", inPath, "-vn", "-af", filter);
                int code = job.run(null);
                if (code != 0) {
                    FFmpegJob.post(() -> callBack.onFail(code));
                    return;
                }
                SeparationBean bean = new SeparationBean(name, out.getAbsolutePath());
                results.add(bean);
                FFmpegJob.post(() -> callBack.onResult(bean));
            }
            FFmpegJob.post(() -> callBack.onFinish(results));
        }, "separation").start();
    }
}
