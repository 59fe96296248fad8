/*
 * Downloads one device's track for a time range and converts it into CarInfo points. The query
 * carries mac, mapType, start, end and allowAdas as playLBS, and the inverse of allowRefresh is
 * passed to HttpRequester. The reply is parsed on a new thread. The "Point" string of the first
 * "data" element is split at ";" into points and each point at "," into fields. Every point
 * becomes a CarInfo labelled with mapName. An empty array or empty Point string reports NODATA.
 * Any malformed point discards the whole list and reports DATA_ERROR.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.CarInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取历史轨迹
 *
 * @param context
 * @param mac
 * @param mapName
 * @param start
 * @param end
 * @param mapType
 * @param allowAdas
 * @param allowRefresh
 * @param callback
 */
public class TravelHistoryApi {


    public static void loadHistoryTravel(final Context context, final String mac, final String mapName, long start, long end,
                                 String mapType, boolean allowAdas, boolean allowRefresh, final DataCallback callback) {

        String url = "/GetDateServices.asmx/GetDate?method=getOneHistoryTravel&macid=" + mac + "&mapType=" + mapType
                + "&from=" + start + "&to=" + end + "&playLBS=" + allowAdas;

        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true, !allowRefresh, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(final String response) {

                // Callbacks are invoked from this worker thread, not the thread that delivered the
                // response.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        List<CarInfo> data = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            // getJSONArray throws rather than returning null when "data" is
                            // absent, so that case reaches the catch as DATA_ERROR.
                            if (dataArray == null || dataArray.length() == 0) {

                                // Resolves to the adapter's onError, since the Runnable declares
                                // none, forwarding NODATA to callback.onError.
                                onError(NetworkReasonEnums.NODATA, context.getString(R.string.str_no_data));
                                return;
                            }

                            JSONObject j = dataArray.getJSONObject(0);
                            String strPoint = j.getString("Point");

                            if (TextUtils.isEmpty(strPoint)) {

                                onError(NetworkReasonEnums.NODATA, context.getString(R.string.str_no_data));
                                return;
                            }
                            strPoint = strPoint.substring(0, strPoint.length());
                            if (TextUtils.isEmpty(strPoint)) {

                                onError(NetworkReasonEnums.NODATA, context.getString(R.string.str_no_data));
                                return;
                            }

                            String[] dataStr = strPoint.substring(0, strPoint.length()).split(";");

                            DecimalFormat decimalFormat = new DecimalFormat("#0.00");

                            String signalType = "0";
                            // Fields per point: 0 longitude, 1 latitude, 2 timestamp, 3 speed, 4
                            // heading, 6 signal type; index 5 is not read. Example:
                            // "113.9,22.5,123,35.5,90,x,1" gives lat 22.5, lng 113.9, time 123,
                            // speed "35.50km/h", heading 90.0, signal "1".
                            for (int i = 0; i < dataStr.length; i++) {

                                CarInfo carInfo = new CarInfo();
                                carInfo.setUser_name(mapName);
                                String[] dataSttring = dataStr[i].split(",");
                                carInfo.setLat(Double.valueOf(dataSttring[1]));
                                carInfo.setLng(Double.valueOf(dataSttring[0]));
                                carInfo.setDatetime(Long.valueOf(dataSttring[2]));
                                // The same timestamp fills both the datetime and the heart time.
                                carInfo.setHeart_time(Long.valueOf(dataSttring[2]));
                                carInfo.setSu(dataSttring[3]);

                                // Points with only five or six fields throw here and default to
                                // signal "0". Fewer than five fields fail elsewhere and abort the
                                // list.
                                try {
                                    signalType = dataSttring[6];
                                } catch (Exception e) {
                                    signalType = "0";
                                }

                                carInfo.setSetSignalType(signalType);

                                carInfo.setMore(false);
                                // Every point gets the same fixed motion state "2".
                                carInfo.setMotionState(2 + "");
                                // "#0.00" forces two decimals and at least one integer digit:
                                // "7.5" becomes "7.50km/h" and ".25" becomes "0.25km/h".
                                carInfo.setMotionDescription(decimalFormat.format(Double.parseDouble(dataSttring[3])) + "km/h");
                                carInfo.setHangxiang(Float.valueOf(dataSttring[4]));
                                data.add(carInfo);
                            }

                            callback.onList(data);

                        } catch (Exception e) {
                            e.printStackTrace();

                            // Any parse failure reports DATA_ERROR, and points built before the
                            // failure are not delivered.
                            callback.onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                        }
                    }
                }).start();

            }

            @Override
            public void onError(NetworkReasonEnums reason, String error) {
                callback.onError(reason, error);
            }
        });
    }
}
