/*
 * Reads audio metadata with Android's MediaMetadataRetriever and MediaPlayer, and adds small
 * helpers for the RxFFmpeg runner and time-based names. getAudioDuration calls
 * getAudioDuratioRorMediaPlayer, which falls back to getAudioDurationRorMs when MediaPlayer fails.
 * The millisecond result is then formatted by DurationUtils.stringForTime. Each metadata method
 * creates and releases its own retriever or player, so calls share no state, and failures are
 * printed and become 0 or false.
 */
package com.tools.zhjun.audioeditor.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertMp3Utils {
    public static final String AUDIO_FORMAT = ".mp3";

    public static int getSoundChannel(String wavPath) {
        int result = 0;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(wavPath);
            // Reads the track-count metadata. A missing value leaves the result at 0, and a
            // non-numeric one is caught and also gives 0.
            String numString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS);
            if (!TextUtils.isEmpty(numString)) {
                result = Integer.parseInt(numString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mmr != null) {
                    // The release failure is caught on its own so that it cannot replace a result
                    // that was already computed.
                    mmr.release();
                    mmr = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getAudioDuration(String file) {
        long duration = getAudioDuratioRorMediaPlayer(file);
        return DurationUtils.stringForTime(duration);
    }


    /**
     * Returns milliseconds from a prepared MediaPlayer; prepare is synchronous and blocks until
     * the file is parsed.
     */
    public static long getAudioDuratioRorMediaPlayer(String file) {
        MediaPlayer mediaPlayer = null;
        long duration = 0;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unsupported format or a bad path, falls back to the bitrate
            // estimate.
            duration = getAudioDurationRorMs(file);
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return duration;
    }


    public static long getAudioDurationRorMs(String file) {
        MediaMetadataRetriever mmr = null;
        long duration = 0;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(file);
            File audioFile = new File(file);
            String bitrateText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // For example, 960000 bytes at 128000 bit/s gives 960000*8/128000 = 60 s, then 60000
            // ms. Integer division drops fractions of a second, a missing bitrate makes parseLong
            // throw, and a zero bitrate makes the division throw; both exceptions are caught and
            // leave 0.
            long bitrate = Long.parseLong(bitrateText);
            // 字节数*8/比特率得到秒数，再换算为毫秒
            duration = (audioFile.length() * 8 / bitrate) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mmr != null) {
                    mmr.release();
                    mmr = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }


    public static boolean hasAudio(String file) {
        MediaMetadataRetriever mmr = null;
        boolean result = false;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(file);
            String hasAudioValue = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            Log.d("AudioEditor", "has audio==========================" + hasAudioValue);
            // Only the exact metadata value "yes" counts as audio; null or any other value gives
            // false.
            result = TextUtils.equals(hasAudioValue, "yes");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mmr != null) {
                    mmr.release();
                    mmr = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void cancelSeparateAudio() {
        // Calls exit on the shared RxFFmpegInvoke instance to stop the command it is running.
        RxFFmpegInvoke.getInstance().exit();
    }


    public static String getMp3Name(String name) {
        // Gives the fixed prefix, an underscore and the current time as yyyyMMddHHmmss. The result
        // depends only on the clock, so two calls in the same second return the same name.
        return "提取" + "_" + getStrDate(System.currentTimeMillis());
    }


    public static String getStrDate(long time) {
        String result = null;
        try {
            // A new formatter is created on each call because SimpleDateFormat must not be shared
            // across threads; the time uses the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            result = sdf.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
