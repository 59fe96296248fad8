/*
 * Registers a new account on the platform from a Registers object and, on success, hands that same
 * object back in a one-element list. The server address comes from registers.getUrl() and the
 * method is RegisterNew, unlike most requests here. The phone, device id, plate number and
 * password are URL-encoded first. The adapter parses the JSON reply and routes each failure
 * through its onError to the DataCallback.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback.ResultCallbackAdapter;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.Registers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserRegistration {
    public static void registerUser(final Context context, final Registers registers, final DataCallback callback) {
        // registers.getUrl() is put unencoded in front of a path that starts with a slash. That
        // value therefore needs to end without a slash to avoid a double slash in the address.
        String url = String.format("%s/GetDateServices.asmx/RegisterNew?UserName=%s&Macid=%s&PlaterNumber=%s&Password=%s", registers.getUrl(), encodeParam(registers.getPhone()), encodeParam(registers.getDeviceId()), encodeParam(registers.getCarNum()), encodeParam(registers.getPwd()));

        HttpRequester httpRequester = new HttpRequester(context);
        // Passes false as the second argument, where most requests in this package pass true.
        httpRequester.get(url, false, false, false, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(String responStr){
                try {
                    JSONObject jsonObject = new JSONObject(responStr);

                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        /*正常*/
                        List<Registers> list = new ArrayList<>();
                        // The callback receives the caller's own Registers instance, not data
                        // parsed from the reply.
                        list.add(registers);
                        callback.onSuccess(list);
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

    /**
     * Returns null unchanged, which %s then prints as null. UTF-8 is always available, so the
     * exception branch is not expected to run.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
