/*
 * Looks up the download URL for commands by calling GetCommandDownloadAddress with the platform
 * fixed to android. It passes the URL to a DataCallback as a one-element list. Unlike the loaders
 * that pass a relative path, this one gives HttpRequester a full absolute URL. Transport errors, a
 * false success flag and unreadable JSON all go to callback.onError through the adapter's onError.
 */
package com.example.Command.network;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.R;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取下载地址
 */
public class DownloadAddressLoader {
    public static void loadDownloadAddress(final Context context, final DataCallback callback){
        String address = "http://api.service.example/GetDateServices.asmx/GetDate?method=GetCommandDownloadAddress&plateform=android";
        HttpRequester requester = new HttpRequester(context);
        requester.get(address, true, false, false, new ResultCallback.ResultCallbackAdapter() {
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
                        // data must be a JSON object holding command_downloadUrl. An array or a
                        // missing key throws JSONException, which is reported as DATA_ERROR.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String downloadUrl = dataObject.getString("command_downloadUrl");
                        List<String> resultData = new ArrayList<String>();
                        resultData.add(downloadUrl);
                        callback.onList(resultData);
                    }else{
                        // errorCode is not read here, so any false flag produces the generic
                        // load-error message.
                        onError(NetworkReasonEnums.RETURNFALSE, context.getString(R.string.str_data_load_error));
                    }
                } catch (Exception e) {
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }
}
