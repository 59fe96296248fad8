/*
 * Fetches multimedia records from GetMultimediaRecords for a user, a target and a maxTime value,
 * and returns them as MultimediaRecord objects to a DataCallback. Uri.encode escapes each value,
 * so "a b:c" becomes "a%20b%3Ac". Once HttpRequester returns, org.json checks success and pulls
 * out data, and Gson converts the array. Its strings, including the fallback failure message, come
 * from this module's R rather than the network library's.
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
 * 多媒体记录加载器
 * ==================================
 * @see MultimediaRecord
 */
public class MultimediaRecordLoader {
    /**
     * 加载多媒体记录列表
     * @param context 上下文
     * @param userId 用户Id
     * @param maxTime 最大时间
     * @param callback 回调
     */
    public static void loadMultimediaRecords(final Context context, String userId, String target, String maxTime,
                                             final DataCallback callback){
        // userId, target and maxTime are URL encoded before being inserted.
        String methodAndParams = String.format("/GetDateServices.asmx/GetDate?method=GetMultimediaRecords&userId=%s&target=%s&maxTime=%s",
                Uri.encode(userId), Uri.encode(target), Uri.encode(maxTime));
        // A new HttpRequester is made per call, so concurrent loads share no requester state in
        // this class.
        HttpRequester requester = new HttpRequester(context);
        requester.get(methodAndParams, true, false, false, new ResultCallback.ResultCallbackAdapter() {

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
                        // data must be a JSON array. An empty one gives an empty list, which is
                        // still passed to onList.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<MultimediaRecord> data = parseMultimediaRecords(jsonArray.toString());
                        callback.onList(data);
                    }else{
                        // When ErrorCodeMessages yields nothing, str_get_fail is used as a format
                        // string with str_please_try_again as its argument.
                        String errorCode = jsonObject.getString("errorCode");
                        String message = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if(TextUtils.isEmpty(message))
                            message = String.format(context.getString(R.string.str_get_fail),context.getString(R.string.str_please_try_again));
                        onError(NetworkReasonEnums.RETURNFALSE,message);
                    }
                } catch (Exception e) {
                    // Missing keys, wrong JSON types and Gson errors from parseMultimediaRecords
                    // all end here as DATA_ERROR.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gson builds an ArrayList for the Collection type. Exceptions propagate to the caller's
     * catch.
     */
    private static List<MultimediaRecord> parseMultimediaRecords(String json){
        try {
            Gson gson = new Gson();
            return gson.fromJson(json,new TypeToken<Collection<MultimediaRecord>>(){}.getType());
        } catch (Exception e) {
            throw e;
        }
    }

}
