/*
 * Requests the current vehicle location, stores the first vehicle returned in AppPrefs and hands
 * it to the listener. load is the default entry point and always asks without focus, while loadCar
 * lets the caller choose.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.CarInfoListener;
import com.example.ZhongxingLib.api.VehicleLocationLoader;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.AppPrefs;

import java.util.List;

/**
 * 车辆获取类
 */
public class CarLocationPresenter extends BaseToastPresenter {
    /**
     * Each instance delivers its loads to the listener it was built with.
     */
    private final CarInfoListener carView;
    private final Context context;

    public CarLocationPresenter(Context context, CarInfoListener carView) {
        this.context = context;
        this.carView = carView;
    }

    public void load() {
        loadCar(0);
    }

    public void loadCar(int command) {
        // Only command 1 sets the focus flag; 0 and any other value send false.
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
                // The return inside the loop means only the first CarInfo is saved and delivered,
                // and an empty list does nothing. The entry is saved before the listener runs, so
                // AppPrefs already holds it when onCarInfoLoaded is called.
                for (Object o : list) {
                    CarInfo carInfo = (CarInfo) o;
                    AppPrefs.saveCarInfo(context, carInfo);
                    carView.onCarInfoLoaded(carInfo);
                    return;
                }
            }
        });
    }
}
