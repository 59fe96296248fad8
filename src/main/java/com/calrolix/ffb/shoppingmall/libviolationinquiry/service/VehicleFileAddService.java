/*
 * Registers a vehicle for a customer account with the data service. The plate, engine number, VIN
 * and city from a DrivingLicense go into a GET query together with the customer id. The reply's
 * success flag decides between callback.onList(null) and callback.onError. Server-reported
 * failures, unreadable JSON and transport errors all end in callback.onError; the first two get
 * there by calling the adapter's own onError.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.DrivingLicense;

import org.json.JSONObject;

/**
 * 账户车辆添加接口实体
 *
 */

public class VehicleFileAddService {
    /*
     * 车辆添加接口
     */
    public static void addVehicleFiles(final Context context, DrivingLicense drivingLicense, String custid, final DataCallback callback) {
        // drivingLicense must be non-null. The plate number is URL-encoded; the other values go
        // into the query string as given, so they should already be URL-safe.
        String plateNumber = Uri.encode(drivingLicense.getPlateNumber());
        String engineNumber = drivingLicense.getEngineNumber();
        String vINNumber = drivingLicense.getvINNumber();
        String city = drivingLicense.getCity();
        // custid is also inserted unencoded, and a null becomes the text null. A plate containing
        // Chinese characters, for example, is sent as percent-escaped UTF-8, while the city is
        // sent exactly as given.
        String url = String.format("/GetDateServices.asmx/GetDate?method=AppAddVehicleFiles&plateNumber=%s&engineNumber=%s&vINNumber=%s&city=%s&custid=%s",
                plateNumber, engineNumber, vINNumber, city, custid);
        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true, false, false, new ResultCallback.ResultCallbackAdapter() {

            @Override
            public void onError(NetworkReasonEnums failReason, String message) {
                callback.onError(failReason, message);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jo = new JSONObject(json);
                    // A reply without a boolean success field throws here and is reported as
                    // DATA_ERROR.
                    boolean success = jo.getBoolean("success");
                    if (success) {
                        // Success carries no payload; the presenter listens on onList, which receives null.
                        callback.onList(null);
                    } else {
                        // getString throws if errorCode is absent, so a failure reply that carries
                        // no code ends as DATA_ERROR instead of RETURNFALSE.
                        String errorCode = jo.getString("errorCode");
                        String errorStr = ErrorCodeMessages
                                .getErrorMessage(context, errorCode);
                        // When the code has no known text, a generic message is built from two
                        // string resources instead.
                        if (TextUtils.isEmpty(errorStr)) {
                            errorStr = String.format(
                                    context.getString(R.string.str_get_fail),
                                    context.getString(R.string.str_please_try_again));
                        }
                        onError(NetworkReasonEnums.RETURNFALSE, errorStr);
                    }
                } catch (Exception e) {
                    onError(NetworkReasonEnums.DATA_ERROR,
                            context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }

        });
    }
}
