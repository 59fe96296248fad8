/*
 * Requests unit prices for an app name and turns them into PlatFormUtilizationFee entries for a
 * DataCallback. The JSON response's success flag selects the path. On true, the data array is
 * re-parsed with Gson into ServicePrice objects and only the first object's ServicePrice map is
 * used. On false, an error message is derived from errorCode, and parse failures anywhere in
 * onSuccess are reported as DATA_ERROR through the same forwarding onError.
 */
package com.example.ZhongxingLib.price;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.common.PlatFormUtilizationFee;
import com.example.ZhongxingLib.entity.common.ServicePrice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnitPriceFetcher {

    public static void fetchUnitPrices(final Context context, String appName, final DataCallback callback) {
        // The app name is URL-encoded so characters such as spaces or ampersands cannot break the
        // query string.
        String relativeUrl = String.format("/GetDateServices.asmx/GetDate?method=GetUnitPrices&appName=%s", Uri.encode(appName));
        HttpRequester requester = new HttpRequester(context);
        requester.get(relativeUrl, true, false, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String message) {
                callback.onError(reason, message);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONArray array = json.getJSONArray("data");
                        List<PlatFormUtilizationFee> fees = new ArrayList<>();
                        // Ids are assigned sequentially in the map's iteration order: a map with
                        // two entries yields fees with ids "0" and "1", each carrying its key as
                        // timeKey and its value as feeValue.
                        int index = 0;
                        List<ServicePrice> servicePrices = parseServicePrices(array.toString());
                        // A null or empty price list still reports success, with an empty fee
                        // list.
                        if (servicePrices != null && servicePrices.size() > 0) {
                            for (Map.Entry<String, String> entry : servicePrices.get(0).ServicePrice.entrySet()) {
                                PlatFormUtilizationFee fee = new PlatFormUtilizationFee();
                                fee.platFormUtilizationFeeId = "" + index;
                                fee.timeKey = entry.getKey();
                                fee.feeValue = entry.getValue();
                                fees.add(fee);
                                index++;
                            }
                        }
                        callback.onList(fees);
                    } else {
                        String errorCode = json.getString("errorCode");
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        // Falls back to a generic retry message when the code has no known
                        // message.
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = String.format(context.getString(R.string.str_get_fail),
                                    context.getString(R.string.str_please_try_again));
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
     * Parses a JSON array string into ServicePrice objects; any Gson exception propagates to the
     * catch in onSuccess.
     */
    private static List<ServicePrice> parseServicePrices(String jsonArrayStr) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonArrayStr, new TypeToken<Collection<ServicePrice>>(){}.getType());
        } catch (Exception e) {
            throw e;
        }
    }
}
