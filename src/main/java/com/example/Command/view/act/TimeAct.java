/*
 * Date and time picker for a CommandContent, opened with the content as an intent extra. Three
 * modes: a "time" view type gets a time-only picker and stores the picker's text as it is; id 84
 * or a "date" view type gets a date-only picker; everything else picks date and time. In the last
 * two modes onRefresh parses the picker text to epoch milliseconds, keeps that in realValue and
 * shows it as "yyyy/MM/dd HH:mm:ss", then broadcasts "commandContent" and finishes.
 */
package com.example.Command.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrolix.timepicker.DateTimePicker;
import com.calrolix.timepicker.common.ScreenUtil;
import com.example.Command.DLBaseAct;
import com.example.Command.R;
import com.example.Command.bean.CommandContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeAct extends DLBaseAct {

    private DateTimePicker picker;
    private CommandContent content;

    private long parseTime(String dateValue) {
        // The pattern has to match the picker's formatted text: date and time by default, date
        // only for id 84 or "date".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (content.getId() == 84 || content.getViewType().equals("date"))
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // Parsing uses the device time zone; a date-only value becomes local midnight.
            date = sdf.parse(dateValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.print("Format To times:" + date.getTime());
        return date.getTime();
    }

    @Override
    public void onRefresh(int itemId) {
        Intent intent = new Intent("commandContent");
        if (content.getViewType().equals("time")) {
            content.setValue(picker.getFormattedDate());
            content.setRealValue(picker.getFormattedDate());
        } else {
            long time = parseTime(picker.getFormattedDate());
            // Date and time values always show seconds as 00, and date-only values show 00:00:00.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            content.setValue(sdf.format(time));
            // The milliseconds travel as a decimal string.
            content.setRealValue(time + "");
        }
        intent.putExtra("commandContent", content);
        context.sendBroadcast(intent);
        finishAct();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        View actView = inflateBottomLayout(R.layout.timepicker);
        content = getIntent().getParcelableExtra("commandContent");
        // ScreenUtil gets the context here, before getScreenHeight is read below.
        ScreenUtil.getInstance(context);
        picker = new DateTimePicker(actView, true);
        // The picker created above is replaced by the single-argument form for date-only content;
        // time-only content keeps it and turns on setTimeOnly.
        if (content.getId() == 84 || content.getViewType().equals("date")) {
            picker = new DateTimePicker(actView);
        } else if (content.getViewType().equals("time")) {
            picker.setTimeOnly(true);
        }

        picker.wheelHeight = ScreenUtil.getScreenHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is handed to initWheels as is.
        int mouth = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        picker.initWheels(year, mouth, day, hour, minute);       // 初始化时间控件
    }

    @Override
    public void initListeners() {
        setTitleText(content.getNameResKey());
        initCarNumButton().setText(getString(R.string.home_queding));
    }

    @Override
    public void onDataReady() {

    }

}
