/*
 * Keeps a map of vehicle markers current by polling the device list from a one-second Handler
 * tick. startCountdown or restartCountdown seeds the tick chain. handleMessage counts the
 * countdown field down and calls fetchCarList when it reaches zero. fetchCarList converts the
 * response on a worker thread and hands the marker map to the TreeMapListListener. The constructor
 * also requests user-type configs through the superclass, and onUserTypesLoaded sends the
 * converted result to the same listener.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calrolix.ffb.basemapdesn.entity.BMUserTypeConfig;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.yongyi.entity.MarkerDataConverter;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.TreeMapListListener;
import com.calrolix.yongyi.view.act.CarTreeListAct;
import com.example.ZhongxingLib.api.DeviceListApi;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;
import com.example.ZhongxingLib.utils.AppHelper;
import com.example.ZhongxingLib.utils.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class CarRefreshPresenter extends UserTypeConfigPresenter {

    private final TreeMapListListener callback;
    private final Context context;
    private int countdown = 10;

    /**
     * callback is assigned before loadUserTypes runs, so onUserTypesLoaded has a target. countdown
     * starts at 1 so the first tick fetches at once.
     */
    public CarRefreshPresenter(TreeMapListListener callback, Context context) {
        super(context);
        this.callback = callback;
        this.context = context;
        countdown = 1;
        loadUserTypes();
    }



    /**
     * Removing pending what=2 messages first keeps a single tick chain alive, so repeated calls do
     * not speed up polling. An arg1 of 0 makes that first fetch use refreshStatus false.
     */
    public void startCountdown() {
        handler.removeMessages(2);

        Message message = new Message();
        message.what = 2;
        message.arg1 = 0;
        handler.sendMessage(message);
    }


    public void fetchCarList(int arg) {
        boolean refreshStatus = arg == 1 ? true : false;
        String userId = AppUtils.getDeviceId(context);
        // Position 0 in the car tree list switches the query from the device id to the last
        // logged-in user's id.
        if (CarTreeListAct.selectedPosition == 0) {
            userId = UserHelper.getLastLogin(context).getUserId();
        }
        String currentMapType = MapTypeManager.currentMapType;
        AppUtils.getRegion(context);
        DeviceListApi.fetchDeviceList(context, userId, currentMapType,refreshStatus, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                showToast(context, result);
            }


            @Override
            public void onList(final List result) {
                if (result.size() == 0) {
                    return;
                }
                // Conversion runs off the delivering thread, so onTreeMapsLoaded is called on this
                // new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceListByCustomId deviceListByCustomId = (DeviceListByCustomId) result.get(0);
                        List<CarInfo> carListBean = deviceListByCustomId.getMoreCarToMap();
                        TreeMap<String, CarInfo> treeMap = deviceListByCustomId.getTreeMapCarInfo();
                        MarkerDataConverter.toMarkerDataList(carListBean);
                        TreeMap<String, MarkerDataEntity> markerDataMap = MarkerDataConverter.toMarkerDataMap(treeMap);
                        LogUtils.d("markerDataEntities", markerDataMap.toString());

                        callback.onTreeMapsLoaded(markerDataMap);
                    }
                }).start();

            }
        });
    }

    @Override
    void onUserTypesLoaded(List<HashMap<String, BMUserTypeConfig>> hashMaps) {
        callback.onListLoaded(hashMaps);
    }

    public void stopCountdown() {
        handler.removeMessages(2);
    }

    public void restartCountdown() {
        countdown = 1;
        startCountdown();
    }

    // Ticks once per second; reloads the car list when the countdown reaches zero.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2: {
                    int arg = msg.arg1;
                    int index = AppHelper.getIndexTime(context);

                    // With index 10: after restartCountdown, countdown 1 drops to 0 and fetches at
                    // once. The next tick resets it to 10, and ten ticks later it reaches 0 again,
                    // so fetches repeat every 11 seconds. An index of 0 or less resets countdown
                    // on every tick and never fetches.
                    if (countdown > 0 && countdown <= index) {
                        countdown--;
                        if (countdown == 0) {
                            fetchCarList(arg);
                        }
                    } else {
                        countdown = index;
                    }
                    // Each tick posts the next one with arg1 1, so every fetch after the first
                    // asks for refreshStatus true.
                    Message msgC = new Message();
                    msgC.what = 2;
                    msgC.arg1 = 1;
                    handler.sendMessageDelayed(msgC, 1000);
                    break;
                }

                default:
                    break;
            }
        }
    };
}
