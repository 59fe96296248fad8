/*
 * Loads the command tree list for a type id from getJsonTreeByUserType and hands it to a
 * DataCallback as JsonTreeByUserType objects. The single argument is URL encoded and sent as
 * mactypeId. org.json checks the success flag and extracts data, and Gson maps the array to
 * objects. Failures of any kind pass through the adapter's onError to callback.onError. Server
 * error codes are turned into text by ErrorCodeMessages.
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
import com.example.Command.entity.JsonTreeByUserType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取命令树列表数据
 */
public class JsonTreeLoader {
    /**
     * 按设备类型加载命令树列表
     */
    public static void loadJsonTree(final Context context, String userId, final DataCallback callback){
        String urlAndParams = null;
        try {
            // URLEncoder uses form encoding, so a space becomes a plus sign: "a b" is sent as
            // "a+b", where Uri.encode would give "a%20b". The parameter named userId is placed
            // under the key mactypeId.
            urlAndParams = String.format("/GetDateServices.asmx/GetDate?method=getJsonTreeByUserType&mactypeId=%s", URLEncoder.encode(userId,"UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequester requester = new HttpRequester(context);
        requester.get(urlAndParams, true, false, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason,String message){
                callback.onError(reason, message);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if(success){
                        // data must be a JSON array. An empty array yields an empty list, which is
                        // still delivered through onList.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<JsonTreeByUserType> data = parseJsonTreeList(jsonArray.toString());
                        callback.onList(data);
                    }else{
                        // If ErrorCodeMessages has no text for the server's errorCode, the generic
                        // load-error string is used.
                        String errorCode = jsonObject.getString("errorCode");
                        String message = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if(TextUtils.isEmpty(message))
                            message = context.getString(R.string.str_data_load_error);
                        onError(NetworkReasonEnums.RETURNFALSE,message);
                    }
                } catch (Exception e) {
                    // Covers missing keys, wrong JSON types and Gson errors raised by
                    // parseJsonTreeList.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gson builds an ArrayList for the Collection type. Any parse exception propagates to the
     * catch in onSuccess, which reports DATA_ERROR.
     */
    private static List<JsonTreeByUserType> parseJsonTreeList(String json){
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<Collection<JsonTreeByUserType>>(){}.getType());
        } catch (Exception e) {
            throw e;
        }
    }


}
