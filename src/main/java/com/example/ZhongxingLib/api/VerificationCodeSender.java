/*
 * Asks the platform to send a verification code of a given type to a phone number, and reports
 * only whether the request was accepted. HttpRequester sends the request and the adapter parses
 * the JSON reply. Platform error codes, malformed replies and network errors all reach the
 * DataCallback through the adapter's onError.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback.ResultCallbackAdapter;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.example.ZhongxingLib.R;

import org.json.JSONObject;

public class VerificationCodeSender {
    /**
     * 发送验证码
     *
     * @param context
     * @param type            验证码类型
     * @param telephoneNumber
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public static void sendVerificationCode(final Context context, String type, final String telephoneNumber, final DataCallback callback) {
       // Only the phone number is encoded, with Uri.encode, so +12 34 becomes %2B12%2034; type
       // goes in unchanged.
       String url = String.format("/GetDateServices.asmx/GetDate?method=SendVerificationCode&type=%s&telephoneNumber=%s", type, Uri.encode(telephoneNumber));
        HttpRequester httpRequester = new HttpRequester(context);
        // Passes false as the second argument, as the registration request does, while most
        // requests in this package pass true.
        httpRequester.get(url, false, false, false, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(String responStr){
                try {
                    JSONObject jsonObject = new JSONObject(responStr);
                    boolean success = jsonObject.getBoolean("success");
                    // The success flag alone decides the outcome; on success the callback receives
                    // null.
                    if (success) {
                        /*正常*/
                        callback.onSuccess(null);
                    } else {
                        /*平台返回错误码*/
                        String errorCode = jsonObject.getString("errorCode");
                        //根据errorCode获取失败原因
                        String reason = ErrorCodeMessages.getErrorMessage(context,errorCode);
                        //失败时错误信息显示保护
                        if (TextUtils.isEmpty(reason)) {
                            reason = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        }
                        onError(NetworkReasonEnums.RETURNFALSE, reason);
                    }
                } catch (Exception e) {
                    // Any exception in the handler, including one thrown by callback.onSuccess, is
                    // reported to the caller as DATA_ERROR.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(NetworkReasonEnums reason, String errorMsg){
                callback.onError(reason, errorMsg);
            }
        });
    }
}
