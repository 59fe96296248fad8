/*
 * Loads voice history for a login and a device from GetVoiceHistory and returns it as
 * MultimediaRecord objects, the same type the multimedia loader uses. Uri.encode escapes loginId,
 * macId and maxTime, and each request asks for a fixed count of 20. Success handling, error
 * mapping and parsing follow the other loaders. org.json reads the flag and data, Gson reads the
 * array, and strings come from this module's R. The adapter's onError is the single route to
 * callback.onError.
 */
package com.example.Command.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.example.Command.R;
import com.example.Command.entity.MultimediaRecord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ==================================
 * 历史录音数据加载
 * ==================================
 */
public class VoiceHistoryLoader {
    public static void loadVoiceHistory(final Context context, String loginId, String macId,
                                        String maxTime, boolean showMain,
                                        final DataCallback callback){
        // Uri.encode turns "a b" into "a%20b". The count is the literal string "20", so the page
        // size can only be changed here.
        String methodAndParams = String.format("/GetDateServices.asmx/GetDate?method=GetVoiceHistory&loingId=%s&macid=%s&minTime=%s&count=%s",
                Uri.encode(loginId), Uri.encode(macId), Uri.encode(maxTime), "20");
        HttpRequester requester = new HttpRequester(context);
        // showMain is negated before use: true passes false to get, and false passes true.
        requester.get(methodAndParams, true, !showMain, false,new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String message) {
                callback.onError(reason, message);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if(success){
                        // An empty data array gives an empty list passed to onList.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<MultimediaRecord> data = parseVoiceRecords(jsonArray.toString());
                        callback.onList(data);
                    }else{
                        String errorCode = jsonObject.getString("errorCode");
                        String message = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        // With no mapped text for errorCode, str_get_fail is formatted with
                        // str_please_try_again as its argument.
                        if(TextUtils.isEmpty(message))
                            message = String.format(context.getString(R.string.str_get_fail),context.getString(R.string.str_please_try_again));
                        onError(NetworkReasonEnums.RETURNFALSE,message);
                    }
                } catch (Exception e) {
                    // Missing keys, wrong types and Gson errors from parseVoiceRecords are all
                    // reported as DATA_ERROR.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Gson builds an ArrayList for the Collection type. Exceptions propagate to the catch in
     * onSuccess.
     */
    private static List<MultimediaRecord> parseVoiceRecords(String json){
        try {
            Gson gson = new Gson();
            return gson.fromJson(json,new TypeToken<Collection<MultimediaRecord>>(){}.getType());
        } catch (Exception e) {
            throw e;
        }
    }

}
