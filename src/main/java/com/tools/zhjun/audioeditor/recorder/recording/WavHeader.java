package com.tools.zhjun.audioeditor.recorder.recording;

import android.media.AudioFormat;

public class WavHeader {

    private AudioRecordConfig config;

    private long totalAudioLength;


    /**
     * totalAudioLen is the whole file length including this 44-byte header, since both size fields
     * subtract 44 from it.
     */
    public WavHeader(AudioRecordConfig config, long totalAudioLen) {
        this.config = config;
        totalAudioLength = totalAudioLen;
    }

    /**
     * Worked numbers: 16000 Hz mono 16-bit gives byteRate 32000 and block align 2. A 32044-byte
     * file gives data size 32000 and RIFF size 32036.
     */
    public byte[] toBytes() {
        long longSampleRate = config.frequency();
        // Any channel mask other than mono is written as two channels.
        int channels = config.channelPositionMask() == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        long totalDataLen = totalAudioLength - 44;
        long totalPCMDataLen = totalAudioLength - 44 + 36; // 36 = WAVE标识(4B) + 格式块标识(4B) + 格式块长度(4B) + 格式块(16B) + 数据块标识(4B) + 数据大小(4B)
        long byteRate = longSampleRate * channels * config.bitsPerSample() / 8;// 每秒传输字节数=通道数 * 每秒采样数 * 每次采样字节数（位数/8）

        return wavFileHeader(totalDataLen, totalPCMDataLen, longSampleRate, channels,
                byteRate, (byte) config.bitsPerSample());
    }

    /**
     * Fixed 44-byte layout. Every multi-byte field is little-endian, with the lowest byte first.
     */
    private byte[] wavFileHeader(long totalDataLen, long totalPCMDataLen, long longSampleRate, int channels,
                                 long byteRate, byte bitsPerSample) {

        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF/WAVE header
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // 0-3 4个字节，固定字符串”RIFF“
        // ChunkID(RIFF):00~03
        // 4-7 4个字节，文件总字节数减8
        // ChunkSize:04~07
        header[4] = (byte) (totalPCMDataLen & 0xff);
        header[5] = (byte) ((totalPCMDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalPCMDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalPCMDataLen >> 24) & 0xff);
        // 08~11 4个字节，W,A,V,E
        // FORMAT:08~11
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // 12 格式块标识fmt
        // SubChunk1ID(fmt):12~15
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // 16-19 dwFmtSize 4个字节 pcm一般为00000010H,表示格式块的长度：16字节
        // 位域的长度:16~19
        header[16] =  16;  // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // wFormatTag 2个字节 压缩格式，若不为1则说明该wav文件含有aac等压缩格式
        // 20~21 Compression Code：PCM为1
        header[20] = 1; // format = 1
        header[21] = 0;
        // chanel通道数 单声道为1 双声道为2 :Number of Channels
        // 22~23:通道数，如果值为1表示单声道，值为2表示双声道
        header[22] = (byte) channels;
        header[23] = 0;
        // SampleRate:24~27 samplerate 采样率，每秒播放采样数 4个字节
        header[24] = (byte) (longSampleRate & 0xff); // sample rate
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // ByteRate:28~31 byteRate,音频数据传送速率,单位是字节。其值为通道数×采样率×每样本的数据位数／8。播放软件利用此值可以估计缓冲区的大小。
        // byteRate	00 00 7D 00 则字节率32000
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // BlockAlign:32~33 blockalign 数据块对齐单位（每个采样点的字节数） 等于通道数*按每次采样得到的样本位数/8
        header[32] = (byte) (channels * (bitsPerSample / 8)); // block align
        header[33] = 0;

        // bitspersample 位深度 每个采样需要的bit数，拆成两个字节存储
        // BitsPerSample:34~35 每个采样点的bit数，一般为8,16,32等。
        header[34] =  bitsPerSample;  // bits per sample
        // Only the low byte of the bit depth is written; the high byte stays 0.
        header[35] = 0;

        // 数据块标识：data:36~39
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';

        // 4个字节4字节 dwDataSize 数据大小，单位是byte  Subchunk2Size c3 85 d1 03 计算方式: 字段值=声道数*声音时长*采样率*采样位数/8 例： 2*10s*8000*16/8=320000=0x4e200
        // 40~43:Subchunk2Size:数据大小；采样时间：此值除以字节率
        header[40]=(byte) (totalDataLen & 0xff);
        // Only the low 32 bits of each size are kept, so lengths beyond 4 GiB wrap.
        header[41] = (byte) ((totalDataLen >> 8) & 0xff);
        header[42] = (byte) ((totalDataLen >> 16) & 0xff);
        header[43] = (byte) ((totalDataLen >> 24) & 0xff);
        return header;
    }
}
