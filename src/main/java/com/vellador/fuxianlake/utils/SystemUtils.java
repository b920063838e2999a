/*
 * Formats a duration as clock text by treating it as a time of day at GMT, so "HH:mm:ss" shows
 * 3725000 ms as "01:02:05" and wraps around at 24 hours.
 */
package com.vellador.fuxianlake.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SystemUtils {

    /**
     * 按格式显示时长，如 formatTime("mm:ss", 65000) 为 "01:05"
     */
    public static String formatTime(String pattern, long milli) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // 时长不按时区偏移
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(milli));
    }
}
