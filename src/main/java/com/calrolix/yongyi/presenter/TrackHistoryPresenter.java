/*
 * Lets the user pick a history time range, either from five quick choices or from a custom start
 * and end chosen on a date-time wheel, then loads the saved device's track history for it. The
 * quick and custom dialogs share one item click listener, which tells their lists apart by
 * identity. Every path ends in checkAndQuery, which enforces the three-day limit before
 * queryHistory calls the travel history API. The response is split into signal type 0 points, stay
 * points, LBS points and WiFi points and handed to the MarkerListListener.
 */
package com.calrolix.yongyi.presenter;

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

import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.timepicker.DateTimePicker;
import com.calrolix.timepicker.common.DateUtils2;
import com.calrolix.timepicker.common.ScreenUtil;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.MarkerDataConverter;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.MarkerListListener;
import com.calrolix.yongyi.view.adapter.TimeHistoryAdapter;
import com.example.ZhongxingLib.api.TravelHistoryApi;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Lets the user pick a time range and loads the track history for it.
 */

public class TrackHistoryPresenter extends BaseToastPresenter {
    /**
     * Quick-select list, compared by identity in itemClickListener to route its positions to the
     * preset ranges.
     */
    ListView selectList;
    private DateTimePicker timePicker;
    private TextView endTimeText;
    private TextView cancelText;
    /**
     * Custom range dialog, closed by cancel or by a confirm whose range passes checkAndQuery.
     */
    private Dialog timeDialog;
    /**
     * Custom range list; its positions 0 and 1 open the start and end pickers.
     */
    private ListView timeList;
    /**
     * Holds two entries while the custom dialog is open: index 0 start, index 1 end. Each begins
     * as the bare label and becomes label, colon and the picker's formatted date once chosen.
     */
    private List<String> timeItems;
    private final Context context;
    /**
     * Adapter over timeItems; it must be notified after timeItems changes so the list redraws.
     */
    private ArrayAdapter<String> selectAdapter;
    private final MarkerListListener callback;
    /**
     * Non-null while the quick-select dialog is showing; its dismiss listener clears it so the
     * next showQuickSelectDialog call can build a new one.
     */
    Dialog selectDialog;

    public TrackHistoryPresenter(Context context, MarkerListListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Formats epoch milliseconds as year-month-day hour:minute:second in the default time zone,
     * for the stay-point texts.
     */
    private String formatTime( long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Turns the two timeItems entries into epoch milliseconds; a slot stays 0 when its entry is
     * five characters or shorter, which the confirm handler reads as not chosen.
     */
    private long[] parseTimeRange() {
        String start = timeItems.get(0);
        long[] times = new long[2];

        if (start.length() > 5) {
            // The first five characters are dropped and the rest must be a date and a time split
            // by a space, the date split on '-' into year, month and day, the time on ':' into
            // hour and minute.
            String timeStartStr = start.substring(5,start.length());
            Calendar calenderStart = Calendar.getInstance();
            String[] dateSet = timeStartStr.split(" ");
            String date = dateSet[0];
            String time = dateSet[1];
            String[] dates = date.split("-");
            String[] timeParts = time.split(":");
            LogUtils.log("vivi","\tString[0]---- "+timeParts[0]);
            LogUtils.log("vivi","\tString[1]---- "+timeParts[1]);
            // Calendar months count from zero, so month 3 in the text becomes 2 here. Seconds and
            // milliseconds are not set and keep the current clock's values.
            calenderStart.set(Integer.valueOf(dates[0]), Integer.valueOf(dates[1])-1, Integer.valueOf(dates[2]), Integer.valueOf(timeParts[0]), Integer.valueOf(timeParts[1]));
            long mil = calenderStart.getTimeInMillis();
            LogUtils.log("viviv","mil----"+mil);
            Date date1 = new Date(mil);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            LogUtils.log("vivi","timeInMillisSta!!!!!!!"+simpleDateFormat1.format(date1));
            times[0] = mil;
        }

        String end = timeItems.get(1);
        if (end.length() > 5) {
            String timeEndStr = end.substring(5,end.length());
            String[] dateSet = timeEndStr.split(" ");
            String date = dateSet[0];
            String time = dateSet[1];
            String[] dates = date.split("-");
            String[] timeParts = time.split(":");

            Calendar calenderEnd = Calendar.getInstance();
            // Built the same way as the start, so the end also keeps the current seconds and
            // milliseconds.
            calenderEnd.set(Integer.valueOf(dates[0]), Integer.valueOf(dates[1])-1, Integer.valueOf(dates[2]), Integer.valueOf(timeParts[0]), Integer.valueOf(timeParts[1]));
            long timeInMillis = calenderEnd.getTimeInMillis();
            Date date2 = new Date(calenderEnd.getTimeInMillis());
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            LogUtils.log("vivi","end!!!!!!!"+simpleDateFormat1.format(date2));
            times[1] = timeInMillis;
        }
        return times;
    }

    /**
     * Builds a date-time wheel dialog preset to now; type 1 titles it for the end time and any
     * other type for the start. Confirming type 0 replaces the start entry and at once opens the
     * end picker, so a start choice always flows into an end choice.
     */
    public void showTimePicker(final int type) {
        View view_timepick = LayoutInflater.from(context).inflate(R.layout.timepicker, null);

        ScreenUtil.getInstance(context);
        // Kept in a field because the confirm handler reads the picked date from it; the chained
        // end picker replaces it only after that read.
        timePicker = new DateTimePicker(view_timepick, true);
        timePicker.wheelHeight = ScreenUtil.getScreenHeight();
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMin = c.get(Calendar.MINUTE);
        timePicker.initWheels(mYear, mMonth, mDay, mHour, mMin);

        String startTime = context.getResources().getString(R.string.startTime_empty);
        String endTime = context.getResources().getString(R.string.endTime_empty);
        String select = (type == 1) ? endTime : startTime;
        new AlertDialog.Builder(context, R.style.mydialogstyle_duan_oil).setTitle(select)
                .setView(view_timepick)
                .setPositiveButton(context.getResources().getString(R.string.home_queding),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String guiji_start = context.getResources().getString(R.string.guiji_start);
                                if (type==0){
                                    // Inserting at 0 pushes the old start to index 1, which is
                                    // then removed, so the list keeps two entries with the end
                                    // untouched. remove(Object) drops the first equal string, so
                                    // even identical old and new texts leave one copy each.
                                    timeItems.add(0, guiji_start + ":"  + timePicker.getFormattedDate());
                                    timeItems.remove(timeItems.get(1));
                                    showTimePicker(1);
                                } else {
                                    String guiji_end = context.getResources().getString(R.string.guiji_end);
                                    // Same pattern for the end: insert at 1, then remove the old
                                    // end that moved to index 2.
                                    timeItems.add(1, guiji_end + ":"  + timePicker.getFormattedDate());
                                    timeItems.remove(timeItems.get(2));
                                }

                                // Both branches need this so the custom list shows the new text.
                                selectAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton(context.getResources().getString(R.string.home_quxiao),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
    }


    /**
     * Serves both lists, and the parent's identity decides which. Quick positions follow the
     * insertion order in showQuickSelectDialog: 0 previousDayRange, 1 yesterdayRange, 2
     * todayRange, 3 lastHourRange, 4 the custom dialog. Preset choices close the dialog whether or
     * not checkAndQuery accepts the range.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == selectList){
                if (position == 0) {
                    long[] time = previousDayRange();
                    checkAndQuery(time[0], time[1]);
                    selectDialog.dismiss();
                } else if(position ==1) {
                    long[] time = yesterdayRange();
                    checkAndQuery(time[0], time[1]);
                    selectDialog.dismiss();
                } else if(position ==2) {
                    long[] time = todayRange();
                    checkAndQuery(time[0], time[1]);
                    selectDialog.dismiss();
                } else if(position ==3) {
                    long[] time = lastHourRange();
                    checkAndQuery(time[0], time[1]);
                    selectDialog.dismiss();
                } else if (position == 4) {
                    // Closing the quick dialog before opening the custom one leaves only the
                    // custom dialog on screen.
                    selectDialog.dismiss();
                    showTimeSelectDialog();
                }
            } else if (parent == timeList){
                if (position == 0) {
                    showTimePicker(0);
                } else if (position == 1) {
                    showTimePicker(1);
                }
            }
        }
    };

    /**
     * Handles the custom dialog's cancel and confirm views. Confirm checks the start before the
     * end, so with neither chosen only the start toast appears; the dialog stays open until cancel
     * or a range that passes checkAndQuery.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_cancel_dialog) {
                timeDialog.dismiss();
            } else if (v.getId() == R.id.tv_pos_dialog){
                long[] time = parseTimeRange();
                if (time[0] == 0) {//start
                    Toast.makeText(context, context.getResources().getString(R.string.startTime_empty), Toast.LENGTH_LONG).show();
                } else if (time[1] == 0) {//end
                    Toast.makeText(context, context.getResources().getString(R.string.endTime_empty), Toast.LENGTH_LONG).show();
                } else {
                    if (checkAndQuery(time[0], time[1])) timeDialog.dismiss();
                }
            }
        }
    };

    /**
     * Queries with the saved car's sim id and user name; without saved car info it returns and no
     * callback fires.
     */
    public void queryHistory(long start, long end, final boolean refresh) {
        CarInfo carInfo = AppPrefs.loadCarInfo(context);
        if (carInfo == null) return;
        String sim_id = carInfo.getSim_id();
        String auth_token = carInfo.getUser_name();
        AppUtils.getRegion(context);
        String mapType = MapTypeManager.currentMapType;
        TravelHistoryApi.loadHistoryTravel(context, sim_id, auth_token, start, end, mapType, true, refresh, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String msg) {
                showToast(context, msg);
                callback.onClear();
            }

            @Override
            public void onList(List result) {

                // map and list for history data
                List<MarkerDataEntity> markers = new ArrayList<>();
                // stay trees
                TreeMap<String, MarkerDataEntity> staytMaps = new TreeMap<>();
                // lbs tree
                TreeMap<String, MarkerDataEntity> lbsMaps = new TreeMap<>();
                // gps tree
                TreeMap<String, MarkerDataEntity> gpsMaps = new TreeMap<>();
                // wifi tree
                TreeMap<String, MarkerDataEntity> wifiMaps = new TreeMap<>();

                // stay loc list
                List<MarkerDataEntity> stayList = new ArrayList<>();
                // lbs loc list
                List<MarkerDataEntity> lbsList = new ArrayList<>();
                // wifi loc list
                List<MarkerDataEntity> wifiList = new ArrayList<>();

                // Time of the previous signal type 0 point; 0 means none seen yet, so the first
                // such point can never be a stay.
                long satr_sec = 0; // last time;
                // Running count of non-0 points, numbering LBS and WiFi points together from 1.
                int n = 0; // position
                DateUtils2.getInstance();
                // Each row becomes one MarkerDataEntity that may sit in several collections, so
                // later setter calls show in all of them.
                for (CarInfo info : (List<CarInfo>) result) {
                    MarkerDataEntity currentData = MarkerDataConverter.toMarkerData(info);

                    //如果发现是定位点
                    if (currentData.getSetSignalType().equals("0")) {
                        // Every type 0 point goes to markers and to gpsMaps keyed by its own sim
                        // id; a repeated key replaces the earlier entry, and the key stays as it
                        // was even if the stay branch later changes the sim id.
                        markers.add(currentData);
                        gpsMaps.put(currentData.getSim_id(), currentData);

                        long end_sec = currentData.getDatetime();
                        long range_mil = end_sec - satr_sec;
                        // Integer division drops the remainder: a gap of 299,999 ms gives 4
                        // minutes and is no stay, while 300,000 ms gives 5.
                        long minute = range_mil / 1000 / 60;

                        //如果时间间隔大于或者等于5分钟，是一个驻点
                        if (satr_sec != 0 && minute >= 5) {
                            // The current point becomes a stay marker whose text gives the stay
                            // length and its start and end times, and whose sim id becomes the
                            // previous point's time, so stays are keyed by their start. Example:
                            // previous at t, current at t + 450,000 ms, minute is 7, so a stay
                            // from t to t + 450,000 is recorded.
                            currentData.setMyLoc(true);
                            currentData.setEnable(true);
                            currentData.setExpire(false);
                            currentData.setHangxiang(0.0f);

                            String str_name = context.getString(R.string.str_stay_point);
                            String str_name_format = String.format(str_name, DateUtils2.getInstance().formatCountdown(context, range_mil));
                            String str_starttime = context.getString(R.string.str_stay_start);
                            String str_start_format = String.format(str_starttime, formatTime(satr_sec));
                            String str_endtime = context.getString(R.string.str_stay_end);
                            String str_end_format = String.format(str_endtime, formatTime(end_sec));
                            currentData.setUser_name(str_name_format + "\n" + str_start_format + "\n" + str_end_format);
                            currentData.setSim_id(satr_sec + "");
                            staytMaps.put(currentData.getSim_id(), currentData);
                            stayList.add(currentData);

                        }

                        // Updated for every type 0 point, stay or not, so each gap is measured
                        // from the point just before it.
                        satr_sec = end_sec;
                    } else {
                        // The sim id becomes the point's time, so LBS and WiFi maps are keyed by
                        // time; two points with the same time keep only the later one in the map
                        // while both stay in the list.
                        n = n + 1;
                        currentData.setUser_name(context.getString(R.string.str_serial_number) + n);
                        currentData.setMyLoc(false);
                        currentData.setEnable(true);
                        currentData.setExpire(false);
                        currentData.setMotionState("0");
                        currentData.setSim_id(currentData.getDatetime() + "");
                        // Signal type 16 is LBS; every other non-0 type is filed as WiFi.
                        if (currentData.getSetSignalType().equals("16")) {
                            currentData.setMotionDescription("LBS");
                            lbsMaps.put(currentData.getSim_id(), currentData);
                            lbsList.add(currentData);
                        } else {
                            currentData.setMotionDescription("WIFI");
                            wifiMaps.put(currentData.getSim_id(), currentData);
                            wifiList.add(currentData);
                        }
                    }
                }
                // The listener receives the markers, then the four maps, then the three lists, in
                // this order.
                callback.onMarkersLoaded(markers);
                callback.onTreeMapsLoaded(staytMaps, lbsMaps, gpsMaps, wifiMaps);
                callback.onListsLoaded(stayList, lbsList, wifiList);
            }
        });

    }

    /**
     * Returns true once a query is issued, not when it succeeds. The limit is 259,200,000 ms, so
     * exactly three days is allowed. An end earlier than the start is rejected as well.
     */
    public boolean checkAndQuery(long start, long end) {
        // the range may span at most three days
        if (end < start || end - start > (1000L * 60 * 60 * 24 * 3)) {
            showToast(context, context.getString(R.string.str_history_choose_time_tip));
            return false;
        }
        // Every range that passes is queried with refresh set to true.
        queryHistory(start, end, true);
        return true;
    }

    /**
     * The start is exactly 3,600,000 ms before now.
     */
    public long[] lastHourRange() {
        long now = System.currentTimeMillis();
        long[] mills = new long[2];
        mills[0] = now - 60 * 60 * 1000L;
        mills[1] = now;

        LogUtils.log("vivi","获取一小时的日期---" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(mills[0])));

        return mills;
    }

    /**
     * Runs from today's midnight by the device calendar to now. The six-argument set clears hour,
     * minute and second but not milliseconds, so the start can be up to 999 ms past midnight.
     */
    public long[] todayRange(){
        long[] mill = new long[2];
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
        long dayTime = calendar.getTimeInMillis();
        Date date = new Date(dayTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi","getDayTime---"+simpleDateFormat.format(date));
        mill[0] = dayTime;
        mill[1] = currentTime;
        return mill;
    }

    /**
     * The start is now minus (24 + current hour) hours and the current minutes, which lands on
     * yesterday's midnight but keeps the current seconds and milliseconds; the end is 24 hours
     * later. Example: at 14:30:20 it runs from yesterday 00:00:20 to today 00:00:20. The int
     * products peak at 47 hours, 169,200,000 ms, within int range.
     */
    public long[] yesterdayRange(){
        long currentTime = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        LogUtils.log("vivi","h--"+h);
        LogUtils.log("vivi","min--"+min);
        long startTime = currentTime - (3600*1000*(24+h)) - (60*1000*min);
        Date date = new Date(startTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi","获取昨天的开始时间---"+simpleDateFormat.format(date));
        long[] mills = new long[2];
        mills[0] = startTime;
        mills[1] = startTime + 24 * 3600 * 1000L;

        Date date1 = new Date(mills[1]);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi","获取昨天的结束时间---"+simpleDateFormat1.format(date1));

        return mills;
    }

    /**
     * Same as yesterdayRange with 48 hours instead of 24: at 14:30:20 it runs from two days back
     * at 00:00:20 to yesterday 00:00:20. The largest int product, 71 hours, is 255,600,000 ms.
     */
    public long[] previousDayRange(){
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        LogUtils.log("vivi","h--"+h);
        LogUtils.log("vivi","min--"+min);
        long startTime = currentTime - (3600*1000*(48+h)) - (60*1000*min);
        Date date = new Date(startTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi","获取前一天的时间---"+simpleDateFormat.format(date));
        long[] mills = new long[2];
        mills[0] = startTime;
        mills[1] = startTime + 24 * 3600 * 1000L;

        Date date1 = new Date(mills[1]);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        LogUtils.log("vivi","获取前一天的结束时间---"+simpleDateFormat1.format(date1));
        return mills;
    }

    /**
     * Builds a fresh custom-range dialog on each call, resetting timeItems to the two bare labels,
     * so earlier picks are discarded. It uses the quick dialog's layout and makes the confirm view
     * visible.
     */
    public void showTimeSelectDialog() {
        timeDialog = new Dialog(context, R.style.mydialogstyle_history);
        View view = LayoutInflater.from(context).inflate(R.layout.dilaog_select_time_history_act, null);
        timeList = (ListView) view.findViewById(R.id.listView_select_time_histoty);

        timeItems = new ArrayList<>();

        String guiji_start = context.getResources().getString(R.string.guiji_start);
        String guiji_end = context.getResources().getString(R.string.guiji_end);

        timeItems.add(guiji_start);
        timeItems.add(guiji_end);
        selectAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, timeItems);
        timeList.setAdapter(selectAdapter);
        // Sharing the listener with the quick list works because onItemClick compares the parent
        // with timeList.
        timeList.setOnItemClickListener(itemClickListener);
        cancelText = (TextView) view.findViewById(R.id.tv_cancel_dialog);
        endTimeText = (TextView) view.findViewById(R.id.tv_pos_dialog);
        endTimeText.setVisibility(View.VISIBLE);

        cancelText.setOnClickListener(clickListener);
        endTimeText.setOnClickListener(clickListener);

        timeDialog.setContentView(view);
        timeDialog.setCancelable(true);
        timeDialog.show();
    }

    /**
     * Returns at once while a quick dialog is already open. The five entries must stay in this
     * order, since itemClickListener maps positions to ranges.
     */
    public void showQuickSelectDialog(){
        if (selectDialog != null) return;
        selectDialog = new Dialog(context, R.style.mydialogstyle_history);
        View view = LayoutInflater.from(context).inflate(R.layout.dilaog_select_time_history_act, null);
        selectList = (ListView) view.findViewById(R.id.listView_select_time_histoty);
        List<String> times = new ArrayList<>();
        String guiji_qiantian = context.getResources().getString(R.string.guiji_qiantian);
        String guiji_zuotian = context.getResources().getString(R.string.guiji_zuotian);
        String guiji_jintian = context.getResources().getString(R.string.guiji_jintian);
        String guiji_yixiaoshiqian = context.getResources().getString(R.string.guiji_yixiaoshiqian);
        String guiji_zidingyi = context.getResources().getString(R.string.guiji_zidingyi);
        times.add(guiji_qiantian);
        times.add(guiji_zuotian);
        times.add(guiji_jintian);
        times.add(guiji_yixiaoshiqian);
        times.add(guiji_zidingyi);
        TimeHistoryAdapter timeHistoryAdapter = new TimeHistoryAdapter(context, times);
        selectList.setAdapter(timeHistoryAdapter);
        selectList.setOnItemClickListener(itemClickListener);
        view.findViewById(R.id.tv_cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
        selectDialog.setContentView(view);
        selectDialog.setCancelable(true);
        selectDialog.show();
        // Nulls selectDialog on every dismiss path, whether the cancel view, a list choice or a
        // back press, so the next call can build the dialog again.
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                selectDialog = null;
            }
        });
    }
}
