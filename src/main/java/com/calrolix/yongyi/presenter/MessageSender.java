/*
 * Sends a URL-encoded text query for the current device with the current map type, and passes the
 * returned list to the listener. A sending flag is raised before the request and cleared in both
 * callbacks, and isSending exposes it. sendMessage does not check the flag itself, so the caller
 * must prevent overlapping calls.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.ListLoadListener;
import com.example.ZhongxingLib.api.AlarmBySortIdApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MessageSender extends BaseToastPresenter {
    private Context context;
    private ListLoadListener listView;
    boolean sending = false;

    public MessageSender(Context context, ListLoadListener listView) {
        this.context = context;
        this.listView = listView;
    }
    public void sendMessage(String content) {
        try {
            // The text is encoded with UTF-8 before sending, so "a b" becomes "a+b". Every Java
            // platform must support UTF-8, so the catch does not run in practice.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String deviceId = AppUtils.getDeviceId(context);
        sending = true;
        AppUtils.getRegion(context);
        String mapType= MapTypeManager.currentMapType;
        AlarmBySortIdApi.getAlarmBySortId(context,deviceId,10, content,
                mapType,
                new DataCallback.DataCallbackAdapter() {
                    @Override
                    public void onError(NetworkReasonEnums reasonEnum, String error) {
                        showToast(context,error);
                        sending = false;
                    }

                    @Override
                    public void onList(List list) {
                        listView.onListLoaded(list);
                        sending = false;
                    }
                });
    }

    public boolean isSending() {
        return sending;
    }
}
