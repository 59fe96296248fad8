/*
 * Fetches one page of bills from the GetDate web service and returns them as a list of Billing
 * through a DataCallback. getBills puts index and size in the query, HttpRequester performs the
 * GET, and the adapter unwraps the response envelope. A true success flag sends the data array
 * through parseBills to callback.onList. A false flag or an unparseable body ends in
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
import com.calrolix.ffb.shoppingmall.entity.Billing;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingApi {
    public static void getBills(final Context context, String index, String size, final DataCallback callback) {

        // index and size are passed as strings and inserted verbatim; for example, index "2" and
        // size "20" give ...&index=2&size=20.
        String method = String.format("/GetDateServices.asmx/GetDate?method=GetBill&index=%s&size=%s", index,size);

        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(method, true,false,false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String message) {
                // Both network failures and the failure branches in onSuccess end here.
                callback.onError(reason, message);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<Billing> billings = parseBills(jsonArray.toString());
                        callback.onList(billings);

                    } else {
                        // getString throws when errorCode is absent, so a refusal without a code
                        // becomes a DATA_ERROR report.
                        String errorCode = jsonObject.getString("errorCode");
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        }

                        // onError resolves to the adapter's own override, so the message is
                        // forwarded to the caller's callback.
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
     * Gson binds the array text to a list of Billing. A parse exception is rethrown so that the
     * catch in onSuccess reports it.
     */
    private static List<Billing> parseBills(String json) {
        List<Billing> billings;
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<Collection<Billing>>() {
            }.getType();
            billings = gson.fromJson(json, listType);
        } catch (Exception e) {
            throw e;
        }
        return billings;
    }
}
