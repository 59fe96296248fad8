/*
 * Fetches one page of a customer's registered vehicles and delivers it as a single
 * BaseFactsVehicleFile through callback.onSuccess, unlike the list-based services, which use
 * onList. Server-reported failures, malformed JSON and transport errors all reach
 * callback.onError; the first two pass through the adapter's own onError override.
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
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.BaseFactsVehicleFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 账户车辆信息
 */
public class VehicleFilesService {
    public static void queryVehicleFiles(final Context context, String custid, int ppage,
                                         int currentPage, boolean isLoadCache, final DataCallback callback) {
        // ppage and currentPage are ints printed through %s, so a ppage of 10 and a currentPage of
        // 2 produce ppage=10&currentPage=2; custid is inserted without encoding.
        String url = String.format(
                "/GetDateServices.asmx/GetDate?method=VioGetVehicleFiles&custid=%s&ppage=%s&currentPage=%s",
                custid, ppage, currentPage);
        HttpRequester httpRequester = new HttpRequester(context);
        // isLoadCache is inverted before it reaches HttpRequester, so passing true sends false in
        // the third position, which is the value the other services pass there.
        httpRequester.get(url, true, !isLoadCache, false,new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums failReason,
                                String message) {
                callback.onError(failReason, message);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jo = new JSONObject(json);
                    boolean success = jo.getBoolean("success");
                    if (success) {
                        BaseFactsVehicleFile baseFactsVehicleFile = null;
                        // data must be a JSON object; an array or a missing key throws and is
                        // reported as DATA_ERROR.
                        baseFactsVehicleFile = parseVehicleFile(jo.getJSONObject("data").toString());
                        callback.onSuccess(baseFactsVehicleFile);
                    } else {
                        String errorCode = jo.getString("errorCode");
                        String errorStr = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if (TextUtils.isEmpty(errorStr)) {
                            errorStr = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        }
                        // This goes through the adapter's onError override, which forwards to
                        // callback.onError.
                        onError(NetworkReasonEnums.RETURNFALSE, errorStr);
                    }
                } catch (Exception e) {
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gson maps each matching key onto a new BaseFactsVehicleFile, and any parsing exception
     * propagates to the catch in onSuccess.
     */
    private static BaseFactsVehicleFile parseVehicleFile(String json) {
        BaseFactsVehicleFile baseFactsVehicleFile = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseFactsVehicleFile>() {
            }.getType();
            baseFactsVehicleFile = gson.fromJson(json, type);
        } catch (Exception e) {
            throw e;
        }
        return baseFactsVehicleFile;
    }
}
