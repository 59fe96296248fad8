/*
 * Offers stateless date helpers through one lazily created instance: parsing strings to epoch
 * milliseconds, formatting milliseconds with SimpleDateFormat patterns, rendering a countdown with
 * localized unit labels, and comparing two instants by calendar day. Formatting and day boundaries
 * follow the device's default time zone.
 */
package com.calrolix.timepicker.common;

import android.content.Context;

import com.calrolix.timepicker.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils2 {
    private static DateUtils2 instance = null;

    private DateUtils2() {
    }

    public static DateUtils2 getInstance() {
        if (instance == null) {
            instance = new DateUtils2();
        }
        return instance;
    }

    private long toEpochDay(long time) {
        // Adds the zone offset in effect at that instant so days split at local midnight; at
        // UTC+8, 16:00 UTC on day 0 is 57,600,000 + 28,800,000 = 86,400,000 ms, which is day 1.
        return ((time + TimeZone.getDefault().getOffset(time))) / (24 * 60 * 60 * 1000);
    }

    public long parseDefault(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Pre-set to the current time, so a string that fails to parse returns now rather than an
        // error value.
        Date date = new Date();
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public long parseDate(String dateStr, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            return formatter.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Returned when the string does not match the pattern.
            return -1;
        }
    }

    public String formatDateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
        return formatter.format(date);
    }

    /**
     * Formats the time in milliseconds with the given pattern.
     *
     * @return the formatted time, or an empty string on failure
     */
    public String formatMillis(long millis, String formatStr) {
        // Created outside the try, so an invalid pattern throws to the caller instead of producing
        // the empty string.
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        String time = "";
        try {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(millis);
            time = formatter.format(now.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return time;
        }
    }

    public String formatCountdown(Context context, long millis) {
        // Each unit is the remainder after removing larger units: 90,061,000 ms is 1 day, 1 hour,
        // 1 minute and 1 second, shown as "01" day "01" hour.
        long day = millis / (24 * 60 * 60 * 1000);
        long hour = (millis - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minute = (millis - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / 60 / 1000;
        long second = (millis - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * 60 * 1000) / 1000;
        long millisecond = (millis - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * 60 * 1000 - second * 1000);

        String strDay = (day < 10) ? "0" + day : "" + day;
        String strHour = (hour < 10) ? "0" + hour : "" + hour;
        String strMinute = (minute < 10) ? "0" + minute : "" + minute;
        String strSecond = (second < 10) ? "0" + second : "" + second;
        String strMilliSecond = (millisecond < 10) ? "0" + millisecond : "" + millisecond;
        strMilliSecond = (millisecond < 100) ? "0" + strMilliSecond : "" + strMilliSecond;
        String str;
        // Only two units are shown: days and hours if any day remains, else hours and minutes if
        // any hour remains, else minutes and seconds.
        if (day > 0) {
            str = strDay + context.getString(R.string.str_day) + strHour + context.getString(R.string.str_hour);
        } else if (hour > 0) {
            str = strHour + context.getString(R.string.str_hour) + strMinute + context.getString(R.string.str_minute);
        } else {
            str = strMinute + context.getString(R.string.str_minute) + strSecond + context.getString(R.string.str_second);
        }
        return str;
    }

    /**
     * Checks whether the two times are referring to the same day counting from the Epoch.
     *
     * @return whether the two times are the same day
     */
    public boolean isSameDay(long time1, long time2) {
        long diff = time1 - time2;
        // Both checks must hold: 23:00 and 01:00 on the next local day fail the epoch-day test,
        // while 08:00 and 20:00 on one day pass both.
        return diff < 24 * 60 * 60 * 1000 && diff > -24 * 60 * 60 * 1000 && toEpochDay(time1) == toEpochDay(time2);
    }

    /**
     * Unlike formatMillis, nothing here is caught, so a bad pattern throws.
     */
    public String formatTime(long time, String formatStr) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        return formatter.format(date);
    }
}
