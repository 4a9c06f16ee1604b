package com.tools.zhjun.audioeditor.pinying;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Set;

/** The search list matches a query against each of these keys with contains(). */
public class PinYin4jTest {

    private static boolean found(Set<String> keys, String query) {
        for (String key : keys) {
            if (key.toLowerCase().contains(query)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void chineseNameFoundByFullPinyinPolyphonesAndInitialsLatinNameByItself() {
        Set<String> keys = new PinYin4j().getPinyin("重庆录音1.wav");
        assertTrue(found(keys, "chongqingluyin1"));
        assertTrue(found(keys, "zhongqing"));
        assertTrue(found(keys, "cqly"));
        assertTrue(found(keys, "录音"));
        assertFalse(found(keys, "beijing"));

        Set<String> latin = new PinYin4j().getPinyin("My Song.MP3");
        assertTrue(found(latin, "my song.mp3"));
    }
}
