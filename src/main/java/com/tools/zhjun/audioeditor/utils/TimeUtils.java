/*
 * Date and duration helpers that compare and fetch dates as yyyy-MM-dd text, parse colon-separated
 * durations into milliseconds and format second counts as clock text. getCurrentNetworkTime asks
 * the public NTP server in TIME_SERVER for the time on a background thread and saves the day
 * through SettingUtils. getCurrentTime formats the device clock in GMT+08.
 */
package com.tools.zhjun.audioeditor.utils;

import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

/**
 *
 * 时间助手类
 */
public class TimeUtils {
    public static final String TIME_SERVER = "time-a.nist.gov";

    /**
     * Compares strictly at day precision. An empty startTime always yields true, equal days yield
     * false, and text that does not parse is logged and yields false.
     */
    public static boolean after(String currentTime, String startTime){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        boolean isTrue = false;
        if(TextUtils.isEmpty(startTime))
            return true;
        else {
            try {
                Date currentDate = simpleDateFormat.parse(currentTime);
                Date startDate = simpleDateFormat.parse(startTime);
                isTrue = currentDate.after(startDate);
            } catch ( ParseException e) {
                e.printStackTrace();
            }
        }
        return isTrue;
    }


    //获取网络时间戳
    public static void getCurrentNetworkTime(){
        ThreadUtils.startThread(()->{
            try {
                // The stored date is cleared before the request, so if the lookup or the NTP
                // exchange throws, it stays empty instead of keeping an older day.
                SettingUtils.setNetworkDate("");
                NTPUDPClient timeClient = new NTPUDPClient();
                InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);
                TimeInfo timeInfo = timeClient.getTime(inetAddress);
                long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime(); //服务器返回的时间
                // No time zone is set on this formatter, so the day is taken in the device's
                // default zone, unlike getCurrentTime.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(returnTime);   //时间戳转换成时间
                String netTime = simpleDateFormat.format(date).toString();
                SettingUtils.setNetworkDate(netTime);
                Log.d("zhjunliu","当前网络日期为======================="+netTime);
            } catch ( Exception e) {
                e.printStackTrace();
            }
        });
    }

    //获取东八区当前日期
    public static String getCurrentTime(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return simpleDateFormat.format(new Date());
    }

    /**
     * Fields are read as seconds, minutes:seconds or hours:minutes:seconds. For example, "5" gives
     * 5000, "01:30" gives 90000 and "1:00:05" gives 3605000. Empty text or four or more fields
     * give 0, and a non-numeric field throws NumberFormatException.
     */
    public static long getMsFromTime(String time){
        if(!TextUtils.isEmpty(time)){
            String[] times = time.split(":");
            if(times!=null&&times.length>0){
                if(times.length==1){
                    return Long.parseLong(times[0])*1000;
                }else if(times.length==2){
                    return Long.parseLong(times[0])*60L*1000L+Long.parseLong(times[1])*1000L;
                }else if(times.length==3){
                    return Long.parseLong(times[0])*60L*60L*1000L+Long.parseLong(times[1])*60L*1000L+Long.parseLong(times[2])*1000L;
                }
            }
        }
        return 0L;
    }

    /**
     * Splits a second count into hours, minutes and seconds, showing hours only when they are
     * non-zero. For example, 125 gives "02:05" and 3725 gives "01:02:05".
     */
    public static String formatTimeForS(int allTime) {
        int s = allTime % (60);
        int mm = (allTime / 60) % 60;
        int hh = allTime / 3600;
        if (hh > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hh, mm, s);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", mm, s);
        }
    }

    public static String formatTime(int allTime){
        int s = allTime % (60);
        int mm = (allTime / 60) % 60;
        int hh = allTime / 3600;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hh, mm, s);
    }

    /**
     * Keeps whole seconds only, because the division truncates: 1999 ms formats as "00:00:01".
     */
    public static String formatTimeRorLong(long mills){
        int allTime = (int) (mills/1000);
        return formatTime(allTime);
    }
}
