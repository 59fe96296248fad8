/*
 * Requests a function-delay record for a product and vehicle from the data service and delivers
 * the outcome to a DataCallback. HttpRequester's reply goes to an adapter whose onError forwards
 * to the callback. onSuccess parses the reply on a fresh thread. It reports success through onList
 * with a one-element list, and it reports failure by calling that same onError.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.service;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.SellBatchExtensionResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 *
 * 功能延期接口
 */
public class FunctionDelayService {
    public static void queryFunctionDelay(final Context context, String wareId,
                                 String price,String service , String vinNumber, final DataCallback callback) {
        // The four arguments go into the query string unencoded and in this order; a null argument
        // is printed as the text null.
        String url = String.format(
                "/GetDateServices.asmx/GetDate?method=VioFunctionDelay&wareId=%s&price=%s&deviceService=%s&vINNumber=%s",
                wareId,price,service,vinNumber);
        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true, false,false, new ResultCallback.ResultCallbackAdapter() {

            @Override
            public void onError(NetworkReasonEnums failReason, String message) {
                callback.onError(failReason, message);
            }

            @Override
            public void onSuccess(final String json) {
                // Parsing runs on a new thread, so callback.onList and callback.onError are
                // invoked on that worker thread, not on the thread that delivered onSuccess; any
                // caller that touches views has to switch threads itself.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = new JSONObject(json);
                            // getBoolean throws when success is missing or is not a boolean, and
                            // the catch below reports that as DATA_ERROR.
                            boolean success = jo.getBoolean("success");
                            if (success) {
                                List<SellBatchExtensionResult> list = null;
                                // data must be a JSON object; it is parsed as one
                                // SellBatchExtensionResult and wrapped in a list of size one.
                                list = parseSellBatchResults(jo.getJSONObject("data").toString());
                                callback.onList(list);
                            } else {

                                String errorCode = jo.getString("errorCode");
                                String errorStr = ErrorCodeMessages
                                        .getErrorMessage(context, errorCode);
                                // When the error code has no known message, a generic message is
                                // built from two string resources.
                                if (TextUtils.isEmpty(errorStr)) {
                                    errorStr = String.format(
                                            context.getString(R.string.str_get_fail),
                                            context.getString(R.string.str_please_try_again));

                                }
                                onError(NetworkReasonEnums.RETURNFALSE, errorStr);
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

    private static List<SellBatchExtensionResult> parseSellBatchResults(final String json) {
        List<SellBatchExtensionResult> results = new ArrayList<SellBatchExtensionResult>();
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<SellBatchExtensionResult>() {
            }.getType();
            results.add((SellBatchExtensionResult) gson.fromJson(json, type));
        } catch (Exception e) {
            throw e;
        }
        return results;
    }
}
