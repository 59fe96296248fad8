/*
 * Fetches the list of sale wares offered to a user and delivers it as a list of Goods. The GET
 * goes through NetRequest, called with the same arguments the other request classes pass to
 * HttpRequester. The response is parsed directly in onSuccess. A true success flag sends the data
 * array through parseSaleWareList to callback.onList; otherwise the error code or the parse
 * failure becomes a callback.onError call.
 */
package com.calrolix.ffb.shoppingmall.request;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.Goods;
import com.calrolix.ffb.shoppingmall.net.base.NetRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleWareListApi {
    public static void getSaleWareList(final Context context, String userId, final DataCallback callback) {
        // userId is inserted as given; for example, "9" gives ...&userId=9.
        String url = String.format("/GetDateServices.asmx/GetDate?method=GetSaleWareList&userId=%s", userId);

        NetRequest httpRequester = new NetRequest(context);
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
                        // data must be an array here. An object or a missing key makes
                        // getJSONArray throw, and that is reported as DATA_ERROR.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<Goods> goodsList = parseSaleWareList(jsonArray.toString());
                        callback.onList(goodsList);
                    } else {
                        String errorCode = jsonObject.getString("errorCode");
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        // A null or an empty lookup falls back to the generic message built from
                        // str_get_fail and str_please_try_again.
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
     * Gson binds the array text to Goods elements. Failures are rethrown so that onSuccess reports
     * them.
     */
    private static List<Goods> parseSaleWareList(String json) {
        List<Goods> goodsList;
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<Collection<Goods>>() {
            }.getType();
            goodsList = gson.fromJson(json, listType);
        } catch (Exception e) {
            throw e;
        }
        return goodsList;
    }
}
