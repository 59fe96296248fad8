/*
 * Drives a picker made of five wheel views found in a supplied root view: year, month, day, hour
 * and minute. A caller sets wheelHeight and the time-only flag, calls initWheels to bind adapters,
 * starting positions and visibility, and only then reads the choice through getFormattedDate,
 * which uses the wheel fields that initWheels assigns. Wheel positions are indices, and listeners
 * on the year and month wheels swap the day wheel's adapter to fit the month's length.
 */
package com.calrolix.timepicker;

import android.view.View;

import com.calrolix.timepicker.adapter.NumericWheelAdapter;
import com.calrolix.timepicker.common.OnChangedListener;
import com.calrolix.timepicker.view.WheelView;

import java.util.Arrays;
import java.util.List;

public class DateTimePicker {
    /**
     * Used only to derive wheel text size in initWheels, so it must be set before that call;
     * values under 100 give a text size of 0 through integer division.
     */
    public int wheelHeight;
    private boolean showTime;
    /**
     * Takes effect only together with showTime: it then hides the date wheels and drops the date
     * from the formatted string.
     */
    private boolean timeOnly;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private View rootView;

    /**
     * Year wheel index 0 stands for minYear, so every year conversion adds or subtracts it; with
     * maxYear the adapter holds 111 years.
     */
    private static int minYear = 1990;
    private static int maxYear = 2100;

    public DateTimePicker(View rootView) {
        timeOnly = false;
        showTime = false;
        this.rootView = rootView;
        setRootView(rootView);
    }

    public DateTimePicker(View rootView, boolean isShowTime) {
        timeOnly = false;
        this.rootView = rootView;
        showTime = isShowTime;
        setRootView(rootView);
    }

    public String getFormattedDate() {
        StringBuffer date = new StringBuffer();

        String month;
        String day;

        // Month index is zero-based, so index 2 becomes "03" and index 11 becomes "12"; the day
        // wheel is offset by one the same way.
        if (monthWheel.getCurrentItem() + 1 > 9) {
            month = monthWheel.getCurrentItem() + 1 + "";
        } else {
            month = "0" + (monthWheel.getCurrentItem() + 1);
        }
        if (dayWheel.getCurrentItem() + 1 > 9) {
            day = dayWheel.getCurrentItem()+1 + "";
        } else {
            day = "0" + (dayWheel.getCurrentItem() + 1);
        }

        // Hour and minute adapters start at 0, so the index is already the value; 7 and 5 format
        // as "07" and "05".
        int hour = hourWheel.getCurrentItem();
        int minute = minuteWheel.getCurrentItem();

        String minuteStr;
        String hourStr;
        if (String.valueOf(hour).length() > 1) {
            hourStr = hour + "";
        } else {
            hourStr = "0" + hour;
        }

        if (String.valueOf(minute).length() > 1) {
            minuteStr = minute + "";
        } else {
            minuteStr = "0" + minute;
        }

        // With year index 34, month index 2 and day index 8 this yields "2024-03-09", or
        // "2024-03-09 07:05" with time shown; time-only mode yields just "07:05".
        if (!showTime) {
            date.append(yearWheel.getCurrentItem() + minYear).append("-").append(month).append("-").append(day);
        } else {
            if (!timeOnly) {
                date.append(yearWheel.getCurrentItem() + minYear).append("-").append(month).append("-").append(day) .append(" ");
            }
            date.append(hourStr).append(":").append(minuteStr);
        }
        return date.toString();
    }

    /**
     * curMonth is a zero-based month index and curDate a one-based day; curYear is expected within
     * minYear..maxYear because it becomes the index curYear - minYear.
     */
    public void initWheels(final int curYear, int curMonth, int curDate, int curHour, int curMinute) {
        // Month numbers are kept as strings, so lookups convert the one-based month with
        // String.valueOf; a month in neither list is February.
        String[] nums31 = {"1", "3", "5", "7", "8", "10", "12"};
        String[] nums30 = {"4", "6", "9", "11"};

        final List<String> days31Months = Arrays.asList(nums31);
        final List<String> days30Months = Arrays.asList(nums30);

        yearWheel = (WheelView) rootView.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));// 设置"年"的显示数据
        yearWheel.setCyclic(true);// 可循环滚动
        yearWheel.setLabel("");// 添加文字
        yearWheel.setCurrentItem(curYear - minYear);    // 初始化时显示的数据

        monthWheel = (WheelView) rootView.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel("");
        monthWheel.setCurrentItem(curMonth);

        dayWheel = (WheelView) rootView.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        if (days31Months.contains(String.valueOf(curMonth + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (days30Months.contains(String.valueOf(curMonth + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if (((curYear % 4 == 0) && (curYear % 100 != 0)) || (curYear % 400 == 0)) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        dayWheel.setLabel("");
        dayWheel.setCurrentItem(curDate - 1);

        hourWheel = (WheelView) rootView.findViewById(R.id.hour);
        minuteWheel = (WheelView) rootView.findViewById(R.id.min);

        if (showTime) {
            hourWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);

            // Date wheels are hidden only here, so setTimeOnly must come before initWheels to
            // change what is shown.
            if (timeOnly) {
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
            }

            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            hourWheel.setCyclic(true);
            hourWheel.setLabel("");
            hourWheel.setCurrentItem(curHour);

            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
            minuteWheel.setCyclic(true);
            minuteWheel.setLabel("");
            minuteWheel.setCurrentItem(curMinute);

        } else {
            yearWheel.setVisibility(View.VISIBLE);
            monthWheel.setVisibility(View.VISIBLE);
            dayWheel.setVisibility(View.VISIBLE);
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
        }

        // On a year change the day adapter is rebuilt for the current month, using the new index
        // for the leap test, so February 2024 gets 29 days and February 2025 gets 28.
        OnChangedListener listener = new OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int n_year = newValue + minYear;
                if (days31Months.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (days30Months.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else if (((n_year % 4 == 0) && (n_year % 100 != 0)) || (n_year % 400 == 0)) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                } else {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };

        // On a month change the day adapter is rebuilt from the new zero-based index, with the
        // year wheel's current value deciding February.
        OnChangedListener monthListener = new OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month = newValue + 1;
                if (days31Months.contains(String.valueOf(month))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (days30Months.contains(String.valueOf(month))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else if (((yearWheel.getCurrentItem() + minYear) % 4 == 0) && ((yearWheel.getCurrentItem() + minYear) % 100 != 0) || ((yearWheel.getCurrentItem() + minYear) % 400 == 0)) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                } else {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };

        // 添加change事件
        yearWheel.addChangingListener(listener);
        // 添加change事件
        monthWheel.addChangingListener(monthListener);
        // 指定选择器字体的大小
        int textSize = 0;
        // Integer division truncates first: a wheelHeight of 750 gives 7 * 4 = 28 for date-only
        // wheels and 7 * 3 = 21 when time is shown; the size goes to all five wheels, hidden ones
        // included.
        if (showTime) {
            textSize = (wheelHeight / 100) * 3;
        } else {
            textSize = (wheelHeight / 100) * 4;
        }
        dayWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;
        hourWheel.textSize = textSize;
        minuteWheel.textSize = textSize;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setTimeOnly(boolean isTimeOnly) {
        this.timeOnly = isTimeOnly;
    }
}
