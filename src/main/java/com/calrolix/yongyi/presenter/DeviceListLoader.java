/*
 * Fetches the stop list for the current device and passes it to the view unchanged. The request
 * uses the current map type, and the region string from AppUtils serves as the language. Errors
 * only show a toast; the view is not told about them.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.ListUpdateListener;
import com.example.ZhongxingLib.api.GpsUserStopApi;

import java.util.List;

public class DeviceListLoader extends BaseToastPresenter {
    private final Context context;
    private final ListUpdateListener view;

    public DeviceListLoader(Context context, ListUpdateListener view) {
        this.context = context;
        this.view = view;
    }

    public void loadData() {
        String deviceId = AppUtils.getDeviceId(context);
        String language = AppUtils.getRegion(context);
        String mapType = MapTypeManager.currentMapType;
        // The argument order is device id, map type, then language.
        GpsUserStopApi.fetchGpsUserStopList(context, deviceId, mapType, language, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                // The list reaches the view as returned, with no empty check or conversion.
                view.onListUpdated(list);
            }
        });
    }

}
