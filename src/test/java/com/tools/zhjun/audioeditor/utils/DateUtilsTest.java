/*
 * Checks formartTime on milliseconds: 65,430 gives 01:05.43, 3,723,456 adds an hour field, and a
 * negative value gives 00:00.00.
 */
package com.tools.zhjun.audioeditor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The recorder's timer text comes from DateUtils.formartTime. */
public class DateUtilsTest {

    @Test
    public void recorderTimerDropsEmptyHourAndClampsNegative() {
        assertEquals("01:05.43", DateUtils.formartTime(65_430));
        assertEquals("01:02:03.45", DateUtils.formartTime(3_723_456));
        assertEquals("00:00.00", DateUtils.formartTime(-5));
    }
}
