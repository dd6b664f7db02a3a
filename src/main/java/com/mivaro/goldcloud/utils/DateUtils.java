/*
 * Static helpers that format millisecond times with a new SimpleDateFormat on each call.
 * Formatting uses the device time zone and the CHINA locale. formatSmartDate uses the platform's
 * relative time string, and isSameDay compares a time with the current date. format(long) and
 * isRecent are aliases.
 */
package com.mivaro.goldcloud.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatDateTimeMinutes(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 当天显示时间, 其它显示日期
     */
    public static CharSequence formatSmartDate(long time, Context context) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(context, time);
    }

    /**
     * 是否是今天
     */
    public static boolean isSameDay(long time) {
        // Compares year and day of year in the default time zone. 31 December and 1 January of the
        // next year differ in year and so are not the same day.
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 同formatDateTime
     */
    public static String format(long time) {
        return formatDateTime(time);
    }

    /**
     * 同isSameDay
     */
    public static boolean isRecent(long time) {
        // Means "today", exactly as isSameDay; no wider window applies.
        return isSameDay(time);
    }
}
