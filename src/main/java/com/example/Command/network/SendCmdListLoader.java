/*
 * Loads the list of commands sent to one device from GetSendCmdList and passes it to a
 * DataCallback as SendCmdRecord objects. macId is URL encoded with UTF-8 form encoding before it
 * goes into the path. The caller's isMain flag is passed through to HttpRequester.get. org.json
 * checks the success flag and reads data, and Gson maps the array. All failures reach
 * callback.onError through the adapter's onError.
 */
package com.example.Command.network;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.R;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.example.Command.entity.SendCmdRecord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *发送命令列表加载
 */
public class SendCmdListLoader {
    public static void loadSendCmdList(final Context context, String macId, boolean isMain, final DataCallback callback){
        String methodAndParams = null;
        try {
            // Form encoding turns spaces into plus signs, so "a b" is sent as "a+b".
            methodAndParams = String.format("/GetDateServices.asmx/GetDate?method=GetSendCmdList&macid=%s",
                    URLEncoder.encode(macId,"UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        HttpRequester requester = new HttpRequester(context);
        // isMain goes into get's third argument unchanged; the other loaders here put a fixed
        // value or a derived flag in that slot.
        requester.get(methodAndParams, true,isMain, false, new ResultCallback.ResultCallbackAdapter() {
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
                        // An empty data array yields an empty list delivered through onList.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<SendCmdRecord> data = parseSendCmdRecords(jsonArray.toString());
                        callback.onList(data);
                    }else{
                        // When ErrorCodeMessages has no text for errorCode, the generic load-error
                        // string is used.
                        String errorCode = jsonObject.getString("errorCode");
                        String message = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if(TextUtils.isEmpty(message))
                            message = context.getString(R.string.str_data_load_error);
                        onError(NetworkReasonEnums.RETURNFALSE,message);
                    }
                } catch (Exception e) {
                    // Any missing key, wrong JSON type or Gson error from parseSendCmdRecords is
                    // reported as DATA_ERROR.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gson returns an ArrayList for the Collection type. Parse exceptions propagate to onSuccess's
     * catch.
     */
    private static List<SendCmdRecord> parseSendCmdRecords(String json){
        try {
            Gson gson = new Gson();
            return gson.fromJson(json,new TypeToken<Collection<SendCmdRecord>>(){}.getType());
        } catch (Exception e) {
            throw e;
        }
    }


}
