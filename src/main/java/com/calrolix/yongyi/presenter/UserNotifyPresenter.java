/*
 * Reads and saves user notification alarm settings for a device. loadAlarmInfo delivers the first
 * alarm record to the view, and setAlarm sends two alarm values and calls onConfirm on success.
 * toggleSwitch picks one of two switch settings by position and saves it through saveSettings,
 * which reports success with onSettingSaved. Errors on every path only show a toast.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.yongyi.view.NotifyAlarmEditor;
import com.example.ZhongxingLib.api.SetNotifyAlarmApi;
import com.example.ZhongxingLib.api.SetUserInfoApi;
import com.example.ZhongxingLib.api.UserNotifyAlarmLoader;
import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;

import java.util.HashMap;
import java.util.List;

public class UserNotifyPresenter extends BaseToastPresenter {
    /**
     * Holds the setting names sent for positions 0 and 1. toggleSwitch refills it on each call, so
     * it never gains other keys.
     */
    private HashMap<Integer, String> typeNames = new HashMap<>();
    /**
     * Holds the values last read from the view for positions 0 and 1; each toggleSwitch call
     * replaces them.
     */
    private HashMap<Integer, String> switchValues = new HashMap<>();
    private final NotifyAlarmEditor view;
    private final Context context;

    public UserNotifyPresenter(Context context, NotifyAlarmEditor view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Position 0 saves the view content under "isOpen". Position 1 saves getLowerAlarmState's
     * result under "isLowerOpen". Any other position sends a null type and a null value.
     */
    public void toggleSwitch(int position, String macId) {
        // Both states are read from the view on every call, even though only the one at position
        // is sent.
        String allAlarmState = view.getAllAlarmState();
        String lowerAlarmState = view.getLowerAlarmState();
        typeNames.put(0, "isOpen");
        typeNames.put(1, "isLowerOpen");
        switchValues.put(0, allAlarmState);
        switchValues.put(1, lowerAlarmState);
        saveSettings(typeNames.get(position), switchValues.get(position), macId);
    }

    public void loadAlarmInfo(final String deviceId) {
        UserNotifyAlarmLoader.loadUserNotifyAlarmInfo(context, false, deviceId, new DataCallback.DataCallbackAdapter() {

            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                // An empty result is ignored; only the first record goes to the view and is
                // logged.
                if (list.size() <= 0) {
                    return;
                }
                UserNotifyAlarmInfo alarmInfo = (UserNotifyAlarmInfo) list.get(0);
                view.onAlarmLoaded(alarmInfo);
                LogUtils.d("setUserNotifyAlarmInfo", "userNotifyAlarmInfo==" + alarmInfo);

            }
        });
    }

    public void setAlarm(String carBodyFace, String forgetSteer) {
        // The two strings are passed in order with a fixed false flag, the same false that
        // loadAlarmInfo passes to its loader.
        SetNotifyAlarmApi.setUserNotifyAlarmInfo(context, carBodyFace, forgetSteer, false, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                view.onConfirm();
            }
        });
    }

    public void saveSettings(String type, String result, String macId) {
        // Success calls onSettingSaved on the view. An error only shows a toast.
        SetUserInfoApi.setUserInfo(context, type, result, macId, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                view.onSettingSaved();
            }
        });
    }

}
