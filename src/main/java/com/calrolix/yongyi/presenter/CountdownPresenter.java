/*
 * Drives a once-per-second countdown on a Handler. Each time the count reaches zero, it requests
 * the vehicle location and passes the first vehicle to the view as map marker data. The countdown
 * length is read from AppHelper.getLocTime on every tick, so a changed setting takes effect on the
 * next tick. The constructor also starts loading user types, whose result goes to the view's
 * onListLoaded.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calrolix.ffb.basemapdesn.entity.BMUserTypeConfig;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.entity.MarkerDataConverter;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.MarkerDataListener;
import com.example.ZhongxingLib.api.VehicleLocationLoader;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.AppHelper;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 指令倒计时Model
 */
public class CountdownPresenter extends UserTypeConfigPresenter {

    private int countdown = 2;
    private final MarkerDataListener view;
    private final Context context;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the presenter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    int command = message.arg1;
                    int totalTime = AppHelper.getLocTime(context);
                    // 每秒减一，减到0时发送指令；超出范围时重置为总时长
                    if (countdown <= 0 || countdown > totalTime) {
                        // With a total of 10, a restart counts 1 to 0 and sends a request, the
                        // next tick shows 10, and ticks 9 down to 0 follow, so requests come 11
                        // seconds apart. A total of 0 or less resets on every tick and never
                        // sends.
                        countdown = totalTime;
                    } else {
                        countdown--;
                        if (countdown == 0) {
                            sendCommand(command);
                        }
                    }
                    view.onTextLoaded(countdown + "");
                    // 重复
                    Message newMessage = new Message();
                    newMessage.what = 2;
                    // Only the first tick after startCountdown carries 0; every later tick carries
                    // 1, so later requests ask with focus.
                    newMessage.arg1 = 1;
                    handler.sendMessageDelayed(newMessage, 1000L);
                    return;
            }
        }

    };


    public CountdownPresenter(Context context, MarkerDataListener view) {
        super(context);
        this.view = view;
        this.context = context;
        loadUserTypes();
    }

    public void restartCountdown() {
        countdown = 1;
        startCountdown();
    }

    public void stopCountdown() {
        handler.removeMessages(2);
    }

    public void startCountdown() {
        // Removing pending ticks first keeps a single chain running; two chains would count down
        // twice per second.
        handler.removeMessages(2);
        Message message = new Message();
        message.what = 2;
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    public void sendCommand(int command) {
        boolean hasFocus = (command == 1);
        AppUtils.getRegion(context);
        String mapType = MapTypeManager.currentMapType;
        VehicleLocationLoader.loadVehicleInfo(context, hasFocus, mapType, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }
            @Override
            public void onList(List list) {
                for (Object o : list) {
                    CarInfo carInfo = (CarInfo) o;
                    MarkerDataEntity markerData = MarkerDataConverter.toMarkerData(carInfo);
                    view.onMarkerLoaded(markerData);
                    break;
                }
            }
        });
    }

    @Override
    void onUserTypesLoaded(List<HashMap<String, BMUserTypeConfig>> obj) {
        view.onListLoaded(obj);
    }

}
