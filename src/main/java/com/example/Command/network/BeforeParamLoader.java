/*
 * Asks the server's GetBeforeParam method for a parameter of one command on one device and reports
 * it to a DataCallback. HttpRequester delivers the response body to an adapter whose onSuccess
 * parses it with org.json. Every failure ends in the adapter's own onError, which forwards to
 * callback.onError. That covers a transport error, a false success flag and malformed JSON. On
 * success the callback gets a list holding either the first data element or nothing.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取 GetBeforeParam 接口返回的命令参数
 */
public class BeforeParamLoader {
    public static void loadBeforeParam(final Context context, String macId, String cmdNo, final DataCallback callback){
        // macId and cmdNo go into the query string as given, with no URL encoding, and cmdNo is
        // sent under the key describe.
        String methodAndParams = String.format("/GetDateServices.asmx/GetDate?method=GetBeforeParam&macid=%s&describe=%s",
                macId, cmdNo);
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
                    // A false flag reads errorCode and maps it through ErrorCodeMessages. An empty
                    // mapped message falls back to the generic load-error string. The return stops
                    // onList from also running.
                    if(!success){
                        String errorCode = jsonObject.getString("errorCode");
                        String message = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if(TextUtils.isEmpty(message))
                            message = context.getString(R.string.str_data_load_error);
                        onError(NetworkReasonEnums.RETURNFALSE,message);
                        return;
                    }
                    // Only element 0 is used, and the cast requires it to be a JSON string. Any
                    // other type throws ClassCastException, which the catch reports as DATA_ERROR.
                    // An empty string, like an empty array, gives an empty list.
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if(dataArray.length() > 0){
                        String data = (String) dataArray.opt(0);
                        if(!TextUtils.isEmpty(data)){
                            List<String> resultData = new ArrayList<String>();
                            resultData.add(data);
                            callback.onList(resultData);
                            return;
                        }
                    }
                    callback.onList(new ArrayList<String>());
                } catch (Exception e) {
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }
}
