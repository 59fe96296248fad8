/*
 * Builds the dialogs a user goes through to pick a time window for a car's track history. It turns
 * the chosen window into start and end milliseconds, checks that it spans at most three days, and
 * requests the history for the CarInfo saved in AppPrefs. The preset dialog maps each label in
 * presetLabels to one of the range helpers, or to the custom range dialog. In the custom dialog,
 * showTimePicker rewrites the two entries of rangeLabels and parseRangeLabels reads them back.
 * queryTrack splits the returned records into GPS, LBS and Wi-Fi points plus derived stop points,
 * and hands them to CarInfoView in three calls.
 */
package com.calrolix.ffb.desngooglemapjs.presenter;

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
import com.calrolix.ffb.desngooglemapjs.view.CarInfoView;
import com.calrolix.ffb.desnnetlib.net.DataCallback.DataCallbackAdapter;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.timepicker.DateTimePicker;
import com.calrolix.timepicker.common.DateUtils2;
import com.calrolix.timepicker.common.ScreenUtil;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.api.TravelHistoryApi;
import com.example.ZhongxingLib.utils.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inherits showMessage from MessagePresenter, which is used for the query error and for an
 * out-of-range window.
 */
public class TrackTimePresenter extends MessagePresenter {
    /**
     * Static and shared, and refilled from the current resources by each new presenter. The click
     * handler compares entries against freshly resolved strings, so the labels must match what the
     * current resources return.
     */
    public static List<String> presetLabels = new ArrayList<>();
    /**
     * Used to resolve every label, inflate both dialog layouts, build toasts and load the saved
     * CarInfo.
     */
    private final Context context;
    /**
     * Receives the three result calls from queryTrack, or onRefresh when the request fails.
     */
    private final CarInfoView trackView;
    ListView presetListView;
    /**
     * Non-null only while a preset dialog is open; the dismiss listener set in showPresetDialog
     * resets it, so a second call cannot stack a second dialog.
     */
    Dialog presetDialog;
    private Dialog rangeDialog;
    private ListView rangeListView;
    /**
     * Holds exactly two entries once showRangeDialog has run: index 0 is the start label and index
     * 1 the end label. The picker handlers insert and then remove so the size stays two.
     */
    private List<String> rangeLabels;
    private ArrayAdapter<String> rangeAdapter;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Replaced on every showTimePicker call; each positive-button handler reads it before the
     * chained end picker replaces it.
     */
    private DateTimePicker timePicker;
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Only rows of the custom range list react: row 0 opens the start picker and row 1 the
            // end picker.
            if (adapterView == rangeListView) {
                if (position == 0) {
                    showTimePicker(0);
                } else if (position == 1) {
                    showTimePicker(1);
                }
            }
        }
    };
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_cancel_dialog_google_js) {
                rangeDialog.dismiss();
            } else if (view.getId() == R.id.tv_pos_dialog) {
                // A slot of the returned array stays 0 when its label is five characters or
                // shorter, so 0 is read here as "not chosen yet".
                long[] longs = parseRangeLabels();
                long sTime = longs[0];
                long eTime = longs[1];
                if (sTime == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.startTime_empty), Toast.LENGTH_LONG).show();
                } else if (eTime == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.endTime_empty), Toast.LENGTH_LONG).show();
                } else {
                    // The dialog closes whether queryIfValid accepts the window or shows the
                    // out-of-range message, so retrying means reopening it.
                    queryIfValid(sTime, eTime);
                    rangeDialog.dismiss();
                }

            }
        }
    };

    public TrackTimePresenter(Context context, CarInfoView trackView) {
        this.context = context;
        this.trackView = trackView;
        //添加数据
        presetLabels.clear();
        // Clearing first makes this check always pass, so the static list is rebuilt from this
        // context's resources. The order here is the row order of the preset dialog.
        if (presetLabels.size() <= 0) {
            presetLabels.add(context.getResources().getString(R.string.guiji_qiantian));
            presetLabels.add(context.getResources().getString(R.string.guiji_zuotian));
            presetLabels.add(context.getResources().getString(R.string.guiji_jintian));
            presetLabels.add(context.getResources().getString(R.string.guiji_yixiaoshiqian));
            presetLabels.add(context.getResources().getString(R.string.guiji_zidingyi));
        }
    }

    /**
     * *************************************************************
     * 轨迹时间
     * *************************************************************
     */
    /**
     * Parse the time range from the selected range labels and return it as an
     * array of two long values.
     *
     * @return An array containing the start and end time in milliseconds since
     * epoch.
     */
    private long[] parseRangeLabels() {
        //获取
        String startText = "";
        // Needs showRangeDialog to have filled rangeLabels. A label longer than five characters is
        // expected to hold a stamp shaped "yyyy-MM-dd HH:mm", which is parsed to epoch
        // milliseconds.
        String s = rangeLabels.get(0);
        long[] longs = new long[2];
        if (s.length() > 5) {
            startText = extractTimestamp(s);
            long startMillis = DateUtils2.getInstance().parseDate(startText, "yyyy-MM-dd HH:mm");
            //把毫秒转为时间
            Date date = new Date(startMillis);
            // The seconds-precision string is built only for the log; the returned value is
            // startMillis itself.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeString = sdf.format(date);
            LogUtils.log("TrackLog", "s=" + timeString);
            longs[0] = startMillis;
        }

        String endText = "";
        // Same steps for the end label at index 1; a short label leaves longs[1] at 0.
        String e = rangeLabels.get(1);
        if (e.length() > 5) {
            endText = extractTimestamp(e);
            long time = DateUtils2.getInstance().parseDate(endText, "yyyy-MM-dd HH:mm");
            //把毫秒转为时间
            Date date1 = new Date(time);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeString1 = sdf1.format(date1);
            LogUtils.log("TrackLog", "e=" + timeString1);
            longs[1] = time;
        }
        return longs;
    }

    /**
     * 截取日期
     */
    public String extractTimestamp(String input) {
        // find() scans anywhere in the input, so a label prefix such as the start text and its
        // colon is skipped; only the first match is used.
        Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}");
        Matcher matcher = pattern.matcher(input);
        String timestamp = null;
        if (matcher.find()) {
            timestamp = matcher.group(0);
        }
        return timestamp.toString();
    }

    /**
     * position 0 edits the start label and position 1 the end label; any other value is handled as
     * the end picker.
     */
    public void showTimePicker(final int position) {
        final View timepickerview = LayoutInflater.from(context).inflate(com.calrolix.timepicker.R.layout.timepicker, null);
        ScreenUtil.getInstance(context);
        // A fresh picker and layout are made on each call, and its wheel height is taken from the
        // screen height reported by ScreenUtil.
        timePicker = new DateTimePicker(timepickerview, true);
        timePicker.wheelHeight = ScreenUtil.getScreenHeight();
        // The wheels start at the current local time; the zero-based Calendar month is passed on
        // as is.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        timePicker.initWheels(year, month, day, hour, min);
        String startTime = context.getResources().getString(R.string.startTime_empty);
        String title = startTime;
        // The dialog title reuses the same strings that the confirm handler shows as empty-time
        // toasts.
        if (position == 1) {
            title = context.getResources().getString(R.string.endTime_empty);
        }
        new AlertDialog.Builder(context, R.style.mydialogstyle_duan_oil).setTitle(title)
                .setView(timepickerview)
                .setPositiveButton(context.getResources().getString(R.string.home_queding), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String start = context.getResources().getString(R.string.guiji_start);
                        if (position == 0) {
                            // Inserting at 0 pushes the old start label to index 1, and removing
                            // that value brings the list back to two entries. For example, [start,
                            // end] becomes [new, start, end] and then [new, end].
                            rangeLabels.add(0, start + ":" + timePicker.getFormattedDate());
                            rangeLabels.remove(rangeLabels.get(1));
                            // Confirming a start time chains straight into the end picker, so both
                            // ends are usually set in one pass.
                            showTimePicker(1);
                        } else {
                            String end = context.getResources().getString(R.string.guiji_end);
                            // The new end label goes in at 1, pushing the old end to index 2,
                            // which is then removed by value.
                            rangeLabels.add(1, end + ":" + timePicker.getFormattedDate());
                            rangeLabels.remove(rangeLabels.get(2));
                        }
                        // rangeAdapter wraps rangeLabels directly, so this refresh is all the list
                        // needs to show the new text.
                        rangeAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton(context.getResources().getString(R.string.home_quxiao), new DialogInterface.OnClickListener() {
            // Cancel leaves rangeLabels unchanged, so a previously chosen time survives.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Returns without any view call when no CarInfo is saved. getAddress is forwarded to the API,
     * and queryIfValid always passes true.
     */
    public void queryTrack(final long startTime, final long endTime, final boolean getAddress) {
        CarInfo carInfo = AppPrefs.loadCarInfo(context);
        if (carInfo == null) {
            return;
        }
        // The saved car's sim_id and user_name identify which device history is requested.
        String sim_id = carInfo.getSim_id();
        String user_id = carInfo.getUser_name();
        //请求历史轨迹
        TravelHistoryApi.loadHistoryTravel(context, sim_id, user_id, startTime, endTime, "GOOGLE", true, getAddress, new DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String message) {
                // On failure the message is shown and the view is told to refresh; no result lists
                // are delivered.
                showMessage(context, message);
                trackView.onRefresh();
            }

            @Override
            public void onList(List list) {
                // items
                List<CarInfo> items = new ArrayList<CarInfo>();
                // stop points
                TreeMap<String, CarInfo> stopPoints = new TreeMap<String, CarInfo>();
                // lbs points
                TreeMap<String, CarInfo> lbsPoints = new TreeMap<String, CarInfo>();
                // gps points
                TreeMap<String, CarInfo> gpsPoints = new TreeMap<String, CarInfo>();
                // wifi points
                TreeMap<String, CarInfo> wifiPoints = new TreeMap<String, CarInfo>();

                // stop items
                List<CarInfo> stopItems = new ArrayList<CarInfo>();
                // lbs items
                List<CarInfo> lbsItems = new ArrayList<CarInfo>();
                // wifi items
                List<CarInfo> wifiItems = new ArrayList<CarInfo>();

                // data numbers LBS and Wi-Fi records together, starting at 1, and lastGpsDatetime
                // holds the previous GPS record's time, with 0 meaning none seen yet.
                int data = 0;
                long lastGpsDatetime = 0;
                DateUtils2 utils = DateUtils2.getInstance();

                // Records are handled in list order, so stop detection compares each GPS record
                // only with the GPS record before it.
                for (CarInfo msg : (List<CarInfo>) list) {
                    // Signal type "0" takes the GPS branch; every other value is labelled and
                    // grouped as LBS or Wi-Fi.
                    if (msg.getSetSignalType().equals("0")) {
                        // handle gps items
                        msg.setSim_id("" + msg.getDatetime());
                        // sim_id now holds the record time, so map keys read "gps_" plus the
                        // milliseconds. Two records with the same time share one map key, and the
                        // later one replaces the earlier, but both stay in items.
                        items.add(msg);
                        gpsPoints.put("gps_" + msg.getSim_id(), msg);

                        // The gap is truncated to whole minutes. For example, 299,999 ms gives 4
                        // minutes and no stop, while 300,000 ms gives 5 and adds one.
                        long mills = msg.getDatetime() - lastGpsDatetime;
                        // check stop items
                        long minutes = mills / 1000 / 60;
                        // The first GPS record is never a stop, because lastGpsDatetime is still
                        // 0.
                        if (lastGpsDatetime != 0 && minutes >= 5) {
                            // add stop item
                            CarInfo obj = (CarInfo) msg.deepCopy(msg);
                            obj.setMyLoc(true);
                            obj.setEnable(true);
                            obj.setExpire(false);
                            obj.setHangxiang(0f);
                            String countdown = utils.formatCountdown(context, mills);
                            obj.setUser_name(String.format(context.getString(R.string.str_stay_point), countdown) + "\n" +
                                    String.format(context.getString(R.string.str_stay_start), utils.formatTime(lastGpsDatetime, "yyyy-MM-dd HH:mm:ss")) + "\n" +
                                    String.format(context.getString(R.string.str_stay_end), utils.formatTime(msg.getDatetime(), "yyyy-MM-dd HH:mm:ss")));
                            // Keying the stop by the previous fix time keeps stop keys ordered by
                            // when each stay began.
                            obj.setSim_id("" + lastGpsDatetime);

                            // add to maps
                            stopPoints.put("stop_" + obj.getSim_id(), obj);

                            // add to items
                            stopItems.add(obj);
                        }

                        // Updated only on GPS records, so LBS or Wi-Fi records in between do not
                        // split a gap.
                        lastGpsDatetime = msg.getDatetime();
                    } else {
                        // handle lbs or wifi items
                        data++;
                        // The serial suffix comes from the shared counter, so LBS and Wi-Fi points
                        // get one running sequence.
                        msg.setUser_name(context.getString(R.string.str_serial_number) + data);
                        msg.setMyLoc(false);
                        msg.setEnable(true);
                        msg.setExpire(false);
                        msg.setMotionState("0");
                        msg.setSim_id("" + msg.getDatetime());

                        // "16" is labelled LBS; any other non-"0" type is labelled WIFI.
                        if (msg.getSetSignalType().equals("16")) {
                            // lbs
                            msg.setMotionDescription("LBS");
                            // add to maps
                            lbsPoints.put("lbs_" + msg.getSim_id(), msg);
                            // add to items
                            lbsItems.add(msg);
                        } else {
                            // wifi
                            msg.setMotionDescription("WIFI");
                            // add to maps
                            wifiPoints.put("wifi_" + msg.getSim_id(), msg);
                            // add to items
                            wifiItems.add(msg);
                        }
                    }
                }

                //把结果交给视图
                trackView.showCars(items);
                // items carries only GPS records; the stop, LBS and Wi-Fi records reach the view
                // through these two calls.
                trackView.showCarMaps(stopPoints, lbsPoints, gpsPoints, wifiPoints);
                trackView.showCarGroups(stopItems, lbsItems, wifiItems);
            }
        });
    }

    //三天判断
    public boolean queryIfValid(long startTime, long endTime) {
        // 3 * 24 * 60 * 60 * 1000 is 259,200,000, which fits in int before it widens to long. A
        // span of exactly three days passes, while a reversed or longer span shows the tip and
        // returns false.
        long maxRange = 3 * 24 * 60 * 60 * 1000;
        long span = endTime - startTime;
        if (span < 0 || span > maxRange) {
            showMessage(context, context.getString(R.string.str_history_choose_time_tip));
            return false;
        }
        queryTrack(startTime, endTime, true);
        return true;
    }

    /**
     * 获取一小时的日期
     */
    public long[] lastHourRange() {
        // The window runs from one hour (3,600,000 ms) before now to now; the formatted start is
        // only logged.
        long[] longStartIndex = new long[2];
        long nowTime = System.currentTimeMillis();
        //一小时
        long limit = 60 * 60 * 1000;
        //前一小时的时期
        longStartIndex[0] = nowTime - limit;
        longStartIndex[1] = nowTime;
        //System.currentTimeMillis()定义到毫秒
        // 格式化日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //日期格式化
        Date date = new Date(longStartIndex[0]);
        String dateString = simpleDateFormat.format(date);
        LogUtils.log("TrackLog", "\u83b7\u53d6\u4e00\u5c0f\u65f6\u7684\u65e5\u671f---" + dateString);
        return longStartIndex;
    }

    /**
     * 获取今天的日期
     */
    public long[] todayRange() {
        // The window runs from the start of the current local day up to the present moment.
        long[] todayLongStartIndex = new long[2];

        // 获取当前时间的毫秒值
        long currentTimeMillis = System.currentTimeMillis();

        // 获取当天开始的毫秒值
        Calendar calendar = Calendar.getInstance();
        // This sets the hour, minute and second fields to 0 on today's date; the formatted result
        // is only logged.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long startOfDayMillis = calendar.getTimeInMillis();
        // 格式化日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //日期格式化
        Date date = new Date(startOfDayMillis);
        String dateString = simpleDateFormat.format(date);
        LogUtils.log("TrackLog", "getDayTime---" + dateString);
        todayLongStartIndex[0] = startOfDayMillis;
        todayLongStartIndex[1] = currentTimeMillis;
        //System.currentTimeMillis()定义到毫秒
        return todayLongStartIndex;
    }

    /**
     * 获取昨天日期
     */
    public long[] yesterdayRange() {
        // The start comes from the current time minus (hour + 24) hours, minus the minutes,
        // seconds and milliseconds. At 14:30:15.250 that subtracts 38 h 30 min 15 s 250 ms,
        // landing on midnight one day back. The largest hour term, 47 * 3,600,000, still fits in
        // int.
        long[] yesterdayLongStartIndex = new long[2];
        // 获取当前时间的毫秒值
        long currentTimeMillis = System.currentTimeMillis();

        // 获取当前时间的Calendar实例
        Calendar calendar = Calendar.getInstance();
        // 获取当前小时数-m
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        LogUtils.log("TrackLog", "h--" + hour);
        LogUtils.log("TrackLog", "min--" + minute);
        //昨天零点的毫秒数
        long yesterdayMillis = calendar.getTimeInMillis() - (hour + 24) * 3600 * 1000 - minute * 60 * 1000
                - calendar.get(Calendar.SECOND) * 1000 - calendar.get(Calendar.MILLISECOND);
        //昨天的时间
        Date date = new Date(yesterdayMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = simpleDateFormat.format(date);
        LogUtils.log("TrackLog", "\u83b7\u53d6\u6628\u5929\u7684\u5f00\u59cb\u65f6\u95f4---" + dateString);

        //一天的毫秒数
        long yesterdayMillisEnd = 24 * 3600 * 1000;
        // The end is the start plus 86,400,000 ms, which is the midnight that begins the current
        // day.
        long yesterdayMillisEndTime = yesterdayMillis + yesterdayMillisEnd;
        //数组填充
        yesterdayLongStartIndex[0] = yesterdayMillis;
        yesterdayLongStartIndex[1] = yesterdayMillisEndTime;
        //截止日期
        Date date1 = new Date(yesterdayLongStartIndex[1]);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString1 = simpleDateFormat1.format(date1);
        LogUtils.log("TrackLog", "\u83b7\u53d6\u6628\u5929\u7684\u7ed3\u675f\u65f6\u95f4---" + dateString1);
        return yesterdayLongStartIndex;
    }
    /**
     * 获取前天日期
     */
    /**
     * Retrieves the start and end time of the day before yesterday from the current time.
     */
    public long[] dayBeforeYesterdayRange() {
        // Works like yesterdayRange but subtracts (hour + 48) hours. At 14:30 that is 62 h 30 min
        // plus seconds and milliseconds.
        long[] dayBeforeYesterdayLongStartIndex = new long[2];
        // 获取当前时间的毫秒值
        long currentTimeMillis = System.currentTimeMillis();

        // 获取当前时间的Calendar实例
        Calendar calendar = Calendar.getInstance();
        // 获取当前小时数-m
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        LogUtils.log("TrackLog", "h--" + hour);
        LogUtils.log("TrackLog", "min--" + minute);
        //前天零点的毫秒数
        long beforeYesterdayMillis = calendar.getTimeInMillis() - (hour + 48) * 3600 * 1000 - minute * 60 * 1000
                - calendar.get(Calendar.SECOND) * 1000 - calendar.get(Calendar.MILLISECOND);
        //前天的时间
        Date date = new Date(beforeYesterdayMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = simpleDateFormat.format(date);
        LogUtils.log("TrackLog", "\u83b7\u53d6\u524d\u4e00\u5929\u7684\u65f6\u95f4---" + dateString);

        //一天的毫秒数
        long yesterdayMillisEnd = 24 * 3600 * 1000;
        // One fixed day after the start, so the end equals the start that yesterdayRange computes.
        long yesterdayMillisEndTime = beforeYesterdayMillis + yesterdayMillisEnd;
        //数组填充
        dayBeforeYesterdayLongStartIndex[0] = beforeYesterdayMillis;
        dayBeforeYesterdayLongStartIndex[1] = yesterdayMillisEndTime;
        //截止日期
        Date date1 = new Date(dayBeforeYesterdayLongStartIndex[1]);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString1 = simpleDateFormat1.format(date1);
        LogUtils.log("TrackLog", "\u83b7\u53d6\u524d\u4e00\u5929\u7684\u7ed3\u675f\u65f6\u95f4---" + dateString1);
        return dayBeforeYesterdayLongStartIndex;
    }

    /**
     * 自定义时间
     */
    public void showRangeDialog() {
        // Each call builds a new dialog, list and adapter, and resets rangeLabels to the two bare
        // labels, so picks from an earlier dialog are dropped.
        rangeDialog = new Dialog(context, R.style.mydialogstyle_history);
        //导入布局
        View rangeView = LayoutInflater.from(context).inflate(R.layout.dilaog_select_time_history_base_act, null);
        //列表控件
        rangeListView = rangeView.findViewById(R.id.listView_select_time_histoty);
        //初始化列表数据
        rangeLabels = new ArrayList<>();
        //添加开始、结束两项
        rangeLabels.add(context.getResources().getString(R.string.guiji_start));
        // These bare labels are what parseRangeLabels skips when they are five characters or
        // shorter, and what the picker handlers replace.
        rangeLabels.add(context.getResources().getString(R.string.guiji_end));
        //初始化
        rangeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rangeLabels);
        //绑定到rangeListView
        rangeListView.setAdapter(rangeAdapter);
        //添加事件
        rangeListView.setOnItemClickListener(listItemClickListener);
        //按钮控件
        cancelButton = rangeView.findViewById(R.id.tv_cancel_dialog_google_js);
        // The same layout serves the preset dialog, which wires only the cancel view. Here the
        // confirm view is shown and both views share buttonClickListener.
        confirmButton = rangeView.findViewById(R.id.tv_pos_dialog);
        //显示确定按钮
        confirmButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(buttonClickListener);
        confirmButton.setOnClickListener(buttonClickListener);

        rangeDialog.setContentView(rangeView);
        rangeDialog.setCancelable(true);
        rangeDialog.show();
    }

    /**
     * 选择时间轨迹
     */
    public void showPresetDialog() {
        // Returns at once while a preset dialog is open, since presetDialog is cleared only by the
        // dismiss listener below.
        if (presetDialog != null) {
            return;
        }
        presetDialog = new Dialog(context, R.style.mydialogstyle_history);
        View presetView = LayoutInflater.from(context).inflate(R.layout.dilaog_select_time_history_base_act, null);
        //列表控件
        presetListView = presetView.findViewById(R.id.listView_select_time_histoty);
        //初始化Adapter
        TimeHistoryAdapter timeHistoryAdapter = new TimeHistoryAdapter(context, presetLabels);
        // The adapter is built on the shared static presetLabels list filled by the constructor.
        presetListView.setAdapter(timeHistoryAdapter);
        //事件监听
        presetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are matched by text against freshly resolved strings, not by position. If
                // two of these strings resolved to the same text, the earlier branch would win.
                String label = presetLabels.get(position);
                if (label.equals(context.getResources().getString(R.string.guiji_qiantian))) {
                    long[] longs = dayBeforeYesterdayRange();
                    queryIfValid(longs[0], longs[1]);
                    presetDialog.dismiss();
                } else if (label.equals(context.getResources().getString(R.string.guiji_zuotian))) {
                    long[] longs = yesterdayRange();
                    queryIfValid(longs[0], longs[1]);
                    presetDialog.dismiss();
                } else if (label.equals(context.getResources().getString(R.string.guiji_jintian))) {
                    long[] longs = todayRange();
                    queryIfValid(longs[0], longs[1]);
                    presetDialog.dismiss();
                } else if (label.equals(context.getResources().getString(R.string.guiji_yixiaoshiqian))) {
                    long[] longs = lastHourRange();
                    queryIfValid(longs[0], longs[1]);
                    presetDialog.dismiss();
                } else if (label.equals(context.getResources().getString(R.string.guiji_zidingyi))) {
                    // Dismissing first runs the listener that clears presetDialog, and then the
                    // custom range dialog opens.
                    presetDialog.dismiss();
                    showRangeDialog();
                }
            }
        });
        //关闭按钮
        presetView.findViewById(R.id.tv_cancel_dialog_google_js).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presetDialog.dismiss();
            }
        });


        presetDialog.setContentView(presetView);
        presetDialog.setCancelable(true);
        presetDialog.show();

        // Set after show, but it still covers every later dismiss: a selection, the cancel view,
        // back, or an outside touch.
        presetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presetDialog = null;
            }
        });
    }
}
