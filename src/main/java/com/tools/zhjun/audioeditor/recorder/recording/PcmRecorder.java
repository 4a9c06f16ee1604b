/*
 * Raw PCM recorder that adds nothing to BaseDataRecorder beyond passing its file, config and
 * transport.
 */
package com.tools.zhjun.audioeditor.recorder.recording;

import java.io.File;

public class PcmRecorder extends BaseDataRecorder {
    public PcmRecorder(File file, AudioRecordConfig audioRecordConfig, PullTransport transport) {
        super(file, audioRecordConfig, transport);
    }
}
