/*
 * Queries the state of an order from the GetDate web service and hands it back as a single-string
 * list. The response's data object is read directly with org.json, without Gson. Its state value
 * is wrapped in a list and passed to callback.onList. A false success flag or a malformed body is
 * reported through callback.onError.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExpendStateApi {
    public static void getExpendState(final Context context, String orderId, final DataCallback callback) {
        // orderId is inserted verbatim; for example, "1001" gives ...&orderId=1001.
        String url = String.format("/GetDateServices.asmx/GetDate?method=GetExpendState&orderId=%s",  orderId);
        HttpRequester httpRequester = new HttpRequester(context);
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
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // getString throws when data has no state key, so such a response ends as
                        // DATA_ERROR instead of an empty list.
                        String state = jsonData.getString("state");
                        // The wrapper list lets the result travel through the same onList callback
                        // the list endpoints use. It always has exactly one element.
                        List<String> mStates=new ArrayList<String>();
                        mStates.add(state);
                        callback.onList(mStates);
                    } else {
                        String errorCode = jsonObject.getString("errorCode");
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        }
                        // Routed through the adapter's onError, so server refusals reach the
                        // caller with the RETURNFALSE reason.
                        onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
                    }
                } catch (Exception e) {
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }

}
