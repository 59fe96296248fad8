/*
 * Fetches the results of one sent command through the GetCommandResults server method and returns
 * them to a DataCallback. The SendCommandEntity describing the request supplies macid and cmdNo
 * for the query. Afterwards its macid, cmd, param, pwd and sendTime are copied onto the first
 * parsed result. org.json checks the success flag, and Gson turns the data array into
 * SendCommandEntity objects. Transport errors, a false flag and parse failures all reach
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
import com.example.Command.entity.SendCommandEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 命令发送结果数据加载
 */
public class CommandResultLoader {
    public static void loadCommandResults(final Context context, final SendCommandEntity entity,
                                          final DataCallback callback){
        // Both values are inserted as returned by the entity's getters, with no URL encoding.
        String methodAndParams = String.format("/GetDateServices.asmx/GetDate?method=GetCommandResults&macid=%s&cmdNo=%s",
                entity.getMacid(), entity.getCmdNo());
        HttpRequester requester = new HttpRequester(context);
        requester.get(methodAndParams, true, false, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    if(success){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Gson reads the data array back from its string form. For the Collection
                        // type it builds an ArrayList, which is why the result can be held as a
                        // List.
                        List<SendCommandEntity> data = parseSendCommandEntities(jsonArray.toString());
                        // Only the first entity gets the request's fields; any others are passed
                        // on as parsed. An empty data array makes get(0) throw, and the catch
                        // reports DATA_ERROR without calling onList.
                        SendCommandEntity tempEntity = data.get(0);
                        tempEntity.setMacid(entity.getMacid());
                        tempEntity.setCmd(entity.getCmd());
                        tempEntity.setParam(entity.getParam());
                        tempEntity.setPwd(entity.getPwd());
                        tempEntity.setSendTime(entity.getSendTime());
                        callback.onList(data);
                    }else{
                        // An empty text from ErrorCodeMessages for the server's errorCode falls
                        // back to the generic load-error string.
                        String errorCode = jsonObject.getString("errorCode");
                        String message = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if(TextUtils.isEmpty(message))
                            message = context.getString(R.string.str_data_load_error);
                        onError(NetworkReasonEnums.RETURNFALSE,message);
                    }
                } catch (Exception e) {
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NetworkReasonEnums reason, String message) {
                callback.onError(reason, message);
            }

        });
    }

    /**
     * Gson exceptions, such as JsonSyntaxException for a malformed element, propagate to the catch
     * in onSuccess.
     */
    private static List<SendCommandEntity> parseSendCommandEntities(String json){
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<Collection<SendCommandEntity>>(){}.getType());
        } catch (Exception e) {
            throw e;
        }
    }

}
