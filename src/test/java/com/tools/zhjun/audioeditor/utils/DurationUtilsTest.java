package com.tools.zhjun.audioeditor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Locale;

/** AudioBean.duration is written by DurationUtils and read back by TimeUtils.getMsFromTime (pickers reject 0). */
public class DurationUtilsTest {

    @Test
    public void durationTextParsesBackToWholeSeconds() {
        assertEquals("02:05", DurationUtils.stringForTime(125_999));
        assertEquals(125_000, TimeUtils.getMsFromTime(DurationUtils.stringForTime(125_999)));
        assertEquals(3_725_000, TimeUtils.getMsFromTime(DurationUtils.stringForTime(3_725_000)));
        assertEquals(0, TimeUtils.getMsFromTime(DurationUtils.stringForTime(999)));
    }

    @Test
    public void durationTextStaysParseableInLocalesWithOtherDigits() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ar"));
            assertEquals(65_000, TimeUtils.getMsFromTime(DurationUtils.stringForTime(65_000)));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
