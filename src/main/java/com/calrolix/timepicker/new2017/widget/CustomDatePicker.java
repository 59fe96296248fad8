package com.calrolix.timepicker.new2017.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.calrolix.timepicker.DateTimePicker;
import com.calrolix.timepicker.R;
import com.calrolix.timepicker.common.DateUtils2;
import com.calrolix.timepicker.common.ScreenUtil;
import com.calrolix.timepicker.view.WheelView;

import java.util.Calendar;

/**
 * A DateTimePicker on the timepicker layout in a dialog. The chosen time, kept between start and
 * end, is handed to the listener as text in the date format and as epoch milliseconds.
 */
public class CustomDatePicker {
    private static final String PATTERN = "yyyy-MM-dd HH:mm";
    private final Context context;
    private final OnTimeSelectedListener listener;
    private final long startTime;
    private final long endTime;
    private String dateFormat = PATTERN;
    private boolean timeEnabled = true;
    private boolean scrollLoop = true;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time, long timesTemp);
    }

    public CustomDatePicker(Context context, OnTimeSelectedListener listener, String startDate, String endDate) {
        this.context = context;
        this.listener = listener;
        startTime = DateUtils2.getInstance().parseDate(startDate, PATTERN);
        endTime = DateUtils2.getInstance().parseDate(endDate, PATTERN);
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setTimeEnabled(boolean timeEnabled) {
        this.timeEnabled = timeEnabled;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /** Opens the dialog at currentDate ("yyyy-MM-dd HH:mm"). */
    public void show(String currentDate) {
        View view = LayoutInflater.from(context).inflate(R.layout.timepicker, null);
        final DateTimePicker picker = timeEnabled ? new DateTimePicker(view, true) : new DateTimePicker(view);
        ScreenUtil.getInstance(context);
        picker.wheelHeight = ScreenUtil.getScreenHeight();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils2.getInstance().parseDefault(currentDate));
        picker.initWheels(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        for (int id : new int[]{R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min}) {
            ((WheelView) view.findViewById(id)).setCyclic(scrollLoop);
        }
        new AlertDialog.Builder(context).setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long time = DateUtils2.getInstance().parseDate(picker.getFormattedDate(),
                                timeEnabled ? PATTERN : "yyyy-MM-dd");
                        time = Math.max(startTime, Math.min(endTime, time));
                        listener.onTimeSelected(DateUtils2.getInstance().formatTime(time, dateFormat), time);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
