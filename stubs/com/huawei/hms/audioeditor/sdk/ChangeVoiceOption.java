// Replacement for the audio editor kit's ChangeVoiceOption, written from its caller
// (ui/activity/ChangeVoiceActivity). Each voice type is its own ffmpeg filter chain (pitch and
// timbre); no type (null) means the voice is left unchanged.
package com.huawei.hms.audioeditor.sdk;

public class ChangeVoiceOption {

    public enum VoiceType {
        /** 大叔: lower, with more bass. */
        SEASONED(pitch(0.8) + ",bass=g=5"),
        /** 萝莉: much higher and brighter. */
        CUTE(pitch(1.5) + ",treble=g=4"),
        /** 女声: higher, low end trimmed. */
        FEMALE(pitch(1.25) + ",highpass=f=120"),
        /** 男声: lower, top end trimmed. */
        MALE(pitch(0.85) + ",lowpass=f=5000"),
        /** 怪兽: very low, booming, with an echo. */
        MONSTER(pitch(0.6) + ",bass=g=6,aecho=0.8:0.88:60:0.4"),
        /** 机器人: same pitch, phase flattened to a buzzing tone, short metallic echo. */
        ROBOTS("afftfilt=real='hypot(re,im)*sin(0)':imag='hypot(re,im)*cos(0)':win_size=512:overlap=0.75"
                + ",aecho=0.8:0.8:8:0.5"),
        /** 卡通: very high and thin. */
        CARTOON(pitch(1.8) + ",highpass=f=300");

        final String filter;

        VoiceType(String filter) {
            this.filter = filter;
        }

        /** Shifts the pitch by {@code factor} and keeps the tempo. */
        private static String pitch(double factor) {
            return "aresample=44100,asetrate=" + Math.round(44100 * factor) + ",aresample=44100,atempo=" + (1 / factor);
        }
    }

    private VoiceType voiceType;

    public void setVoiceType(VoiceType voiceType) {
        this.voiceType = voiceType;
    }

    VoiceType getVoiceType() {
        return voiceType;
    }
}
