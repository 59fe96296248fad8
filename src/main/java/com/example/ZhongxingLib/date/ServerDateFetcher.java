/*
 * Sends a GET request naming a server method and reports the outcome through a DataCallback. The
 * response body must be JSON with a boolean success field. Success is passed on as onList with
 * null, and a false flag becomes an error message looked up from the errorCode field.
 */
package com.example.ZhongxingLib.date;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.example.ZhongxingLib.R;

import org.json.JSONObject;

public class ServerDateFetcher {

    public static void fetchDate(final Context context, final String method, final DataCallback callback) {
        String relativeUrl = String.format("/GetDateServices.asmx/GetDate?method=%s", method);
        HttpRequester requester = new HttpRequester(context);
        requester.get(relativeUrl, true, true, false, new ResultCallback.ResultCallbackAdapter() {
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
                        callback.onList(null);
                    } else {
                        String errorCode = json.getString("errorCode");
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        // When no message is known for the code, a generic retry message is built
                        // from string resources.
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = String.format(context.getString(R.string.str_get_fail),
                                    context.getString(R.string.str_please_try_again));
                        }
                        // Calls this adapter's own onError, which forwards to the caller's
                        // callback, so every failure path ends in the same place.
                        onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing success or errorCode field lands here and is
                    // reported as DATA_ERROR.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }
}
