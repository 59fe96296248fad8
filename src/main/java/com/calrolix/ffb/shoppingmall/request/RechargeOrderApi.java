/*
 * Places a recharge order through the GetDate web service and returns the created order, with its
 * payment details decoded, as a one-element list. placeRechargeOrder builds the query from the
 * PlaceAnOrder fields, and the response is parsed on a newly started Thread. parseRechargeOrder
 * decodes the data object into DataAndPlaceOrder, then decodes its Data string a second time into
 * a Payment. Success goes to callback.onList; refusals and parse failures go to callback.onError.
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
import com.calrolix.ffb.shoppingmall.entity.DataAndPlaceOrder;
import com.calrolix.ffb.shoppingmall.entity.Payment;
import com.calrolix.ffb.shoppingmall.entity.PlaceAnOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RechargeOrderApi {
    public static void placeRechargeOrder(final Context context, PlaceAnOrder order, final DataCallback callback) {
        // Overwrites the caller's payType before the URL is built. Whatever the caller set is
        // replaced by APP, both in the query and in the passed object.
        order.payType = "APP";

        // Fields are formatted with %s, so a null field becomes the text null in the query. For
        // example, count 1 and wareId 5 give ...count=1&wareId=5...&payType=APP.
        String method = String.format("/GetDateServices.asmx/GetDate?method=RechargePlaceAnOrder&count=%s&wareId=%s&accountId=%s&payAppId=%s&payType=%s",
                order.count, order.wareId, order.accountId, order.payAppId, order.payType);
        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(method, true,false,false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, final String message) {
                callback.onError(reason,message);
            }

            @Override
            public void onSuccess(final String result) {
                // From here on the callback is invoked on the new thread, not on the one that
                // delivered the response.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.getBoolean("success")) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");

                                List<DataAndPlaceOrder> datumList = parseRechargeOrder(jsonData.toString());
                                callback.onList(datumList);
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

    private static List<DataAndPlaceOrder> parseRechargeOrder(String json) {
        List<DataAndPlaceOrder> datumList = new ArrayList<DataAndPlaceOrder>();
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<DataAndPlaceOrder>() {
            }.getType();
            DataAndPlaceOrder data = gson.fromJson(json, type);

            // the Data field holds the payment details as a nested JSON string
            if (data!=null&&!TextUtils.isEmpty(data.Data)){
                // The second parse runs only when Data has text; otherwise payment is left as the
                // entity sets it. A malformed Data string makes Gson throw, and that reaches the
                // Runnable's catch as DATA_ERROR.
                Type listPayment = new TypeToken<Payment>() {
                }.getType();
                Payment payment = gson.fromJson(data.Data, listPayment);

                data.payment=payment;
            }

            // The list has one element, the decoded order.
            datumList.add(data);
        } catch (Exception e) {
            throw e;
        }
        return datumList;
    }

}
