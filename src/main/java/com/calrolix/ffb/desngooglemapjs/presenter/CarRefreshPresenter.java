/*
 * Counts down once per second, reloads vehicle locations and redraws the first car returned on the
 * TrackView. startCountdown posts the first tick. The Handler then re-posts itself every 1000 ms
 * and calls loadCars when the counter reaches zero. stopCountdown ends the loop by removing
 * pending ticks. The tick after a load resets the counter to AppHelper.getLocTime, so that value
 * sets the number of ticks between loads.
 */
package com.calrolix.ffb.desngooglemapjs.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calrolix.ffb.desngooglemapjs.view.TrackView;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.example.ZhongxingLib.api.VehicleLocationLoader;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.AppHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarRefreshPresenter extends CarInfoPresenter {
    private final TrackView view;
    private final Context context;
    /**
     * After each successful load this holds one entry: the first car's position as a single-quoted
     * lat/lng object string.
     */
    private List<String> locations = new ArrayList<String>();

    /**
     * Starts at 2, so with a getLocTime of 2 or more the first load happens on the second tick,
     * which is already a timed refresh.
     */
    private int countdown = 2;//倒计时时间
    long heartTime = 0;

    public CarRefreshPresenter(Context context, TrackView view) {
        super(context);
        this.view = view;
        this.context = context;
        loadUserTypeConfigs();
    }


    public void startCountdown(){
        //移除
        countdownHandler.removeMessages(2);
        Message msg = new Message();
        msg.what = 2;
        // Only this first tick carries arg1 0; every re-posted tick carries 1, which loadCars
        // treats as a timed refresh.
        msg.arg1 = 0;
        countdownHandler.sendMessage(msg);
    }

    public void loadCars(int from){
        boolean isTimedRefresh=(from==1);
        VehicleLocationLoader.loadVehicleInfo(context, isTimedRefresh, "GOOGLE", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnums, String strReason) {
                showMessage(context, strReason);
            }

            @Override
            public void onList(List list) {
                StringBuilder allCars = new StringBuilder();
                Iterator iterator = list.iterator();
                // only the first car is drawn
                if (iterator.hasNext()) {
                    CarInfo car = (CarInfo) iterator.next();
                    car.setMore(false);
                    heartTime = car.getHeart_time();
                    String format = String.format("{'lat':'%s','lng':'%s'}", car.getLat(), car.getLng());
                    allCars.append(format);
                    // Clearing first means the drawn track never builds up earlier positions.
                    locations.clear();
                    locations.add(0, allCars.toString());
                    String carinfo = buildInfoText(car);
                    view.drawTrack(locations, carinfo, car.getLat(), car.getLng());
                }
            }
        });

    }

    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    int from = msg.arg1;
                    int lastFixMinutes = AppHelper.getLocTime(context);
                    // Example with getLocTime 3 and countdown 0 after a load: this tick resets
                    // countdown to 3 without decrementing, then the next three ticks show 2, 1 and
                    // 0, loading on the last. A countdown above a lowered getLocTime is reset the
                    // same way.
                    if (countdown > 0 && countdown <= lastFixMinutes) {
                        countdown--;
                        if (countdown == 0) {
                            loadCars(from);
                        }
                    } else countdown = lastFixMinutes;

                    view.showAddress(countdown + "");
                    Message nextTick = new Message();
                    nextTick.what = 2;
                    nextTick.arg1 = 1;
                    countdownHandler.sendMessageDelayed(nextTick, 1000);
                    break;
            }
        }
    };

    public void stopCountdown(){
        countdownHandler.removeMessages(2);
    }
    public void restart(){
        // With 1, the first tick decrements to 0 and loads at once with arg1 0, so that load is
        // not a timed refresh; if getLocTime is below 1 the counter is reset instead.
        countdown=1;
        startCountdown();
    }

}
