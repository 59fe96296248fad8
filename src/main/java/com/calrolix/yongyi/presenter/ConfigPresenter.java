/*
 * Fetches the offline GPS user list for the current device, map type and region and passes it
 * unchanged to the ListReceiver. Failures become a toast.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.ListReceiver;
import com.example.ZhongxingLib.api.GpsUserOfflineApi;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;

import java.util.List;

public class ConfigPresenter extends BaseToastPresenter {
    private final Context context;
    private final ListReceiver view;

    public ConfigPresenter(Context context, ListReceiver view) {
        this.context = context;
        this.view = view;
    }


    /**
     * The device id and region come from AppUtils on every call, and the map type from the
     * MapTypeManager static at call time, so a map switch takes effect on the next load.
     */
    public void loadSettings() {
        String deviceId = AppUtils.getDeviceId(context);
        String region = AppUtils.getRegion(context);
        String currentMapType = MapTypeManager.currentMapType;
        GpsUserOfflineApi.fetchGpsUserOfflineList(context, deviceId, currentMapType,region, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                showToast(context, result);
            }


            @Override
            public void onList(List result) {
                view.onListReceived(result);
            }
        });
    }

}
