// STAND-IN for the audio editor kit's editor screen, written from the app's callers
// (utils/HuaWeiAudioEditorUtils, ui/activity/AudioFilePickerActivity): it has no editing tools. It
// lists the files it was opened on, adds more through the app's picker (action
// com.huawei.hms.audioeditor.chooseaudio, result 200 with "audio_path_list") and hands them to the
// export stand-in (editor.export.AudioExportActivity). Views are built in code.
package com.huawei.hms.audioeditor.ui.editor.clip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hms.audioeditor.ui.api.AudioEditorLaunchOption;
import com.huawei.hms.audioeditor.ui.api.AudioInfo;
import com.huawei.hms.audioeditor.ui.api.HAEUIManager;
import com.huawei.hms.audioeditor.ui.editor.export.AudioExportActivity;

import java.util.ArrayList;

public class AudioClipsActivity extends Activity {

    public static final String ACTION_CHOOSE_AUDIO = "com.huawei.hms.audioeditor.chooseaudio";
    public static final String EXTRA_PATHS = "audio_path_list";
    public static final int RESULT_CHOSEN = 200;
    private static final int REQUEST_CHOOSE = 1;

    private final ArrayList<AudioInfo> files = new ArrayList<>();
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioEditorLaunchOption option = HAEUIManager.getInstance().getOption();
        if (option != null) {
            files.addAll(option.getFilePaths());
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("音频编辑");
        title.setTextSize(20);
        root.addView(title);

        list = new LinearLayout(this);
        list.setId(android.R.id.list);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, pad, 0, pad);
        root.addView(list);

        Button add = new Button(this);
        add.setId(android.R.id.button2);
        add.setText("添加音频");
        add.setOnClickListener(v -> startActivityForResult(new Intent(ACTION_CHOOSE_AUDIO), REQUEST_CHOOSE));
        root.addView(add);

        Button export = new Button(this);
        export.setId(android.R.id.button1);
        export.setText("导出");
        export.setOnClickListener(v -> export());
        root.addView(export);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);
        showFiles();
    }

    private void showFiles() {
        list.removeAllViews();
        for (AudioInfo info : files) {
            TextView row = new TextView(this);
            row.setText(info.getAudioName());
            row.setTextSize(16);
            row.setPadding(0, 8, 0, 8);
            list.addView(row);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_CHOSEN && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_PATHS);
            if (paths != null) {
                for (String path : paths) {
                    files.add(new AudioInfo(path));
                }
                showFiles();
            }
        }
    }

    private void export() {
        if (files.isEmpty()) {
            Toast.makeText(this, "请先添加音频", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (AudioInfo info : files) {
            paths.add(info.getAudioPath());
        }
        startActivity(new Intent(this, AudioExportActivity.class).putStringArrayListExtra(EXTRA_PATHS, paths));
    }
}
