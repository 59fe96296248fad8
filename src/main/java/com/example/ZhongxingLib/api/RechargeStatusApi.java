/*
 * Queries the recharge status of one order. getRechargeStatus puts orderId into the query string.
 * On a true "success" flag it signals success by calling callback.onList with null, which carries
 * no data. A false flag is turned into a RETURNFALSE error with a localized message, and
 * unreadable JSON into DATA_ERROR.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.example.ZhongxingLib.R;

import org.json.JSONObject;

/**
 * 获取充值状态描述
 */
public class RechargeStatusApi {

    /**
     * 获取充值状态描述
     *
     * @param context
     * @param orderId
     * @param callback
     */
    public static void getRechargeStatus(final Context context, String orderId, final DataCallback callback) {

        // orderId is inserted verbatim by String.format; a null orderId becomes the text "null".
        String url = String.format("/GetDateServices.asmx/GetDate?method=GetRechargeStatus&orderId=%s", orderId);
        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true, false, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    boolean result = jsonObject.getBoolean("success");
                    if (result) {
                        // The list argument is null, so callers can only learn that the request
                        // succeeded and must not iterate it.
                        callback.onList(null);

                    } else {

                        String errorCode = jsonObject.getString("errorCode");
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        // An empty lookup result falls back to the generic "failed, please try
                        // again" text.
                        if (TextUtils.isEmpty(errorMessage)) {

                            errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        }

                        onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
                    }
                } catch (Exception e) {
                    // Covers a body that is not JSON or lacks "success" or "errorCode".
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetworkReasonEnums reason, String error) {
                callback.onError(reason, error);
            }
        });
    }
}
