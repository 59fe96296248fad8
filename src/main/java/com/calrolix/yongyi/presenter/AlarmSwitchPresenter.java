/*
 * Reads and writes an on/off alarm switch for the current device through the network API, and
 * reports back to a BooleanResultListener. Both loadSwitch and setSwitch look up the device id
 * from the context on each call, so they act on whichever device AppUtils returns at that moment.
 * Results arrive through DataCallback adapters, and errors are shown as toasts.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.BooleanResultListener;
import com.example.ZhongxingLib.api.AlarmSwitchQuery;
import com.example.ZhongxingLib.api.SetSortAlarmSwitchApi;

import java.util.List;

public class AlarmSwitchPresenter extends BaseToastPresenter {
    private final BooleanResultListener switchView;
    private final Context context;

    public AlarmSwitchPresenter(Context context, BooleanResultListener switchView) {
        this.context = context;
        this.switchView = switchView;
    }

    public void loadSwitch() {
        String deviceId = AppUtils.getDeviceId(context);
        AlarmSwitchQuery.getAlarmSwitch(context, deviceId, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                ToastUtils.show(context, error);
            }

            @Override
            public void onList(List list) {
                // An empty list or a null first entry carries no switch state and is ignored.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    return;
                }
                // The first entry must be a Boolean; its value is unboxed and passed to the
                // listener unchanged.
                boolean isOpen = (Boolean) list.get(0);
                switchView.onBooleanResult(isOpen);
            }
        });
    }

    public void setSwitch(boolean isOpen) {
        String deviceId = AppUtils.getDeviceId(context);
        // The API takes the switch as an int: true is sent as 1 and false as 0.
        int status = isOpen ? 1 : 0;
        SetSortAlarmSwitchApi.setUserSortAlarmSwitch(context, deviceId, status, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                // Success only shows a toast and does not call the listener, so the view keeps the
                // state it already showed.
                ToastUtils.show(context, context.getString(R.string.str_setting_success));
            }
        });
    }


}
