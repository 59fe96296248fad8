/*
 * Lets the user choose a time range for a car's track history, fetches that history and passes it
 * to a CarListView. showOptionsDialog lists five preset options, matched by their text. The
 * presets compute start and end timestamps in milliseconds and call requestTrack directly. The
 * custom option opens showRangeDialog, whose two rows open showTimePicker to write labelled dates
 * into timeRange, and its confirm button parses them back with readTimeRange. showTimePicker and
 * readTimeRange need timeRange, which only showRangeDialog creates.
 */
package com.calrolix.ffb.desngooglemapjs.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolix.ffb.basemapdesn.e.a.TimeHistoryAdapter;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.view.CarListView;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.timepicker.DateTimePicker;
import com.calrolix.timepicker.common.ScreenUtil;
import com.example.ZhongxingLib.api.TrackHistoryApi;
import com.example.ZhongxingLib.entity.CarInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrackHistoryPresenter extends CarInfoPresenter {
    private final Context context;
    private final CarListView trackView;
    /**
     * Static, so it is shared by every instance; it is refilled when its texts no longer match the
     * resources of the context passed in. The option click handler matches entries by their
     * text, not by position.
     */
    public static List<String> historyOptions = new ArrayList<String>();
    ListView optionsList;
    /**
     * Non-null only while the options dialog is open; showOptionsDialog uses this to refuse
     * opening a second one.
     */
    Dialog optionsDialog;

    private Dialog rangeDialog;
    private ListView rangeList;
    private TextView cancelView, confirmView;
    private ArrayAdapter<String> timeAdapter;
    /**
     * Holds two entries while the range dialog exists: index 0 is the start and index 1 the end.
     * Each entry is either the bare label, meaning not chosen, or the label, a colon and the
     * picked date; timeAdapter shows this same list.
     */
    private List<String> timeRange;
    /**
     * Replaced on every showTimePicker call, and the confirm handler reads this field, so it
     * formats the most recently opened picker.
     */
    private DateTimePicker picker;

    public TrackHistoryPresenter(Context context, CarListView view) {
        super(context);
        this.context = context;
        trackView = view;
        // Refills only when empty or when the texts differ from the current resources, and clears
        // first, so creating more presenters never adds duplicate options.
        if (historyOptions.size() <= 0 || !historyOptions.get(0).equals(context.getResources().getString(R.string.guiji_qiantian))) {
            historyOptions.clear();
            historyOptions.add(context.getResources().getString(R.string.guiji_qiantian));
            historyOptions.add(context.getResources().getString(R.string.guiji_zuotian));
            historyOptions.add(context.getResources().getString(R.string.guiji_jintian));
            historyOptions.add(context.getResources().getString(R.string.guiji_yixiaoshiqian));
            historyOptions.add(context.getResources().getString(R.string.guiji_zidingyi));
        }
    }

    /**
     * Delegates to the inherited buildInfoText, giving callers the same text the superclass
     * builds.
     */
    public String describeCar(CarInfo car) {
        return buildInfoText(car);
    }

    /**
     * 时间选择器
     */
    public void showTimePicker(final int index) {

        // index 0 edits the start row and 1 the end row; the wheels open on the current date and
        // time.
        View timepickerview = LayoutInflater.from(context).inflate(
                com.calrolix.timepicker.R.layout.timepicker, null);
        ScreenUtil.getInstance(context);


        picker = new DateTimePicker(timepickerview, true);
        picker.wheelHeight = ScreenUtil.getScreenHeight();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        int hour=cal.get(Calendar.HOUR_OF_DAY);
        int min=cal.get(Calendar.MINUTE);
        picker.initWheels(year, month, day, hour, min);
        String title = context.getResources().getString(R.string.startTime_empty);
        if (index == 1)
            title = context.getResources().getString(R.string.endTime_empty);
        // Nothing is shown when the context is an Activity that is already finishing.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing())

            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(timepickerview)
                    .setPositiveButton(
                            context.getResources().getString(R.string.home_queding),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String str_start = context.getResources().getString(R.string.guiji_start);
                                    if (index == 0) {
                                        // Insert-then-remove keeps two entries: the new start goes
                                        // in at 0, which pushes the old start to 1, and that old
                                        // entry is removed. remove(Object) drops the first equal
                                        // string, so the contents are the same even when the old
                                        // and new texts match. Confirming a start opens the end
                                        // picker straight away.
                                        timeRange.add(0, str_start + ":" + picker.getFormattedDate());
                                        timeRange.remove(timeRange.get(1));
                                        showTimePicker(1);
                                    } else {
                                        String str_end = context.getResources().getString(R.string.guiji_end);
                                        // Same pattern for the end: the new text goes in at 1, and
                                        // the old end, now at 2, is removed.
                                        timeRange.add(1, str_end + ":"
                                                + picker.getFormattedDate());
                                        timeRange.remove(timeRange.get(2));

                                    }
                                    // The adapter wraps timeRange itself, so this refresh is
                                    // enough to show the edited rows.
                                    timeAdapter.notifyDataSetChanged();
                                }
                            }
                    )
                    .setNegativeButton(
                            context.getResources().getString(R.string.home_quxiao),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }
                    )
                    .show();

    }

    public void requestTrack(long sta, long end) {
        // On success the result goes to the view through setCarList; on error the reason is shown
        // as a toast and the view's onFinish is called.
        TrackHistoryApi.fetchTrackHistory(context, sta, end, "GOOGLE", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onList(List list) {
                trackView.setCarList(list);
            }


            @Override
            public void onError(NetworkReasonEnums reasonEnums, String strReason) {
                showMessage(context, strReason);
                trackView.onFinish();
            }


        });


    }

    /**
     * 获取一小时时的日期的时间戳
     */
    public long[] lastHourRange() {
        // Returns [now minus 3,600,000 ms, now]; the formatted date is only logged.
        long[] range = new long[2];
        long nowTime = System.currentTimeMillis();
        long lastHour = nowTime - 3600 * 1000;
        range[0] = lastHour;
        range[1] = nowTime;
        Date date = new Date(lastHour);
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi", "获取一小时的日期---" + dff.format(date));
        return range;
    }

    /**
     * 获取当天时间范围时间戳
     */
    public long[] todayRange() {
        long[] range = new long[2];
        long nowTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Sets hour, minute and second to zero on today's date, so range[0] is the start of today
        // in local time and range[1] is now.
        calendar.set(year, month, day, 0, 0, 0);
        long timeInMillis = calendar.getTimeInMillis();
        Date date = new Date(timeInMillis);
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi", "getDayTime---" + dff.format(date));
        range[0] = timeInMillis;
        range[1] = nowTime;
        return range;
    }

    /**
     * 首位数组指明昨天开始的时间,末尾指明昨天的结束时间
     */
    public long[] yesterdayRange() {
        long curTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mintue = calendar.get(Calendar.MINUTE);
        LogUtils.log("vivi", "h--" + h);
        LogUtils.log("vivi", "min--" + mintue);
        // Subtracts the elapsed part of today plus 24 hours from now. Example at 14:30:15.500: 38
        // h, 30 min, 15 s and 500 ms are removed, giving 00:00 yesterday. The int products stay in
        // range, at most 47 × 3,600,000 = 169,200,000.
        long yesStartTime = calendar.getTimeInMillis() - (h + 24) * 3600 * 1000 - mintue * 60
                * 1000 - calendar.get(Calendar.SECOND) * 1000 - calendar.get(Calendar.MILLISECOND);
        Date date1 = new Date(yesStartTime);
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi", "获取昨天的开始时间---" + dff.format(date1));
        long[] time = new long[2];
        time[0] = yesStartTime;
        long oneDay = 60 * 60 * 24 * 1000;
        // The end is start plus 86,400,000 ms, which is the start of today.
        long yesEndTime = yesStartTime + oneDay;
        time[1] = yesEndTime;
        Date date2 = new Date(yesEndTime);
        SimpleDateFormat dff2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi", "获取昨天的结束时间---" + dff2.format(date2));

        return time;
    }

    /**
     * Same calculation as yesterdayRange with 48 hours instead of 24, giving the start of the day
     * before yesterday to the start of yesterday. (23 + 48) × 3,600,000 = 255,600,000 still fits
     * in an int.
     */
    public long[] dayBeforeRange() {
        long curTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int mintue = calendar.get(Calendar.MINUTE);
        LogUtils.log("vivi", "h--" + h);
        LogUtils.log("vivi", "min--" + mintue);
        long yesStartTime = calendar.getTimeInMillis() - (h + 48) * 3600 * 1000 - mintue * 60
                * 1000 - calendar.get(Calendar.SECOND) * 1000 - calendar.get(Calendar.MILLISECOND);
        Date date1 = new Date(yesStartTime);
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi", "获取前一天的时间---" + dff.format(date1));
        long[] time = new long[2];
        time[0] = yesStartTime;
        long oneDay = 60 * 60 * 24 * 1000;
        long yesEndTime = yesStartTime + oneDay;
        time[1] = yesEndTime;
        Date date2 = new Date(yesEndTime);
        SimpleDateFormat dff2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi", "获取前一天的结束时间---" + dff2.format(date2));

        return time;
    }

    /**
     * 读取设置的时间范围
     */
    private long[] readTimeRange() {
        // A slot still equal to its bare label was never picked and stays 0, which the confirm
        // handler reports as missing.
        String start = timeRange.get(0);
        long[] time = new long[2];

        if (!start.equals(context.getString(R.string.guiji_start))) {
            // Drops the label and the colon after it. What remains must be date and time separated
            // by one space, with date parts split by '-' and time parts by ':'.
            start = start.substring(context.getString(R.string.guiji_start).length() + 1,
                    start.length());
            Calendar calendar = Calendar.getInstance();
            String[] string = start.split(" ");
            String str_date = string[0];
            String str_time = string[1];

            String[] str_split_date = str_date.split("-");
            String[] str_split_time = str_time.split(":");
            LogUtils.log("vivi","\tString[0]---- "+str_split_time[0]);
            LogUtils.log("vivi","\tString[1]---- "+str_split_time[1]);

            // Month minus one because Calendar months are 0-based; this five-argument set leaves
            // seconds and milliseconds at their current values.
            calendar.set((int)Double.parseDouble(str_split_date[0]), (int)Double.parseDouble(str_split_date[1]) - 1, (int)Double.parseDouble(str_split_date[2]),
                    (int)Double.parseDouble(str_split_time[0]), (int)Double.parseDouble(str_split_time[1]));
            long timeInMillisSta = calendar.getTimeInMillis();
            LogUtils.log("viviv","mil----"+timeInMillisSta);
            Date dateSta = new Date(timeInMillisSta);
            SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            LogUtils.log("vivi", "timeInMillisSta!!!!!!!" + dff.format(dateSta));
            time[0] = timeInMillisSta;
        }
        String end = timeRange.get(1);


        if (!end.equals(context.getString(R.string.guiji_end))) {
            end = end.substring(context.getString(R.string.guiji_end).length() + 1,
                    end.length());
            String[] string2 = end.split(" ");
            String str_date2 = string2[0];
            String str_time2 = string2[1];
            String[] str_split_date2= str_date2.split("-");
            String[] str_split_time2 = str_time2.split(":");
            Calendar calendarEnd = Calendar.getInstance();
            // The end text is parsed the same way as the start.
            calendarEnd.set((int)Double.parseDouble(str_split_date2[0]),(int) Double.parseDouble(str_split_date2[1]) - 1,(int)Double.parseDouble(str_split_date2[2]),
                    (int)Double.parseDouble( str_split_time2[0]),(int) Double.parseDouble(str_split_time2[1]));
            long timeInMillisEnd = calendarEnd.getTimeInMillis();
            Date dateEnd = new Date(calendarEnd.getTimeInMillis());
            SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            LogUtils.log("vivi", "end!!!!!!!" + dff.format(dateEnd));
            time[1] = timeInMillisEnd;
        }

        return time;
    }

    public void showRangeDialog() {

        rangeDialog = new Dialog(context,
                R.style.mydialogstyle_history);
        View rangeView = LayoutInflater.from(context).inflate(
                R.layout.dilaog_select_time_history_base_act, null);
        rangeList = (ListView) rangeView
                .findViewById(R.id.listView_select_time_histoty);
        // Each call builds a new dialog and resets timeRange to the two bare labels, so earlier
        // picks are discarded.
        timeRange = new ArrayList<String>();
        timeRange.add(context.getResources().getString(R.string.guiji_start));
        timeRange.add(context.getResources().getString(R.string.guiji_end));
        timeAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, timeRange);
        rangeList.setAdapter(timeAdapter);
        rangeList.setOnItemClickListener(rangeItemListener);
        cancelView = (TextView) rangeView
                .findViewById(R.id.tv_cancel_dialog_google_js);
        confirmView = (TextView) rangeView
                .findViewById(R.id.tv_pos_dialog);
        // The confirm button is made visible here. The options dialog inflates the same layout and
        // leaves the button as the layout defines it.
        confirmView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(rangeClickListener);
        confirmView.setOnClickListener(rangeClickListener);
        rangeDialog.setContentView(rangeView);
        rangeDialog.setCancelable(true);
        rangeDialog.show();

    }

    /**
     * Row 0 opens the start picker, which chains into the end picker after confirmation; row 1
     * opens only the end picker.
     */
    private AdapterView.OnItemClickListener rangeItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (parent == rangeList) {
                if (position == 0) {
                    showTimePicker(0);
                } else if (position == 1) {// 终时间
                    showTimePicker(1);
                }

            }

        }
    };
    /**
     * On confirm, a missing start or end shows a toast and keeps the dialog open; only when both
     * are set is the track requested and the dialog closed.
     */
    private View.OnClickListener rangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_cancel_dialog_google_js) {
                rangeDialog.dismiss();
            } else if (v.getId() == R.id.tv_pos_dialog) {
                long[] timeRange = readTimeRange();
                if (timeRange[0] == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.startTime_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                if (timeRange[1] == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.endTime_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                requestTrack(timeRange[0], timeRange[1]);
                rangeDialog.dismiss();
            }
        }
    };

    public void showOptionsDialog() {

        // Only the dismiss listener clears optionsDialog, so further calls do nothing while one
        // options dialog is open.
        if (optionsDialog != null) {
            return;
        }
        optionsDialog = new Dialog(context,
                R.style.mydialogstyle_history);
        View rangeView = LayoutInflater.from(context).inflate(
                R.layout.dilaog_select_time_history_base_act, null);
        optionsList = (ListView) rangeView
                .findViewById(R.id.listView_select_time_histoty);

        TimeHistoryAdapter adapter = new TimeHistoryAdapter(context, historyOptions);
        optionsList.setAdapter(adapter);

        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Matches the option's text against the current resources rather than its
                // position; each preset requests its range and then dismisses the dialog.
                String title = historyOptions.get(position);

                if (title.equals(context.getResources().getString(R.string.guiji_qiantian))) {
                    long[] range = dayBeforeRange();
                    requestTrack(range[0],range[1]);
                    optionsDialog.dismiss();
                } else if (title.equals(context.getResources().getString(R.string.guiji_zuotian))) {
                    long[] yesRange = yesterdayRange();
                    requestTrack(yesRange[0], yesRange[1]);
                    optionsDialog.dismiss();
                } else if (title.equals(context.getResources().getString(R.string.guiji_jintian))) {
                    long[] toRange = todayRange();
                    requestTrack(toRange[0], toRange[1]);
                    optionsDialog.dismiss();
                } else if (title.equals(context.getResources().getString(R.string.guiji_yixiaoshiqian))) {
                    long[] hourRange = lastHourRange();
                    requestTrack(hourRange[0], hourRange[1]);
                    optionsDialog.dismiss();
                } else if (title.equals(context.getResources().getString(R.string.guiji_zidingyi))) {
                    // The custom option closes this dialog before opening the range dialog.
                    optionsDialog.dismiss();

                    showRangeDialog();
                }
            }
        });
        View cancelView = rangeView
                .findViewById(R.id.tv_cancel_dialog_google_js);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
            }
        });

        optionsDialog.setContentView(rangeView);
        optionsDialog.setCancelable(true);
        optionsDialog.show();
        // Registered after show; any later dismissal, by a preset, cancel or the back key, resets
        // optionsDialog so the dialog can be opened again.
        optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                optionsDialog = null;
            }
        });
    }
}
