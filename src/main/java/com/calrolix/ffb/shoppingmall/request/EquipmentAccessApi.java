/*
 * Looks up the equipment-access sale ware for a user and a machine name and delivers it as a
 * one-element list. Once HttpRequester's GET succeeds, parsing runs on a newly started Thread.
 * Because of that, callback.onList and the error callbacks from that path run on that thread, not
 * on the thread that called onSuccess. The data field is an object rather than an array, so
 * parseEquipmentAccessSaoeWare binds it to a single EquipmentAccessSaoeWare and wraps it in a
 * list.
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
import com.calrolix.ffb.shoppingmall.entity.EquipmentAccessSaoeWare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EquipmentAccessApi {
    public static void getEquipmentAccessSaoeWare(final Context context, String userId, String macName, final DataCallback callback) {
        // Both values go into the query string as given; for example, userId "7" and macName "A1"
        // produce ...&userId=7&macName=A1.
        String url = String.format("/GetDateServices.asmx/GetDate?method=GetEquipmentAccessSaoeWare&userId=%s&macName=%s", userId, macName);
        HttpRequester httpRequester = new HttpRequester(context);

        httpRequester.get(url, true,false,false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, final String message) {
                callback.onError(reason,message);
            }

            @Override
            public void onSuccess(final String result) {
                // Parsing moves onto a new thread, so callers must not assume their callback runs
                // on the main thread for this path.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getBoolean("success")) {
                                // data is read as an object here. An array in that position makes
                                // getJSONObject throw, and it is reported as DATA_ERROR.
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                List<EquipmentAccessSaoeWare> dataObject = parseEquipmentAccessSaoeWare(jsonData.toString());
                                callback.onList(dataObject);
                            } else {
                                String errorCode = jsonObject.getString("errorCode");
                                String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                                if (TextUtils.isEmpty(errorMessage)) {
                                    errorMessage = String.format(context.getString(R.string.str_get_fail),context.getString(R.string.str_please_try_again));
                                }
                                // Inside the Runnable, onError refers to the enclosing adapter's
                                // override, which forwards to the caller's callback.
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
     * Returns a list that holds the one parsed object. Gson failures are rethrown to the
     * Runnable's catch.
     */
    private static List<EquipmentAccessSaoeWare> parseEquipmentAccessSaoeWare(String json) {
        List<EquipmentAccessSaoeWare> wares=new ArrayList<EquipmentAccessSaoeWare>();
        try {

            Gson gson = new Gson();
            Type type = new TypeToken<EquipmentAccessSaoeWare>() {
            }.getType();
            EquipmentAccessSaoeWare dataObject = gson.fromJson(json, type);
            wares.add(dataObject);
        } catch (Exception e) {
            throw e;
        }
        return wares;
    }
}
