// Replacement for the audio editor kit's launch option, written from its caller
// (utils/HuaWeiAudioEditorUtils): keeps what the app sets. The editor stand-in uses the files and
// the export folder; it has no menus, so the menu ids are only kept.
package com.huawei.hms.audioeditor.ui.api;

import java.util.ArrayList;
import java.util.List;

public class AudioEditorLaunchOption {
    private final List<Integer> customMenuList;
    private final List<Integer> secondMenuList;
    private final List<AudioInfo> filePaths;
    private final String exportPath;

    private AudioEditorLaunchOption(Builder builder) {
        customMenuList = builder.customMenuList;
        secondMenuList = builder.secondMenuList;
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
        private List<Integer> customMenuList = new ArrayList<>();
        private List<Integer> secondMenuList = new ArrayList<>();
        private List<AudioInfo> filePaths = new ArrayList<>();
        private String exportPath;

        public Builder setCustomMenuList(List<Integer> customMenuList) {
            this.customMenuList = customMenuList;
            return this;
        }

        public Builder setSecondMenuList(List<Integer> secondMenuList) {
            this.secondMenuList = secondMenuList;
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
