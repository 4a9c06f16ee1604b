// STAND-IN for the audio editor kit's export screen, written from the app's caller
// (utils/HuaWeiAudioEditorUtils): Debian's ffmpeg writes the editor's files (joined in order when
// there are several) into the launch option's export folder, then the app's AudioExportCallBack
// gets onAudioExportSuccess(new AudioInfo(outPath)) or onAudioExportFailed(code). Views are built
// in code.
package com.huawei.hms.audioeditor.ui.editor.export;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.audioeditor.sdk.FFmpegJob;
import com.huawei.hms.audioeditor.ui.api.AudioExportCallBack;
import com.huawei.hms.audioeditor.ui.api.AudioInfo;
import com.huawei.hms.audioeditor.ui.api.HAEUIManager;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioExportActivity extends Activity {

    private ArrayList<String> paths;
    private TextView status;
    private Button start;
    private FFmpegJob job;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra(AudioClipsActivity.EXTRA_PATHS);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("导出音频");
        title.setTextSize(20);
        root.addView(title);

        TextView info = new TextView(this);
        info.setText("共 " + paths.size() + " 个音频，按顺序合并后导出到：" + HAEUIManager.getInstance().getOption().getExportPath());
        info.setPadding(0, pad, 0, pad);
        root.addView(info);

        status = new TextView(this);
        status.setId(android.R.id.text1);
        root.addView(status);

        start = new Button(this);
        start.setId(android.R.id.button1);
        start.setText("开始导出");
        start.setOnClickListener(v -> export());
        root.addView(start);
        setContentView(root);
    }

    private void export() {
        start.setEnabled(false);
        String first = new File(paths.get(0)).getName();
        String base = first.contains(".") ? first.substring(0, first.lastIndexOf('.')) : first;
        File out = new File(HAEUIManager.getInstance().getOption().getExportPath(),
                "剪辑_" + base + "_" + System.currentTimeMillis() + "." + FFmpegJob.extensionFor(first));
        List<String> args = new ArrayList<>();
        StringBuilder concat = new StringBuilder();
        for (int i = 0; i < paths.size(); i++) {
            args.add("-i");
            args.add(paths.get(i));
            concat.append('[').append(i).append(":a]");
        }
        if (paths.size() > 1) {
            args.add("-filter_complex");
            args.add(concat + "concat=n=" + paths.size() + ":v=0:a=1[a]");
            args.add("-map");
            args.add("[a]");
        } else {
            args.add("-vn");
        }
        job = new FFmpegJob(out, args.toArray(new String[0])).start(
                percent -> status.setText("导出中 " + percent + "%"),
                outPath -> {
                    status.setText("导出完成");
                    AudioExportCallBack callback = HAEUIManager.getInstance().getCallback();
                    if (callback != null) {
                        callback.onAudioExportSuccess(new AudioInfo(outPath));
                    }
                },
                (code, message) -> {
                    status.setText("导出失败（" + code + "）：" + message);
                    start.setEnabled(true);
                    AudioExportCallBack callback = HAEUIManager.getInstance().getCallback();
                    if (callback != null) {
                        callback.onAudioExportFailed(code);
                    }
                },
                () -> status.setText("已取消导出"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (job != null) {
            job.cancel();
        }
    }
}
