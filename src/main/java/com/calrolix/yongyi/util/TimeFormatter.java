/*
 * Formats epoch milliseconds as the date, a newline, then the time, in the default time zone.
 */
package com.calrolix.yongyi.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {
    private static SimpleDateFormat formatter;

    public static String format(long time) {
        Date date = new Date(time);
        formatter = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
        return formatter.format(date);
    }
}
