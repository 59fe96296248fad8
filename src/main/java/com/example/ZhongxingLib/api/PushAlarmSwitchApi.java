/*
 * Loads the names of the push-alarm switches and returns them as one map with every name set to
 * "0". getPushAlarmSwitch passes allowRefresh straight to HttpRequester. Each reply is parsed on a
 * new thread, so callback.onList and callback.onError run on that worker thread. With a true
 * "success" flag the list holds at most one map, built from the first inner array of "data". A
 * false flag or a parse failure goes through the adapter's onError to callback.onError.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.example.ZhongxingLib.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置推送
 */
public class PushAlarmSwitchApi {

    /**
     * 推送设置
     *
     * @param context
     * @param allowRefresh
     * @param callback
     */
    public static void getPushAlarmSwitch(final Context context, boolean allowRefresh,
                                          final DataCallback callback) {

        String url = "/GetDateServices.asmx/GetDate?method=GetPushAlarmSwitch";
        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true, allowRefresh, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(final String response) {

                // Parsing runs off the thread that delivered the response. Callers receive their
                // callbacks on this new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            boolean result = jsonObject.getBoolean("success");
                            if (result) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                List<Map<String, String>> data = new ArrayList<>();
                                // A "data" array holding a single null serializes as "[null]". It
                                // is treated as empty and yields an empty list without calling the
                                // parser.
                                if (!dataArray.toString().equals("[null]")) {
                                    List<List<String>> datasParse = parseStringLists(dataArray.toString());
                                    if (datasParse.size() > 0) {
                                        // Example: data [["a","b"],["c"]] gives one map {a=0,
                                        // b=0}. Inner arrays after the first are ignored, and
                                        // duplicate names collapse into one key.
                                        List<String> switchs = datasParse.get(0);
                                        Map<String, String> switchsMap = new HashMap<>();
                                        for (String sw : switchs) {
                                            // The array's strings become keys. No switch value is
                                            // read from the reply, so each starts at "0".
                                            switchsMap.put(sw, "0");
                                        }
                                        data.add(switchsMap);
                                    }
                                }

                                callback.onList(data);
                            } else {

                                String errorCode = jsonObject.getString("errorCode");
                                String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
                                if (TextUtils.isEmpty(errorMessage)) {

                                    errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                                }

                                // Resolves to the adapter's onError, since the Runnable declares
                                // none, so the error reaches callback.onError.
                                onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
                            }
                        } catch (Exception e) {

                            // Covers bad JSON, missing "success", "data" or "errorCode" keys, and
                            // Gson failures.
                            onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));

                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onError(NetworkReasonEnums reason, String error) {
                callback.onError(reason, error);
            }
        });
    }

    /**
     * 解析推送数据
     *
     * @param switchs
     * @return
     */
    private static List<List<String>> parseStringLists(String switchs) {

        List<List<String>> resultList = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Collection<List<String>>>() {
            }.getType();
            resultList = gson.fromJson(switchs, type);
        } catch (Exception ex) {
            throw ex;
        }

        return resultList;
    }

}
