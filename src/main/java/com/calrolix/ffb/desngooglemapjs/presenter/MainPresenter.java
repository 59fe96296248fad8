/*
 * Drives the car list on the main map. A Handler ticks once a second, counts down from the
 * configured refresh interval and fetches the device list when the count reaches zero. Each fetch
 * merges the new cars into carInfoMap on a background thread. It then serializes them into one
 * JavaScript object literal and hands that to the CarListListener together with the chosen car id.
 * A "markerDataEntity" broadcast re-pushes every known car with the broadcast's SIM id as the
 * current one. The constructor registers the receiver and starts the config load, while the tick
 * loop starts only after requestRefresh or restartRefresh.
 */
package com.calrolix.ffb.desngooglemapjs.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desngooglemapjs.helper.MapApp;
import com.calrolix.ffb.desngooglemapjs.view.CarListListener;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.ZhongxingLib.api.DeviceListApi;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;
import com.example.ZhongxingLib.utils.AppHelper;
import com.example.ZhongxingLib.utils.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainPresenter extends CarInfoPresenter {
    private final CarListListener mapView;
    private final Context context;
    private int countdown = 10;
    private Rec receiver;
    // ticks once a second and reloads the car list when the countdown reaches zero
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 2:
                    int flag = msg.arg1;
                    int indexTime = AppHelper.getIndexTime(MainPresenter.this.context);
                    // A countdown out of range (at or below 0, or above the interval) is reset to
                    // the interval without a fetch. Otherwise it is decremented, and a fetch
                    // happens on reaching 0. Example: restartRefresh sets 1 and sends arg1 0, so
                    // the first tick goes 1 to 0 and calls fetchCars(0). The next tick resets to
                    // the interval, and later fetches get flag 1.
                    if ((MainPresenter.this.countdown <= 0) || (MainPresenter.this.countdown > indexTime)) {
                        MainPresenter.this.countdown = indexTime;
                    } else {
                        MainPresenter.this.countdown--;
                        if (MainPresenter.this.countdown == 0) {
                            MainPresenter.this.fetchCars(flag);
                        }
                    }
                    Message msgNew = new Message();
                    msgNew.what = 2;
                    msgNew.arg1 = 1;
                    // Each tick posts the next one, so the loop runs until stopRefresh removes the
                    // pending what=2 message.
                    MainPresenter.this.refreshHandler.sendMessageDelayed(msgNew, 1000L);
                    break;

            }
        }
    };
    HashMap<String, CarInfo> carInfoMap = new HashMap();

    public MainPresenter(CarListListener mapView, final Context context) {
        super(context);
        this.mapView = mapView;
        this.context = context;
        // Overrides the initial 10 so that the first tick fetches at once.
        this.countdown = 1;
        registerReceiver( context);
        loadUserTypeConfigs();
    }

    /**
     * Holds the presenter's lock, the same one used by selectCar and the fetch thread.
     */
    private synchronized void pushCarInfos(HashMap<String, CarInfo> carInfoMap, String currentMacId, boolean must) {
        Iterator iterator = carInfoMap.entrySet().iterator();
        StringBuilder carsStr = new StringBuilder();
        List carList = new ArrayList();
        carsStr.append("{");
        String firstMacId = "";
        String savedMacId = AppPrefs.loadUserValue(this.context);
        while (iterator.hasNext()) {
            Map.Entry carPair = (Map.Entry) iterator.next();
            String macId = (String) carPair.getKey();
            if (TextUtils.isEmpty(firstMacId)) {
                firstMacId = macId;
            }
            CarInfo carInfo = (CarInfo) carPair.getValue();
            carInfo.setMore(true);
            // The first moving car (motion "1" or "2") is used only when no id was passed. A saved
            // id found in the map overrides both. The first key iterated is the last fallback, and
            // HashMap iteration order is unspecified.
            if ((TextUtils.isEmpty(currentMacId)) && ((carInfo.getMotionState().equals("1")) || (carInfo.getMotionState().equals("2")))) {
                currentMacId = macId;
            }
            if (macId.equals(savedMacId)) {
                currentMacId = savedMacId;
            }
            try {
                // Each car becomes an entry such as
                // 'id':{'macId':'id','info':'...','lat':'..','lng':'..'} with single-quoted
                // strings. An exception while building one car skips only that car.
                carsStr.append("'" + jsString(macId) + "':{'macId':'" + jsString(macId) + "','info':'" + jsString(buildInfoText(carInfo)) + "','lat':'" + jsString(carInfo.getLat()) + "','lng':'" + jsString(carInfo.getLng()) + "'},");
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        // Drops the trailing comma. An empty map yields "{}".
        if (carsStr.charAt(carsStr.length() - 1) == ',') carsStr.deleteCharAt(carsStr.length() - 1);
        carList.add(carsStr.append("}").toString());
        if (TextUtils.isEmpty(currentMacId)) {
            currentMacId = firstMacId;
        }
        selectCar(currentMacId);
        this.mapView.onCarsLoaded(carList, currentMacId, must);
    }

    /**
     * Escapes text for a single-quoted JavaScript string: backslash, quote, CR, LF, and U+2028 and
     * U+2029, which would otherwise end a line inside a JavaScript string literal.
     */
    private static String jsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public CarInfo selectCar(String defaultId) {
        MapApp.getInstance().saveMacId(this.context, defaultId);
        AppPrefs.saveUserValue(this.context, defaultId);
        CarInfo carInfo;
        synchronized (this) {
            // An id that is not in the map yields null, and that null is also stored by
            // saveCarInfo.
            carInfo = this.carInfoMap.get(defaultId);
        }
        AppPrefs.saveCarInfo(this.context, carInfo);
        return carInfo;
    }

    public void requestRefresh() {
        // Removing pending ticks first keeps a single loop running.
        this.refreshHandler.removeMessages(2);
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 0;
        this.refreshHandler.sendMessage(msg);
    }

    public void fetchCars(int flag) {
        // Flag 1 requests a reload from the device list API, and any other flag does not.
        boolean reload = flag == 1;

        LoginUtils.getLastLogin(this.context).getUserId();
        String uuid = MapApp.getUniqueId(this.context);
        String mapType = MapTypeManager.currentMapType;
        DeviceListApi.fetchDeviceList(this.context, uuid, mapType, reload, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String errorMessage) {
                showMessage(context, errorMessage);
            }

            @Override
            public void onList(final List list) {
                // An empty result keeps the current map and triggers no push.
                if (list.size() == 0) {
                    return;
                }
                // The merge and push run on a new thread, so onCarsLoaded is called from that
                // thread. Only the newly fetched cars are pushed, with no id preset.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceListByCustomId deviceListByCustomId = (DeviceListByCustomId) list.get(0);
                        HashMap<String, CarInfo> newCarInfoMap = deviceListByCustomId.getCarInfoHashMap();
                        synchronized (MainPresenter.this) {
                            carInfoMap.putAll(newCarInfoMap);
                            pushCarInfos(newCarInfoMap, "", false);
                        }
                    }
                }).start();
            }

        });
    }

    public void registerReceiver(Context context) {
        this.receiver = new Rec();
        IntentFilter filter = new IntentFilter();
        filter.addAction("markerDataEntity");
        // From Android 13, dynamic receivers need an export flag, and RECEIVER_NOT_EXPORTED
        // accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this.receiver, filter);
        }
    }

    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(this.receiver);
    }

    public void stopRefresh() {
        this.refreshHandler.removeMessages(2);
    }

    public void restartRefresh() {
        this.countdown = 1;
        requestRefresh();
    }

    public class Rec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast must carry a MarkerDataEntity extra, or the getSim_id call throws. The
            // whole map is pushed with must set to true.
            String macId = ((MarkerDataEntity) intent.getSerializableExtra("markerDataEntity")).getSim_id();
            if (!TextUtils.isEmpty(macId)) {
                pushCarInfos(MainPresenter.this.carInfoMap, macId, true);
            }
        }
    }
}
