// Replacement for the audio editor kit's launch option, written from its caller
// (utils/HuaWeiAudioEditorUtils): keeps the files and the export folder, which the editor stand-in
// uses. The stand-in has no menus, so the menu ids the app sets are not kept.
package com.huawei.hms.audioeditor.ui.api;

import java.util.ArrayList;
import java.util.List;

public class AudioEditorLaunchOption {
    private final List<AudioInfo> filePaths;
    private final String exportPath;

    private AudioEditorLaunchOption(Builder builder) {
        filePaths = builder.filePaths;
        exportPath = builder.exportPath;
    }

    public List<AudioInfo> getFilePaths() {
        return filePaths;
    }

    public String getExportPath() {
        return exportPath;
    }

    public static class Builder {
        private List<AudioInfo> filePaths = new ArrayList<>();
        private String exportPath;

        public Builder setCustomMenuList(List<Integer> customMenuList) {
            return this;
        }

        public Builder setSecondMenuList(List<Integer> secondMenuList) {
            return this;
        }

        public Builder setFilePaths(List<AudioInfo> filePaths) {
            this.filePaths = filePaths;
            return this;
        }

        public Builder setExportPath(String exportPath) {
            this.exportPath = exportPath;
            return this;
        }

        public AudioEditorLaunchOption build() {
            return new AudioEditorLaunchOption(this);
        }
    }
}
