/*
 * Loads positions and states for the logged-in user's vehicles and delivers them to a DataCallback
 * as a list of CarInfo. loadVehicleInfo reads the stored car and the last login into the two
 * static fields, builds the request path and issues the GET. onSuccess deserializes a
 * column-indexed table, in which the Key object maps each field to its column in every record row.
 * Each row becomes one CarInfo, with its motion state, description, signal type and expiry text
 * derived from timestamps and status fields. Any parse failure in the table drops the whole list
 * and reports a data-format error through onError, which relays to the caller.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.entity.Result;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;
import com.example.ZhongxingLib.utils.AppHelper;
import com.example.ZhongxingLib.utils.AppPrefs;
import com.example.ZhongxingLib.utils.UserHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class VehicleLocationLoader
{

    /**
     * Shared by all calls and overwritten at the start of each; inside onSuccess the loop's local
     * carInfo shadows this field.
     */
    static CarInfo carInfo;
    static User user;

    public static void loadVehicleInfo(final Context context, boolean showLoading,final String mapType, final DataCallback callback)
    {
        carInfo = AppPrefs.loadCarInfo(context);
        user = UserHelper.getLastLogin(context);
        if(user == null)
        {
            // With no recorded login the method returns without touching the callback, so the
            // caller receives neither onList nor onError.
            return;
        }

        String userId = user.getUserId()+"";
        // For any login type other than USER, a stored car's user_id replaces the login's own id
        // in the user_id parameter; school_id and custid keep the login id.
        if(carInfo != null && !user.getLoginType().equals("USER")) {
            userId= carInfo.getUser_id();
        }
        // mapType and both ids are concatenated without encoding, and the t parameter is a fixed
        // value.
        String getPoints = "/GetDateServices.asmx/GetDate?method=getUserAndGpsInfoByIDsUtcNew&school_id=" + user.getUserId() + "&custid=" + user.getUserId()+ "&mapType="+mapType +"&option=cn&user_id=" + userId+ "&t=1415173357683";
        new HttpRequester(context).get(getPoints, true, showLoading, false, new ResultCallback.ResultCallbackAdapter()
        {
            @Override
            public void onSuccess(String response) {
                long startT = System.currentTimeMillis();
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Result<List<DeviceListByCustomId>>>() {
                    }.getType();
                    Result<List<DeviceListByCustomId>> result = gson.fromJson(response.toString(), type);
                    // A false success flag is reported as RETURNFALSE with the mapped message, or
                    // with the generic retry text when none is mapped.
                    if (!result.success) {
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, result.errorCode);
                        if(TextUtils.isEmpty(errorMessage)) {
                            errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        }
                        onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
                        return;
                    }

                    List<CarInfo> carInfoList = new ArrayList<>();//解析出的数据

                    // Only the first element of data is read; an empty or null data list throws
                    // and ends as DATA_ERROR.
                    DeviceListByCustomId deviceListByCustomId = result.data.get(0);
                    // keys holds column indices, so items.get(keys.getSu()) reads the speed cell
                    // of a row, and likewise for every field read below.
                    DeviceListByCustomId.Key keys = deviceListByCustomId.getKey();

                    List<List<String>> records = new ArrayList<>();
                    records.addAll(deviceListByCustomId.getRecords());


                    for (int i = 0; i < records.size(); i++) {
                        CarInfo carInfo = new CarInfo();
                        List<String> items = records.get(i);
                        // Timestamps are epoch milliseconds; a non-numeric cell in any row throws
                        // and discards the whole result, not just that row.
                        long datetime = Long.parseLong(items.get(keys.getDatetime()));
                        long heart_time = Long.parseLong(items.get(keys.getHeart_time()));

                        long datetime2 = Long.parseLong(items.get(keys.getDatetime()));
                        long heart_time2 = Long.parseLong(items.get(keys.getHeart_time()));
                        long server_time = Long.parseLong(items.get(keys.getServer_time()));
                        long sys_time = Long.parseLong(items.get(keys.getSys_time()));

                        double su = Double.parseDouble(items.get(keys.getSu()));


                        Date date_datetime = new Date(datetime2);
                        Date date_hearttime = new Date(heart_time2);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String datetime_format = format.format(date_datetime);
                        String heart_time_format = format.format(date_hearttime);



                        // A heartbeat within the first second of the epoch, or a speed field of
                        // exactly "-9", marks the device as not enabled with motion state "0".
                        if((heart_time2 >= 0 && heart_time2 < 1000) || items.get(keys.getSu()).equals("-9")){
                            carInfo.setMotionState("0");
                            carInfo.setMotionDescription((context.getString(R.string.str_isNotEnabled)));
                            carInfo.setEnable(false);
                        }
                        else {
                            // An enabled device is classed as offline, moving or static by
                            // comparing server_time with the heartbeat time and the position time.
                            carInfo.setEnable(true);
                            Date date = new Date(server_time);

                            long heartTime = server_time - heart_time2;//离线时间：距设备上次心跳的时间间隔
                            // 1500 * 1000 ms is 25 minutes; a heartbeat 30 minutes old gives
                            // heartTime 1,800,000, so the device is offline with that duration in
                            // brackets.
                            if (heartTime > 1500 * 1000) {
                                carInfo.setMotionState("0");
                                String heartTimeString =  AppHelper.formatDurationLocalized(context,heartTime);

                                heartTimeString = String.format("(" + heartTimeString + ")");

                                carInfo.setMotionDescription(context.getString(R.string.str_off_line) + heartTimeString);
                            } else {
                                // Five minutes in seconds, multiplied by 1000 below to compare
                                // with millisecond gaps.
                                int delayCalSecond = 5 * 60;

                                long datetimeTime = server_time - datetime2;//静止时间：设备停止移动时间间隔
                                if (datetimeTime <= delayCalSecond * 1000) {
                                    // Speed above 5 counts as moving, state 2, shown with two
                                    // decimals, so 12.3 becomes 12.30km/h.
                                    if (su > 5) {
                                        carInfo.setMotionState("2");
                                        DecimalFormat df = new DecimalFormat("#0.00");
                                        carInfo.setMotionDescription(df.format(Double.parseDouble(items.get(keys.getSu()))) + "km/h");
                                    } else {
                                        carInfo.setMotionState("1");
                                        String movedTimeString = "";
                                        // Within the outer bound this holds only when the gap is
                                        // exactly 300,000 ms, so a slow device seen less than five
                                        // minutes ago gets the static label with no duration.
                                        if (datetimeTime >= delayCalSecond * 1000) {
                                            movedTimeString = AppHelper.formatDurationLocalized(context,datetimeTime);

                                            movedTimeString = String.format("(" + movedTimeString + ")");
                                        }
                                        carInfo.setMotionDescription(context.getString(R.string.str_static) + movedTimeString);
                                    }
                                } else {
                                    // A last position older than five minutes is static whatever
                                    // the speed, with the elapsed time appended; for example, a
                                    // gap of 600,000 ms yields the static label plus ten minutes
                                    // in brackets.
                                    carInfo.setMotionState("1");
                                    String movedTimeString =  AppHelper.formatDurationLocalized(context,datetimeTime);

                                    movedTimeString = String.format("(" + movedTimeString + ")");

                                    carInfo.setMotionDescription(context.getString(R.string.str_static) + movedTimeString);
                                }
                            }
                        }

                        // Stores the parsed double's text, so a speed cell of "12" becomes "12.0".
                        carInfo.setSu(su+"");

                        double lng=0.00,lat=0.00;
                        String setSignalType="";

                        //（根据状态获取经纬度）如果是卫星定位，则获取卫星经纬度，否则取基站经纬度
                        String monitor = items.get(keys.getStatenumber());
                        String[] pp = monitor.split(",");
                        // The 16th comma-separated field of statenumber selects the coordinate
                        // source and is read as a double, so 16.0 also counts as LBS; fewer than
                        // 16 fields throws and ends as DATA_ERROR.
                        String flag = pp[15];
                        int fromFlag = (int) Double.parseDouble(flag);
                        if (fromFlag == 16) {
                            //基站定位，标记“LBS”
                            lat = Double.parseDouble(items.get(keys.getLweidu()));
                            lng = Double.parseDouble(items.get(keys.getLjingdu()));
                            setSignalType = "LBS";
                        } else {
                            lat = Double.parseDouble(items.get(keys.getWeidu()));
                            lng = Double.parseDouble(items.get(keys.getJingdu()));
                            setSignalType = "GPS";
                        }

                        try {
                            // Expiry parsing has its own catch, so a bad expiry cell marks only
                            // this car expired instead of failing the list; in that case its
                            // description stays as set above and left is not set.
                            long expire_date = Long.parseLong(items.get(keys.getExpire_date()));
                            long server_time_expire_date = Long.parseLong(items.get(keys.getServer_time()));
                            long expire_date_time = expire_date - server_time_expire_date;
                            // Disabled devices are not marked expired here even past their expiry
                            // date, and an expired enabled device has its motion description
                            // replaced by the expired text.
                            if (expire_date_time <= 0&&carInfo.isEnable()) {
                                carInfo.setExpire(true);
                                carInfo.setMotionDescription(context.getString(R.string.str_expired));
                                carInfo.setLeft("");
                            } else {
                                carInfo.setExpire(false);
                                String left = "";
                                // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, one week, which still
                                // fits in an int; within that window the remaining time is
                                // formatted into the left-time string.
                                if (expire_date_time <= 7 * 24 * 60 * 60 * 1000 &&carInfo.isEnable()) {
                                    left = context.getString(R.string.str_left_time);
                                    left = String.format(left, AppHelper.formatDuration(expire_date_time,true));
                                }
                                carInfo.setLeft(left);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            carInfo.setExpire(true);
                        }
                        carInfo.setServer_time(server_time);

                        carInfo.setDescribe(items.get(keys.getDescribe()));

                        carInfo.setSys_time(Long.parseLong(items.get(keys.getSys_time())));
                        carInfo.setDatetime(datetime);
                        carInfo.setSetSignalType(setSignalType);
                        carInfo.setUser_name(items.get(keys.getUser_name()));
                        // The icon type is drawn at random on every load, so the same device can
                        // show a different icon after a refresh.
                        carInfo.setIconType(""+randomIconType());
                        carInfo.setLng(lng);
                        carInfo.setLat(lat);
                        carInfo.setHangxiang(Float.parseFloat(items.get(keys.getHangxiang())));
                        DecimalFormat df = new DecimalFormat("#0.00");
                        // Battery level is shown with two decimals and a percent sign, so 87.5
                        // becomes 87.50%.
                        carInfo.setElectric(df.format(Double.parseDouble(items.get(keys.getElectric())))+"%");
                        carInfo.setSim_id(items.get(keys.getSim_id()));
                        carInfo.setUser_id(items.get(keys.getUser_id()));
                        carInfo.setHeart_time(heart_time2);
                        carInfo.setProduct_type(items.get(keys.getProduct_type()));
                        carInfo.setStatus(items.get(keys.getStatus()));
                        carInfo.setStatenumber(items.get(keys.getStatenumber()));


                        carInfoList.add(carInfo);
                    }
                    // Logs the parsing time in milliseconds, measured from the start of onSuccess.
                    LogUtils.d("userfulTime",""+(System.currentTimeMillis() - startT));
                    callback.onList(carInfoList);
                } catch (Exception e) {
                    // This onError is the adapter's own method below, which passes the reason and
                    // message on to the caller.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(NetworkReasonEnums reason, String msg)
            {
                callback.onError(reason, msg);
            }
        });
    }



    /**
     * nextInt(49) yields 0 to 48 and i % 10 maps that to 0 to 9, so the result lies in 40 to 49;
     * 49 comes from four draws (9, 19, 29, 39), while each other value comes from five.
     */
    private static int randomIconType() {

        int i = new Random().nextInt(49);
        return 40 + i%10;
    }
}
