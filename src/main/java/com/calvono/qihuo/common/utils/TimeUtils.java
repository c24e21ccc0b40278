/*
 * Parses timestamps and turns them into relative labels; getFriendlyTimeSpanByNow parses with
 * string2Millis, then picks the first matching band from the elapsed time and from today's local
 * midnight.
 */
package com.calvono.qihuo.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static long string2Millis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            // -1 marks a failed parse; getFriendlyTimeSpanByNow then returns the input string
            // unchanged.
            return -1;
        }
    }

    /**
     * 友好时间："刚刚"、"n分钟前"、"n小时前"、"昨天 HH:mm"、同年 "MM-dd HH:mm"，否则 "yyyy-MM-dd"
     */
    public static String getFriendlyTimeSpanByNow(String time) {
        if (time == null) return "";
        long millis = string2Millis(time, DEFAULT_PATTERN);
        if (millis == -1) return time;
        long now = System.currentTimeMillis();
        long span = now - millis;
        // A time in the future is shown as a full date with minutes.
        if (span < 0) return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        // Under 60 000 ms shows 刚刚; under an hour shows whole minutes, so 125 seconds gives 2分钟前.
        if (span < 60 * 1000) return "刚刚";
        if (span < 60 * 60 * 1000) return span / (60 * 1000) + "分钟前";
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        // Same calendar day but an hour or more back: whole hours by integer division, so 08:00
        // seen at 10:30 is 150 minutes and gives 2小时前.
        if (millis >= todayStart) return span / (60 * 60 * 1000) + "小时前";
        // Between yesterday's midnight and today's midnight.
        if (millis >= todayStart - 24 * 60 * 60 * 1000) {
            return new SimpleDateFormat("昨天 HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        }
        // Reached only for earlier calendar years.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }
}
