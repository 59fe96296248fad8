/*
 * Fetches recharge packages and returns them as a flat list of strings. The reply's "data" array
 * is read as a nested array of strings, and only its first inner array is passed to
 * callback.onList. A false "success" flag becomes a RETURNFALSE error with a localized message.
 * Malformed JSON becomes DATA_ERROR. Both go through the adapter's onError.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值套餐
 */
public class RechargePackageApi {


    public static void getRechargePackages(final Context context, final DataCallback callback) {

        String url = String.format("/GetDateServices.asmx/GetDate?method=GetRechargePackage");
        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true, false, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    boolean result = jsonObject.getBoolean("success");
                    if (result) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // Example: data [["p1","p2"],["p3"]] yields [p1, p2]. An empty data []
                        // yields [] without calling the parser.
                        List<String> data = dataArray.length() == 0 ? new ArrayList<String>() : parseStringLists(dataArray.toString()).get(0);

                        callback.onList(data);

                    } else {

                        // getString throws when "errorCode" is absent, which lands in the catch
                        // below as DATA_ERROR.
                        String errorCode = jsonObject.getString("errorCode");
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if (TextUtils.isEmpty(errorMessage)) {

                            // Fallback message used when the error code has no localized text.
                            errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        }

                        onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
                    }
                } catch (Exception e) {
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

    /**
     * Gson parse of a JSON array of string arrays into nested lists, using a TypeToken for the
     * generic type. Exceptions reach the catch in onSuccess.
     */
    private static List<List<String>> parseStringLists(String switchs) {

        List<List<String>> resultList = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Collection<List<String>>>() {
            }.getType();
            resultList = gson.fromJson(switchs, type);
        } catch (Exception ex) {
            throw ex;
        }

        return resultList;
    }
}
