/*
 * Fetches the rechargeable sale ware for a user and returns it as a one-element list of SaleWare
 * through a DataCallback. The response is parsed directly inside onSuccess, on whatever thread
 * HttpRequester invokes it from; no extra thread is started. A true success flag sends the data
 * object through parseRechargeSaleWare to callback.onList. A false flag, a missing key or a Gson
 * failure ends in callback.onError.
 */
package com.calrolix.ffb.shoppingmall.request;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.SaleWare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RechargeSaleWareApi {
    public static void getRechargeSaleWare(final Context context, String userId, final DataCallback callback) {
        // userId goes into the query as given; for example, "42" gives ...&userId=42.
        String url = String.format("/GetDateServices.asmx/GetDate?method=GetRechargeSaleWare&userId=%s", userId);
        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true,false,false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String message) {
                callback.onError(reason, message);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        // data must be an object. getJSONObject throws on an array or a missing
                        // key, and that is reported as DATA_ERROR.
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        List<SaleWare> dataObject = parseRechargeSaleWare(jsonData.toString());
                        // A throw from callback.onList is caught by the same catch and is also
                        // reported as DATA_ERROR.
                        callback.onList(dataObject);
                    } else {
                        String errorCode = jsonObject.getString("errorCode");
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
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
     * Binds one SaleWare from the object text and wraps it in a list. Gson errors are rethrown to
     * the catch in onSuccess.
     */
    private static List<SaleWare> parseRechargeSaleWare(String json) {
        List<SaleWare> rechargeSaleWares = new ArrayList<SaleWare>();
        try {

            Gson gson = new Gson();
            Type type = new TypeToken<SaleWare>() {
            }.getType();
            SaleWare dataObject = gson.fromJson(json, type);
            rechargeSaleWares.add(dataObject);
        } catch (Exception e) {
            throw e;
        }
        return rechargeSaleWares;
    }
}
