package com.tools.zhjun.audioeditor.recorder.recording;

import com.tools.zhjun.audioeditor.utils.LogerUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Records PCM after 44 empty bytes and writes the WAV header over them when it stops. A file left
 * without its header is what RecorderHelper.fixNotSaveFile repairs.
 */
public class WavRecorder extends BaseDataRecorder {

    public WavRecorder(File file, AudioRecordConfig config, PullTransport transport) {
        super(file, config, transport);
    }

    @Override
    protected OutputStream open(File file) throws IOException {
        OutputStream out = super.open(file);
        out.write(new byte[44]);
        return out;
    }

    @Override
    public void stopRecording() {
        super.stopRecording();
        try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
            wav.seek(0);
            wav.write(new WavHeader(config, file.length()).toBytes());
        } catch (IOException e) {
            LogerUtils.e("写入WAV头失败：" + e.getMessage());
        }
    }
}
