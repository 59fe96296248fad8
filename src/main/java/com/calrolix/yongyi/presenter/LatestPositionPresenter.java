/*
 * Reads the alarm-push switch state and sends commands to change it, reporting through a
 * MapResultListener. A read yields either the first result row as a string map or onFinish when
 * nothing came back. Any successful write yields onRequestStart, and every failure only shows a
 * toast.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.view.MapResultListener;
import com.example.ZhongxingLib.api.PushAlarmSwitchApi;
import com.example.ZhongxingLib.api.PushAlarmSwitchSetter;

import java.util.HashMap;
import java.util.List;

public class LatestPositionPresenter extends BaseToastPresenter{

    private final Context context;
    private final MapResultListener callback;

    public LatestPositionPresenter(Context context, MapResultListener callback) {
        this.context = context;
        this.callback = callback;
    }


    public void loadLatestPosition() {
        // The false flag is passed unchanged to the API, and sendCommand passes the same value.
        PushAlarmSwitchApi.getPushAlarmSwitch(context, false, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String msg) {
                showToast(context, msg);
            }

            @Override
            public void onList(List result) {
                // Only the first row is used, cast to a string map: with rows m1 and m2 the
                // listener gets m1 and m2 is ignored.
                if (result.size() == 0) {
                    callback.onFinish();
                } else {
                    HashMap<String, String> map = (HashMap<String, String>) result.get(0);
                    callback.onMapLoaded(map);
                }
            }
        });
    }

    /**
     * Any successful response triggers onRequestStart, whatever the list contains. Errors only show a
     * toast.
     */
    public void sendCommand(String command) {
        PushAlarmSwitchSetter.setPushAlarmSwitch(context, false, command, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String msg) {
                showToast(context, msg);
            }
            @Override
            public void onList(List list) {
                callback.onRequestStart();
            }
        });

    }
}
