/*
 * Sends one command for a device to the remote GetDate service as a GET request and reports the
 * parsed reply through a DataCallback. send builds the query URL from a SendCommandEntity and
 * hands it to HttpRequester. On success it parses the JSON "data" array with Gson via
 * parseEntities, copies the request fields onto the first returned entity and passes the list to
 * callback.onList. A false "success" flag or a parse failure becomes an onError call carrying a
 * localized message.
 */
package com.example.Command.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.R;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.example.Command.entity.SendCommandEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下发指令
 */
public class CommandSender {
    public static void send(final Context context, SendCommandEntity sendEntity,
                            final DataCallback callback) {
        // A null entity returns before any request is made, so the callback is not invoked in that
        // case.
        if (sendEntity == null) {
            return;
        }

        // The param comes URL-encoded value by value (ContentAct.encodeParam), so only the other fields are encoded here.
        String url = String.format("/GetDateServices.asmx/GetDate?method=SendCommands&macid=%s&cmd=%s&param=%s&pwd=%s&sendTime=%s",
                Uri.encode(sendEntity.getMacid()), Uri.encode(sendEntity.getCmd()), sendEntity.getParam(),
                Uri.encode(sendEntity.getPwd()), Uri.encode(sendEntity.getSendTime()));
        // A final copy lets the anonymous callback read the request fields when the asynchronous
        // reply arrives.
        final SendCommandEntity finalSendEntity = sendEntity;
        new HttpRequester(context).get(url, true, false, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The entities come from the server reply, and callers read result fields
                        // such as the return message from them. The request fields are then
                        // restored from finalSendEntity below.
                        List<SendCommandEntity> entities = parseEntities(data.toString());
                        SendCommandEntity entity = entities.get(0);
                        entity.setMacid(finalSendEntity.getMacid());
                        entity.setCmd(finalSendEntity.getCmd());
                        entity.setParam(finalSendEntity.getParam());
                        entity.setPwd(finalSendEntity.getPwd());
                        entity.setSendTime(finalSendEntity.getSendTime());
                        callback.onList(entities);
                    } else {
                        // The error code is mapped to localized text. An unknown code gives an
                        // empty message and falls back to the generic load-error string.
                        String errorCode = jsonObject.getString("errorCode");
                        String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = context.getString(R.string.str_data_load_error);
                        }
                        onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
                    }
                } catch (Exception e) {
                    // Any JSON or parse exception, including a missing "success" or "data" key, is
                    // reported as DATA_ERROR with the format-error string.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }

            // The failure paths above and HttpRequester's own failures all arrive here and are
            // forwarded unchanged to the caller's callback.
            @Override
            public void onError(NetworkReasonEnums reason, String error) {
                callback.onError(reason, error);
            }
        });
    }

    /**
     * Deserializes a JSON array into a list of entities, using a TypeToken to carry the generic
     * Collection type. Exceptions propagate to the catch block in send.
     */
    private static List<SendCommandEntity> parseEntities(String json) {
        List<SendCommandEntity> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<Collection<SendCommandEntity>>() {
            }.getType());
        } catch (Exception e) {
            throw e;
        }
        return list;
    }
}
