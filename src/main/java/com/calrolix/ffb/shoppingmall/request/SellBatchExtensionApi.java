/*
 * Submits a batch extension sale for a set of SIM ids through the GetDate web service and returns
 * the outcome as a one-element list of SellBatchExtensionResult. sellBatchExtension puts the ids,
 * ware id, price and device service into the query, and HttpRequester performs the GET. The
 * response is parsed on a newly started Thread. A true success flag sends the data object through
 * parseSellBatchExtension to callback.onList; refusals and malformed responses go to
 * callback.onError.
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
import com.calrolix.ffb.shoppingmall.entity.SellBatchExtensionResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SellBatchExtensionApi {

    public static void sellBatchExtension(final Context context, String sim_ids, String wareId, String mPrice, String deviceService, final DataCallback callback) {
        // mPrice is sent under the query key Price, and every value is inserted as given. For
        // example, wareId "5" and mPrice "30" give ...&wareId=5&Price=30...
        final String url = String.format("/GetDateServices.asmx/GetDate?method=sellBatchExtension&sim_ids=%s&wareId=%s&Price=%s&deviceService=%s",
                sim_ids,wareId,mPrice,deviceService);

        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true,false,false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, final String message) {
                callback.onError(reason,message);
            }

            @Override
            public void onSuccess(final String result) {
                // Callbacks from this path are invoked on the new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.getBoolean("success")) {
                                // data must be an object. An array or a missing key throws, and
                                // that is reported as DATA_ERROR.
                                JSONObject jsonData = jsonObject.getJSONObject("data");

                                List<SellBatchExtensionResult> datumList = parseSellBatchExtension(jsonData.toString());
                                callback.onList(datumList);
                            } else {
                                String errorCode = jsonObject.getString("errorCode");
                                String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                                if (TextUtils.isEmpty(errorMessage)) {
                                    errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                                }

                                // Forwarded through the adapter's onError, which passes the
                                // RETURNFALSE reason and the message to the caller.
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
     * Wraps the single bound result in a list. Gson exceptions are rethrown to the Runnable's
     * catch.
     */
    private static List<SellBatchExtensionResult> parseSellBatchExtension(String json) {
        List<SellBatchExtensionResult> datumList = new ArrayList<SellBatchExtensionResult>();
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<SellBatchExtensionResult>() {
            }.getType();
            datumList.add((SellBatchExtensionResult) gson.fromJson(json, type));
        } catch (Exception e) {
            throw e;
        }
        return datumList;
    }

}
