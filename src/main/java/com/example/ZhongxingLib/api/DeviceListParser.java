/*
 * Turns the device-list reply for a customer into CarInfo objects on a worker thread. It reads a
 * Result envelope with Gson. From the first data element it takes a column Key, the group list and
 * raw string rows. Each row's fields are read by Key index, classified as unavailable, offline,
 * static or moving, checked for expiry and given a pinyin sort letter. Enabled, unexpired cars
 * also go into map-ready collections keyed by sim_id. The enriched element is returned in a
 * one-element list through the callback, and any exception ends as DATA_ERROR.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.entity.Result;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;
import com.example.ZhongxingLib.utils.AppHelper;
import com.example.ZhongxingLib.utils.CharacterParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Abstract with a single static method, so callers use it without an instance.
 */
public abstract class DeviceListParser {

    /**
     * strData is the whole reply text with success, errorCode and data. The work runs on a new
     * Thread, so both callback methods are invoked off the caller's thread, and code that touches
     * views must switch to the main thread.
     */
    public static void parseDeviceList(final Context context, final String strData, final DataCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CharacterParser characterParser = CharacterParser.getInstance();
                    Gson gson = new Gson();
                    Type type = new TypeToken<Result<List<DeviceListByCustomId>>>() {
                    }.getType();
                    // A null strData throws here and is reported as DATA_ERROR by the outer catch.
                    Result<List<DeviceListByCustomId>> result = gson.fromJson(strData.toString(), type);
                    if (!result.success) {
                        // When success is false, nothing else is parsed, and a mapped or fallback
                        // message goes to onError before the thread returns.
                        String msg = ErrorCodeMessages.getErrorMessage(context, result.errorCode);
                        if(TextUtils.isEmpty(msg))
                            msg = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        callback.onError(NetworkReasonEnums.RETURNFALSE, msg);
                        return;
                    }

                    List<CarInfo> carInfos = new ArrayList<>();
                    // Only the first element of data is used. An empty array throws
                    // IndexOutOfBounds here, and that becomes DATA_ERROR.
                    List<DeviceListByCustomId> list = result.data;
                    // 取出数据表示
                    DeviceListByCustomId deviceList = list.get(0);
                    // The Key holds column positions. Every field below is read as
                    // row.get(key.getX()), so each row needs at least as many columns as the
                    // largest index, or the whole parse fails.
                    final DeviceListByCustomId.Key key = deviceList.getKey();
                    List<DeviceListByCustomId.Groups> groups = deviceList.getGroups();
                    DeviceListByCustomId.Groups defaultGroup = new DeviceListByCustomId.Groups();
                    defaultGroup.setId("0");
                    defaultGroup.setName(context.getString(R.string.str_default));
                    // A synthetic group with id "0" and the localized default name is put at the
                    // head of the group list from Gson. A null groups field throws and fails the
                    // parse.
                    groups.add(0,defaultGroup);

                    // 取出显示列表
                    List<List<String>> records = deviceList.getRecords();

                    // carToMap, treeMapCarInfo and carInfoHashMap receive only enabled, unexpired
                    // cars. carInfos receives every row.
                    List<CarInfo> carToMap = new ArrayList<>();
                    TreeMap<String, CarInfo> treeMapCarInfo = new TreeMap<>();

                    int recordsCount = records.size();

                    // The two maps are keyed by sim_id, so a duplicate sim_id replaces the earlier
                    // car in both maps. carToMap keeps both entries.
                    HashMap<String, CarInfo> carInfoHashMap = new HashMap<>();
                    for (int i = 0; i < recordsCount; i++) {
                        final CarInfo carInfo = new CarInfo();
                        List<String> row = records.get(i);
                        // Times are epoch milliseconds, passed to Date(long). A non-numeric value
                        // in any row aborts the whole list, not just that row.
                        long mdatetime = Long.parseLong(row.get(key.getDatetime()));

                        // 中心时间 没有这个时间就是1970-01-01 08:00:00
                        String mHeart_time = row.get(key.getHeart_time());

                        Date locateDate = new Date(mdatetime);
                        Date heartDate = new Date(Long.parseLong(mHeart_time));
                        // The zone is pinned to UTC+8, so WDtime, ZXtime and the sentinel check
                        // below come out the same whatever the device's time zone.
                        SimpleDateFormat fdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        fdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                        // 定位时间
                        String WDtime = fdf.format(locateDate);
                        // 中心时间
                        String ZXtime = fdf.format(heartDate);

                        final String mServer_time = row.get(key.getServer_time());
                        final long mServer_timeLong = Long.parseLong(mServer_time);
                        long mHeart_timeLong = Long.parseLong(row.get(key.getHeart_time()));

                        final long mSys_timeLong = Long.parseLong(row.get(key.getSys_time()));

                        double speed = Double.parseDouble(row.get(key.getSu()));
                        String time = "";
                        // l is how long ago the last heartbeat was, measured on the server clock.
                        // For example, server 10,000,000 and heart 9,000,000 give l = 1,000,000.
                        long l = mServer_timeLong - mHeart_timeLong;

                        // SimpleDateFormat is set to UTC+8, where heart_time 0 formats as
                        // this string. That value, or speed "-9", marks the
                        // device unavailable (state "0"); it stays listed but never goes to the
                        // map lists.
                        if (ZXtime.equals("1970-01-01 08:00:00") || row.get(key.getSu()).equals("-9")) {
                            // 不可用
                            carInfo.setMotionState("0");
                            // Unavailable rows still record l as the total time and a localized
                            // duration text, but isEnable is false.
                            String desc = context.getString(R.string.str_isNotEnabled);
                            carInfo.setMotionDescription(desc);
                            carInfo.setEnable(false);
                            carInfo.setTotleTime(l);
                            time = AppHelper.formatDurationLocalized(context, l);
                            carInfo.setTotleTimeDescription(time);
                        } else {
                            carInfo.setEnable(true);
                            Date da = new Date(mServer_timeLong);
                            // With l = 1,000,000, the 1,500,000 (25-minute) limit is not passed,
                            // so the car is not offline and the location age decides.
                            long timeDifference = l;

                            // 25分钟*60*1000
                            if (timeDifference > 1500000) {
                                // 离线

                                carInfo.setMotionState("0");
                                // Offline keeps motion state "0", the same as unavailable, but
                                // isEnable stays true, so the car can still reach the map lists.
                                carInfo.setTotleTime(timeDifference);
                                time = AppHelper.formatDurationLocalized(context, timeDifference);
                                carInfo.setMotionDescription(context.getString(R.string.str_off_line) + "(" + time + ")");
                                time = context.getString(R.string.str_off_line) + "\n" + time;
                                carInfo.setTotleTimeDescription(time);
                            } else {
                                time = "";
                                // timediffer is the age of the last fix. With datetime 9,800,000
                                // and server 10,000,000 it is 200,000, which is under the
                                // five-minute limit, so speed decides.
                                long timediffer = mServer_timeLong - mdatetime;
                                // 五分钟
                                if (timediffer > 300000) {
                                    // 静止
                                    carInfo.setMotionState("1");
                                    carInfo.setTotleTime(timediffer);
                                    time = AppHelper.formatDurationLocalized(context, timediffer);
                                    carInfo.setMotionDescription(context.getString(R.string.str_static) + "(" + time + ")");
                                    time = context.getString(R.string.str_static) + "\n" + time;
                                    carInfo.setTotleTimeDescription(time);
                                } else {
                                    // speed comes from the su column parsed earlier. Above 5.0 the
                                    // car counts as moving (state "2"), and TotleTime is not set
                                    // on this path.
                                    if (speed > 5.0) {

                                        carInfo.setMotionState("2");
                                        // "#0.00" keeps two decimals. For example, 85.5 becomes
                                        // "85.50km/h" and lands in the fast band.
                                        DecimalFormat df = new DecimalFormat("#0.00");
                                        double speedKM = Double.parseDouble(row.get(key.getSu()));
                                        String str = df.format(speedKM) + "km/h";
                                        carInfo.setMotionDescription(str);
                                        // Bands: 80 up to but not including 120 is fast, 120 and
                                        // above is over speed, and anything above 5 and below 80
                                        // is driving.
                                        if (speedKM >= 80 && speedKM < 120) {
                                            time = context.getString(R.string.str_fast) + "\n" + str;
                                        } else if (speedKM >= 120) {
                                            // 超速
                                            time = context.getString(R.string.str_over_speed_statu) + "\n" + str;
                                        } else {
                                            time = context.getString(R.string.str_driving) + "\n" + str;
                                        }

                                        carInfo.setTotleTimeDescription(time);
                                    } else {

                                        // This branch is reached only with timediffer ≤ 300000, so
                                        // a duration is added only when it equals exactly 300000.
                                        // Otherwise the description is the bare static label.
                                        carInfo.setTotleTime(timediffer);
                                        time = "";
                                        if (timediffer >= 300000) {
                                            time = AppHelper.formatDurationLocalized(context, timediffer);

                                        }
                                        // 静止
                                        carInfo.setTotleTimeDescription(context.getString(R.string.str_static) + "\n" + time);
                                        carInfo.setMotionState("1");
                                        // An empty time gives the plain static text, and a
                                        // non-empty one gives static(duration).
                                        time = android.text.TextUtils.isEmpty(time) ?
                                                context.getString(R.string.str_static) :
                                                (context.getString(R.string.str_static)
                                                        + "(" + time + ")");
                                        carInfo.setMotionDescription(time);
                                    }

                                }
                            }
                        }

                        double lat;
                        double lng;
                        // statenumber is a comma-separated list. The 16th field (index 15) is
                        // parsed as a double and truncated. A value of 16 selects the
                        // lweidu/ljingdu columns and "LBS", and any other value selects
                        // weidu/jingdu and "GPS". A shorter list throws and fails the parse.
                        String jz = row.get(key.getStatenumber());
                        String[] jz1 = jz.split(",");
                        double oz = Double.parseDouble(jz1[15]);
                        String mSetSignalType; // 定位信号类型
                        if ((int) oz == 16) {
                            lat = Double.parseDouble(row.get(key.getLweidu()));
                            lng = Double.parseDouble(row.get(key.getLjingdu()));
                            mSetSignalType = "LBS";
                        } else {
                            // 是gps
                            lat = Double.parseDouble(row.get(key.getWeidu()));
                            lng = Double.parseDouble(row.get(key.getJingdu()));
                            mSetSignalType = "GPS";
                        }
                        // The rest is a direct copy of the row's columns onto the CarInfo, with
                        // numeric columns parsed.
                        carInfo.setSys_time(Long.parseLong(row.get(key.getSys_time())));
                        carInfo.setUser_name(row.get(key.getUser_name()));
                        carInfo.setDescribe(row.get(key.getDescribe()));
                        carInfo.setLat(lat);
                        carInfo.setLng(lng);
                        carInfo.setDatetime(Long.parseLong(row.get(key.getDatetime())));
                        carInfo.setHeart_time(Long.parseLong(row.get(key.getHeart_time())));
                        carInfo.setSu(row.get(key.getSu()));
                        carInfo.setHangxiang(Float.parseFloat(row.get(key.getHangxiang())));
                        carInfo.setSim_id(row.get(key.getSim_id()));
                        carInfo.setUser_id(row.get(key.getUser_id()));
                        carInfo.setSale_type(row.get(key.getSale_type()));
                        carInfo.setIconType(row.get(key.getIconType()));
                        carInfo.setServer_time(Long.parseLong(row.get(key.getServer_time())));
                        carInfo.setProduct_type(row.get(key.getProduct_type()));
                        carInfo.setExpire_date(row.get(key.getExpire_date()));
                        carInfo.setGroup_id(row.get(key.getGroup_id()));
                        carInfo.setSetSignalType(mSetSignalType);
                        // A percent sign is appended to the raw value, so "80" becomes "80%".
                        carInfo.setElectric(row.get(key.getElectric()) + "%");
                        carInfo.setStatuses(row.get(key.getStatus()));
                        // setStatuses and setStatus both receive the same status column.
                        carInfo.setStatus(row.get(key.getStatus()));
                        carInfo.setStatenumber(row.get(key.getStatenumber()));
                        // Only the expiry step is guarded here. If the expiry or server time fails
                        // to parse, the car is marked expired, which keeps it off the map lists
                        // but leaves it in carInfos.
                        try {
                            // 到期时间毫秒数 = 到期时间毫秒数 -当前时间毫秒数
                            long dayNum = Long.parseLong(row.get(key.getExpire_date())) - Long.parseLong(row.get(key.getServer_time()));
                            // 来个临界值
                            if (dayNum <= 0 && carInfo.isEnable()) {
                                // Expiry applies only to enabled cars, so a disabled car with
                                // dayNum ≤ 0 keeps isExpire false. The motion description set
                                // above is overwritten with the expired text.
                                carInfo.setExpire(true);
                                carInfo.setMotionDescription(context.getString(R.string.str_expired));
                                carInfo.setLeft("");
                            } else {
                                carInfo.setExpire(false);
                                // 有效期7天内开始提示
                                if (dayNum <= 604800000 && carInfo.isEnable()) {
                                    // For example, a dayNum of 172,800,000 is within the
                                    // 604,800,000 (7-day) window, so the left-time text is shown.
                                    // Past the window, or for a disabled car, left is empty.
                                    carInfo.setLeft(String.format(context.getString(R.string.str_left_time),
                                            AppHelper.formatDuration(dayNum, true)));
                                } else {
                                    carInfo.setLeft("");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            carInfo.setExpire(true);
                        }

                        // 汉字转换成拼音
                        String pinyin = "";
                        // An empty user name skips conversion, so pinyin stays "" and the car goes
                        // into the "#" bucket.
                        if (!android.text.TextUtils.isEmpty(carInfo.getUser_name()))
                            pinyin = characterParser.getSpelling(carInfo.getUser_name());
                        if (android.text.TextUtils.isEmpty(pinyin)) {
                            carInfo.setSortLetters("#");
                            carInfos.add(carInfo);
                            if (carInfo.isEnable() && !carInfo.isExpire()) {
                                carToMap.add(carInfo);
                                // The sim_id key keeps the TreeMap in sim_id order, independent of
                                // row order.
                                treeMapCarInfo.put(carInfo.getSim_id(), carInfo);

                                carInfoHashMap.put(carInfo.getSim_id(), carInfo);
                            }
                        } else {
                            // 正则表达式，判断首字母是否是英文字母
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            // Only the first pinyin letter is used, upper-cased. For example,
                            // "zhang" gives "Z", while a digit or symbol falls back to "#".
                            if (sortString.matches("[A-Z]")) {
                                carInfo.setSortLetters(sortString.toUpperCase());
                            } else {
                                carInfo.setSortLetters("#");
                            }
                            if (carInfo.isEnable() && !carInfo.isExpire()) {
                                carToMap.add(carInfo);
                                treeMapCarInfo.put(carInfo.getSim_id(), carInfo);

                                carInfoHashMap.put(carInfo.getSim_id(), carInfo);
                            }
                            // Both branches add every row to carInfos, so the list stays in server
                            // row order.
                            carInfos.add(carInfo);
                        }
                    }
                    // The original list is cleared and the same enriched element is re-added, so
                    // the callback always gets a one-element list and any further data elements
                    // are dropped.
                    list.clear();
                    deviceList.setRecords(records);
                    deviceList.setCarInfos(carInfos);
                    deviceList.setMoreCarToMap(carToMap);
                    deviceList.setTreeMapCarInfo(treeMapCarInfo);
                    deviceList.setCarInfoHashMap(carInfoHashMap);
                    deviceList.setGroups(groups);
                    deviceList.setKey(key);
                    list.add(deviceList);
                    // If callback.onSuccess throws, the catch below also calls onError for the
                    // same request.
                    callback.onSuccess(list);
                } catch (Exception e) {
                    // Any exception from any row, from Gson or from the callback ends the whole
                    // parse with DATA_ERROR.
                    callback.onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
