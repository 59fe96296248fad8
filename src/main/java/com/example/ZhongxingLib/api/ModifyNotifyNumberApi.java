/*
 * Changes the account's notification phone number using an SMS verification code and a
 * verification type, and reports only success or failure. HttpRequester sends the GET. A true
 * success flag calls callback.onSuccess(null). A false flag is mapped through errorCode to a
 * localized RETURNFALSE message, and malformed replies give DATA_ERROR.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.example.ZhongxingLib.R;

import org.json.JSONObject;

/**
 * 更改通知号码接口
 */
public class ModifyNotifyNumberApi {

    /**
     * 更改通知号码.
     *
     * @param context
     * @param telephoneNumber 手机号
     * @param messageCode 短信验证码
     * @param type 验证类型
     */
    public static void modifyNotifyNumber(final Context context, String telephoneNumber, String messageCode, String type, final DataCallback callback) {
        // messageCode and type are inserted unencoded and must already be URL-safe;
        // telephoneNumber is encoded. A null argument is sent as "null".
        String url = String.format("/GetDateServices.asmx/GetDate?method=ModifyNotifyNumber&telephoneNumber=%s&messageCode=%s&type=%s", Uri.encode(telephoneNumber), messageCode, type);

        // Uri.encode escapes reserved characters, so "+1 555" is sent as %2B1%20555 and a leading
        // plus is not read as a space.
        HttpRequester requester = new HttpRequester(context);
        requester.get(url, true, false, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums networkReasonEnums, String s) {
                callback.onError(networkReasonEnums, s);
            }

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
                        // No data is read, so callers must not expect a payload and receive null.
                        callback.onSuccess(null);
                    } else {
                        String errorCode = jb.getString("errorCode");
                        // Codes with no mapped text fall back to the generic fetch-failed plus
                        // try-again message.
                        String msg = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if (TextUtils.isEmpty(msg))
                            msg = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        // Goes through the adapter's onError, which forwards to callback.onError.
                        onError(NetworkReasonEnums.RETURNFALSE, msg);
                    }
                } catch (Exception e) {
                    // Exceptions from callback.onSuccess are caught here too and reported as a
                    // data format error.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }
}
