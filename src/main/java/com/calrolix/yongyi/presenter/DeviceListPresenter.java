/*
 * Supplies two lists to a DualListListener. loadDevices fetches the custom tree for a given id
 * into onFirstList, and refreshDevices fetches the device list for this device and the current map
 * type into onSecondList. Errors from either request are shown as toasts.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.DualListListener;
import com.example.ZhongxingLib.api.CustomTreeApi;
import com.example.ZhongxingLib.api.DeviceListApi;

import java.util.List;

public class DeviceListPresenter extends BaseToastPresenter {

    private final Context context;
    private final DualListListener view;

    public DeviceListPresenter(Context context, DualListListener view) {
        this.context = context;
        this.view = view;
    }

    public void loadDevices(String customId) {
        CustomTreeApi.fetchCustomTree(context, customId, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                // This path toasts through ToastUtils directly, while refreshDevices uses the
                // inherited showToast.
                ToastUtils.show(context, result);
            }


            @Override
            public void onList(List result) {
                view.onFirstList(result);
            }
        });
    }

    public void refreshDevices(boolean refreshStatus) {

        // The user id is always the device id from AppUtils; unlike CarRefreshPresenter, there is
        // no switch to the logged-in user.
        String userId = AppUtils.getDeviceId(context);
        String currentMapType = MapTypeManager.currentMapType;
        AppUtils.getRegion(context);
        DeviceListApi.fetchDeviceList(context, userId, currentMapType, refreshStatus, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                showToast(context, result);
            }


            @Override
            public void onList(final List result) {
                // The empty check runs on the new thread, and onSecondList is called on that
                // thread rather than the one that delivered the response. An empty list produces
                // no call.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.size() == 0) {
                            return;
                        }
                        view.onSecondList(result);
                    }
                }).start();
            }
        });
    }
}
