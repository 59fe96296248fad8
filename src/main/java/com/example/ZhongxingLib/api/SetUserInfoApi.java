/*
 * Updates one user profile field on the server, given the field name, new value and change type,
 * and reports only success or failure. The JSON reply's success flag picks the path. True calls
 * callback.onSuccess(null), false maps errorCode to a localized RETURNFALSE message, and any
 * exception becomes DATA_ERROR.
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

import org.json.JSONObject;

/**
 * 设置用户信息接口
 */
public class SetUserInfoApi {
    /**
     * 保存用户信息.
     * @param context
     * @param fieldName 要修改的字段
     * @param fieldValue 修改的内容
     * @param type  修改类型
     */
    public static void setUserInfo(final Context context, String fieldName, String fieldValue, String type, final DataCallback callback) {
        // All three values go in unencoded. A fieldValue with spaces, & or = would change the
        // query, so the caller must pass URL-safe text.
        String url = String.format("/GetDateServices.asmx/GetDate?method=SetUserInfo&fieldName=%s&fieldValue=%s&type=%s", fieldName, fieldValue, type);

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
                        // The server's data field is not read, and the callback receives null.
                        callback.onSuccess(null);
                    } else {
                        String errorCode = jb.getString("errorCode");
                        // A null or empty lookup falls back to the generic fetch-failed, try-again
                        // message.
                        String msg = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if(TextUtils.isEmpty(msg))
                            msg = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        // Calls the adapter's onError below, which forwards to callback.onError.
                        onError(NetworkReasonEnums.RETURNFALSE, msg);
                    }
                } catch (Exception e) {
                    // Also catches exceptions thrown by callback.onSuccess, which are reported as
                    // a data format error.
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
