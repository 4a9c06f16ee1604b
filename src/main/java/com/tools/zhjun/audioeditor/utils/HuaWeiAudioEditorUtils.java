/*
 * Launches the HMS Audio Editor UI kit's editor on the given audio files and reacts to its export.
 * createAudioEditorLaunchOption packs the input files, two menu ID lists and the export folder
 * from SDCardUtils into the launch option. After the launch, a callback is set on the shared
 * HAEUIManager. On a successful export it builds an AudioBean from the saved file, opens
 * PlayMusicActivity for it and posts UpdateAudioListEvent on RxBus. It then closes the picker at
 * once and the kit's export and clip screens after a delay.
 */
package com.tools.zhjun.audioeditor.utils;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.huawei.hms.audioeditor.ui.api.AudioEditorLaunchOption;
import com.huawei.hms.audioeditor.ui.api.AudioExportCallBack;
import com.huawei.hms.audioeditor.ui.api.AudioInfo;
import com.huawei.hms.audioeditor.ui.api.HAEUIManager;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.huawei.hms.audioeditor.ui.editor.export.AudioExportActivity;
import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.ViewManager;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.UpdateAudioListEvent;
import com.tools.zhjun.audioeditor.repository.AudioListRepository;
import com.tools.zhjun.audioeditor.ui.activity.AudioFilePickerActivity;
import com.tools.zhjun.audioeditor.ui.activity.PlayMusicActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HuaWeiAudioEditorUtils {

    public static void startHuaWeiEditorActivity(Context context, ArrayList<AudioInfo> pathList) {
        try {
            // If the launch throws IOException, a load_error toast is shown, but the callback
            // below is still set.
            HAEUIManager.getInstance().launchEditorActivity(context, createAudioEditorLaunchOption(pathList));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(R.string.load_error);
        }
        // The callback is set on the singleton manager after the launch call and keeps a reference
        // to this context.
        HAEUIManager.getInstance().setCallback(new AudioExportCallBack() {
            @Override
            public void onAudioExportSuccess(AudioInfo audioInfo) {
                String path = audioInfo.getAudioPath();
                LogerUtils.d("AudioEditor", "音频编辑后文件保存路径为==================================" + path);
                AudioBean audioBean = AudioListRepository.createAudioBean(new File(path));
                if (audioBean != null) {
                    // Playback opens only when createAudioBean builds a bean from the exported
                    // file; the list refresh and the closing of screens happen either way.
                    PlayMusicActivity.start(context, null, audioBean, true);
                }
                RxBus.get().post(new UpdateAudioListEvent());
                ViewManager.getInstance().finishActivity(AudioFilePickerActivity.class);
                // The kit's export and clip activities are finished 500 ms later, after the picker
                // has already been closed above.
                HandlerUtils.postDelayed(() -> {
                    ViewManager.getInstance().finishActivity(AudioExportActivity.class);
                    ViewManager.getInstance().finishActivity(AudioClipsActivity.class);
                }, 500);

            }

            @Override
            public void onAudioExportFailed(int errorcode) {
                // On failure only the code is logged; the user sees no message and no screen is
                // closed.
                LogerUtils.d("AudioEditor", "文件保存失败=======================code===========" + errorcode);
            }
        });
    }

    /**
     * The menu IDs go to the kit as given: 100 and 101 as the custom menu list, 200 to 206 as the
     * second menu list.
     */
    public static AudioEditorLaunchOption createAudioEditorLaunchOption(ArrayList<AudioInfo> pathList) {
        ArrayList<Integer> cutMenuList = new ArrayList<>();
        cutMenuList.add(100);
        cutMenuList.add(101);

        ArrayList<Integer> toolMenuType = new ArrayList<>();
        toolMenuType.add(200);
        toolMenuType.add(201);
        toolMenuType.add(202);
        toolMenuType.add(203);
        toolMenuType.add(204);
        toolMenuType.add(205);
        toolMenuType.add(206);

        return new AudioEditorLaunchOption.Builder()
                .setCustomMenuList(cutMenuList)
                .setSecondMenuList(toolMenuType)
                .setFilePaths(pathList)
                .setExportPath(SDCardUtils.getAduioPath()).build();
    }
}
