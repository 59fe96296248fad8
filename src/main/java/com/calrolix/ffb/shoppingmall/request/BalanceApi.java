/*
 * Requests the balance list for an app name from the GetDate web service and delivers it through a
 * DataCallback. getBalances builds the query URL and hands it to HttpRequester, and the adapter
 * then unwraps the JSON envelope. When success is true, the data array goes through parseBalances
 * and the list goes to callback.onList; otherwise the errorCode is turned into a display message.
 * Failures from transport, server refusal or parsing all reach the caller as callback.onError with
 * a NetworkReasonEnums reason.
 */
package com.calrolix.ffb.shoppingmall.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.BaseBalance;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceApi {
    public static void getBalances(final Context context, String appName, final DataCallback callback) {
        // appName is URL-encoded into the query string.
        String url = String.format("/GetDateServices.asmx/GetDate?method=CLBGetBalances&appName=%s", Uri.encode(appName));
        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true,false,false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String message) {
                // Transport failures and the failure branches of onSuccess both end here, so the
                // caller sees a single error channel.
                callback.onError(reason, message);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing success key makes getBoolean throw, and that is reported as
                    // DATA_ERROR below rather than as a server refusal.
                    if (jsonObject.getBoolean("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The array is turned back into text so Gson can bind it. An exception
                        // thrown by callback.onList itself is also caught below and reported as
                        // DATA_ERROR.
                        List<BaseBalance> beanList = parseBalances(jsonArray.toString());
                        callback.onList(beanList);
                    } else {
                        String errorCode = jsonObject.getString("errorCode");
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        // TextUtils.isEmpty covers both a null and an empty lookup result. The
                        // fallback inserts str_please_try_again into the str_get_fail format.
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        }
                        onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
                    }
                } catch (Exception e) {
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds a JSON array to a list of BaseBalance. The catch rethrows the exception unchanged, so
     * a malformed array surfaces in onSuccess as DATA_ERROR.
     */
    private static List<BaseBalance> parseBalances(String json) {
        List<BaseBalance> balanceList;
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<Collection<BaseBalance>>() {
            }.getType();
            balanceList = gson.fromJson(json, listType);
        } catch (Exception e) {
            throw e;
        }
        return balanceList;
    }
}
