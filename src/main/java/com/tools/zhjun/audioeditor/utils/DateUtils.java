/*
 * Parses and formats dates, clock times and durations in local time. A string-based group (toDate,
 * isToday, dateDiff, getChineseWeekDay) works on "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" text.
 * Timestamp formatters turn epoch milliseconds into time, date or weekday strings. Duration
 * formatters turn milliseconds or seconds into zero-padded clock strings, and the second-based
 * ones share unitFormat for padding. Shared formatters are kept per thread, and the other methods
 * build a new one on each call.
 */
package com.tools.zhjun.audioeditor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Each thread gets its own formatter because SimpleDateFormat keeps mutable state.
     * dateFormater parses full timestamps, and dateFormater2 reduces dates to the day for
     * comparison.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Returns date1 minus date2 in whole days, positive when date1 is later, or 0 on unparsable
     * input. The division truncates, so a span shortened by an hour at a daylight-saving change
     * loses a whole day.
     */
    public static int dateDiff(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long desc = sdf.parse(date1).getTime() - sdf.parse(date2).getTime();
            long day = desc / 1000 / 60 / 60 / 24;
            return (int) day;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Compares only the yyyy-MM-dd part of now and of the parsed value. Input that toDate cannot
     * parse gives false.
     */
    public static boolean isToday(String dateTime) {
        Date date = toDate(dateTime);
        Date now = new Date();
        if (date != null && dateFormater2.get().format(now).equals(dateFormater2.get().format(date))) {
            return true;
        }
        return false;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" and returns null instead of throwing on text it cannot parse.
     */
    public static Date toDate(String dateTime) {
        try {
            return dateFormater.get().parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }


    /**
     * Drops the leading "00:" when hours are zero. For example, 65432 ms becomes "00:01:05.43" and
     * then "01:05.43".
     */
    public static String formartTime(long times) {
        String result = formatterTime(times);
        if (result.startsWith("00")) {
            return result.substring(3, result.length());
        }

        return result;
    }

    /**
     * Negative input is clamped to 0. The last field is hundredths of a second (times/10 % 100),
     * not milliseconds, so 3723456 ms gives "01:02:03.45". Hours are not capped, so 100 or more
     * hours shows three digits.
     */
    public static String formatterTime(long times) {
        if (times < 0L) {
            times = 0;
        }

        long secondsTotal = times / 1000;
        int seconds = (int) (secondsTotal % 60);
        int minutes = (int) (secondsTotal / 60 % 60);
        int hours = (int) (secondsTotal / 3600);
        int milliseconds = (int) (times / 10 % 100);
        return (hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours)) + ":"
                + (minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes)) + ":"
                + (seconds < 10 ? "0" + String.valueOf(seconds) : String.valueOf(seconds)) + "."
                + (milliseconds < 10 ? "0" + String.valueOf(milliseconds) : String.valueOf(milliseconds));
    }

    /**
     * 根据日期字符串获得星期几
     *
     * @param date
     *            格式:yyyy-MM-dd
     * @return
     */
    public static String getChineseWeekDay(String date) {
        // Expects "yyyy-MM-dd". If parsing fails, the calendar keeps the current time, so the
        // result is today's weekday name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();// 获得一个日历
        try {
            cal.setTime(sdf.parse(date));// 设置时间为解析出的日期
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        String showWeek = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                showWeek = "星期" + "日";
                break;
            case Calendar.MONDAY:
                showWeek = "星期" + "一";
                break;
            case Calendar.TUESDAY:
                showWeek = "星期" + "二";
                break;
            case Calendar.WEDNESDAY:
                showWeek = "星期" + "三";
                break;
            case Calendar.THURSDAY:
                showWeek = "星期" + "四";
                break;
            case Calendar.FRIDAY:
                showWeek = "星期" + "五";
                break;
            case Calendar.SATURDAY:
                showWeek = "星期" + "六";
                break;
            default:
                throw new IllegalArgumentException("Illegal date format");

        }
        return showWeek;
    }

    /**
     * Gives the short weekday name for an epoch-millisecond timestamp in the default time zone.
     */
    public static String getWeek(long timestamp) {
        String week = null;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timestamp));
        int day_of_week = c.get(Calendar.DAY_OF_WEEK);
        if (day_of_week == Calendar.SUNDAY) {
            week = "周日";
        } else if (day_of_week == Calendar.MONDAY) {
            week = "周一";
        } else if (day_of_week == Calendar.TUESDAY) {
            week = "周二";
        } else if (day_of_week == Calendar.WEDNESDAY) {
            week = "周三";
        } else if (day_of_week == Calendar.THURSDAY) {
            week = "周四";
        } else if (day_of_week == Calendar.FRIDAY) {
            week = "周五";
        } else if (day_of_week == Calendar.SATURDAY) {
            week = "周六";
        }

        return week;
    }

    /**
     * Gives only the hour and minute on a 24-hour clock, in the default time zone.
     */
    public static String formatterDateTime(long times) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        calendar.setTimeInMillis(times);
        return formatter.format(calendar.getTime());
    }

    /**
     * Gives the same pattern as getStrDate, but without the try/catch.
     */
    public static String formatterDate(long times) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        calendar.setTimeInMillis(times);
        return formatter.format(calendar.getTime());
    }

    public static String getStrDate(long time) {
        String result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = sdf.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 时分秒
     *
     * @param duration
     * @return
     */
    public static String second2TimeForAuto(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        if (duration < 60 * 60) {
            return second2TimeFor2(duration);
        } else {
            return second2Time(duration);
        }
    }

    /**
     * Called directly with 3600 or more seconds, it returns the fixed cap "59:59"; through
     * second2TimeForAuto it only gets values below one hour.
     */
    public static String second2TimeFor2(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        int minute = duration / 60;
        if (minute < 60) {
            int second = duration % 60;
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        return "59:59";
    }

    /**
     * For example, 3725 s gives hour 1, minute 2 and second 3725-3600-120 = 5, so "01:02:05". From
     * 360000 s (100 hours) on, it returns the cap "99:59:59".
     */
    public static String second2Time(int duration) {
        if (duration <= 0) {
            return "00:00:00";
        }
        int hour;
        int minute = duration / 60;
        if (minute < 60) {
            int second = duration % 60;
            return "00:" + unitFormat(minute) + ":" + unitFormat(second);
        } else {
            hour = minute / 60;
            if (hour > 99)
                return "99:59:59";
            minute = minute % 60;
            int second = duration - hour * 3600 - minute * 60;
            return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
        }
    }

    /**
     * Pads 0–9 to two digits and leaves other values as they are: 7 gives "07", 123 gives "123"
     * and -3 gives "-3".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
