/*
 * Fetches alarm history for the current device by type and size and passes the resulting list
 * straight to the view. The device id is read on each call, and errors only show a toast, so the
 * view receives nothing on failure.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.ListDataListener;
import com.example.ZhongxingLib.api.AlarmByCustidAndClassifyApi;

import java.util.List;

public class HistoryLoader extends BaseToastPresenter {
    private final ListDataListener view;
    private final Context context;

    public HistoryLoader(Context context, ListDataListener view) {
        this.context = context;
        this.view = view;
    }

    public void loadHistory(int type, int size) {
        String deviceId = AppUtils.getDeviceId(context);
        // type and size are forwarded unchanged; this class does not check their ranges.
        AlarmByCustidAndClassifyApi.getAlarmByCustidAndClassify(context, deviceId, type, size, new DataCallback.DataCallbackAdapter() {

            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                showToast(context, error);
            }

            @Override
            public void onList(List list) {
                view.onListData(list);
            }
        });
    }

}
