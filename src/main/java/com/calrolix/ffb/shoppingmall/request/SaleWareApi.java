/*
 * Fetches a single sale ware for a user and a ware id and returns it as one
 * EquipmentAccessSaoeWare object rather than a list. The GET goes through HttpRequester, the
 * response is parsed on a newly started Thread, and parseSaleWare binds the data object with Gson.
 * Success reaches callback.onSuccess. Server refusals and malformed responses reach
 * callback.onError with RETURNFALSE or DATA_ERROR.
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
import com.calrolix.ffb.shoppingmall.entity.EquipmentAccessSaoeWare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SaleWareApi {
    public static void getSaleWare(final Context context, String userId, int wareId, final DataCallback  callback) {
        // wareId is an int formatted with %s, which gives its decimal text; userId "u1" and wareId
        // 12 produce ...&userId=u1&wareId=12.
        String url = String.format("/GetDateServices.asmx/GetDate?method=GetSaleWare&userId=%s&wareId=%s", userId, wareId);
        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true,false,false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, final String message) {
                callback.onError(reason,message);
            }

            @Override
            public void onSuccess(final String result) {

                // Parsing and every callback from this point run on the new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                EquipmentAccessSaoeWare dataObject = parseSaleWare(jsonData.toString());
                                // This endpoint delivers a single object through onSuccess, so
                                // callers must handle that callback rather than onList.
                                callback.onSuccess(dataObject);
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
                }).start();
            }
        });
    }

    /**
     * Returns the bound object itself. Any Gson exception is rethrown so the Runnable's catch maps
     * it to DATA_ERROR.
     */
    private static EquipmentAccessSaoeWare parseSaleWare(String json) {
        EquipmentAccessSaoeWare dataObject;
        try {

            Gson gson = new Gson();
            Type type = new TypeToken<EquipmentAccessSaoeWare>() {
            }.getType();
            dataObject = gson.fromJson(json, type);
        } catch (Exception e) {
            throw e;
        }
        return dataObject;
    }
}
