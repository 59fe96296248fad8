/*
 * Turns the alarm switch for one vehicle sortId on or off, or sets it to the given value, and
 * reports the outcome to a DataCallback. A reply with success true gives an empty list. A false
 * flag becomes RETURNFALSE with a message looked up by errorCode, and a JSONException becomes
 * DATA_ERROR.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.example.ZhongxingLib.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置车辆报警开关接口
 */
public class SetSortAlarmSwitchApi {
    /**
     * 设置车辆报警开关.
     *
     * @param context
     * @param sortId     车辆的sortid
     * @param alarmSwitch 报警开关值
     */
    public static void setUserSortAlarmSwitch(final Context context, String sortId, int alarmSwitch, final DataCallback callback) {
        // alarmSwitch is an int formatted through %s, so a value of 1 gives
        // ...&sortid=abc&alarmSwitch=1. sortId is not encoded.
        String url = String.format("/GetDateServices.asmx/GetDate?method=SetUserSortAlarmSwitch&sortid=%s&alarmSwitch=%s", sortId, alarmSwitch);

        HttpRequester requester = new HttpRequester(context);
        requester.get(url, true, false, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(String o) {
                try {
                    JSONObject jb = new JSONObject(o);
                    /** success 成功与否标志位
                     *  data 主体数据 json格式
                     *  errorCode 错误代码
                     */
                    boolean success = jb.getBoolean("success");
                    if (success) {
                        // The reply's data is not read, and success is signalled by an empty,
                        // non-null list.
                        List<String> list = new ArrayList<>();
                        callback.onSuccess(list);
                    } else {
                        String errorCode = jb.getString("errorCode");
                        // When the code has no mapped text, the fallback string below is used.
                        String msg = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if(TextUtils.isEmpty(msg))
                            msg = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        // Dispatches through the adapter's onError, which forwards to
                        // callback.onError.
                        onError(NetworkReasonEnums.RETURNFALSE, msg);
                    }
                } catch (JSONException e) {
                    // This catch covers only JSONException, such as malformed JSON or a missing
                    // success or errorCode field.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetworkReasonEnums networkReasonEnums, String s) {
                callback.onError(networkReasonEnums, s);
            }
        });
    }
}
