/*
 * Fetches the user type configurations from the platform, keys them by name, and keeps a copy in
 * SharedPreferences along with the time it was saved. fetchUserTypeConfigs parses each array
 * element with Gson and gathers them into one map wrapped in a single-element list. It stores that
 * list and then passes it to the callback. getCachedUserTypeConfigs and getSavedTime read the
 * stored copy back without a request. saveUserTypeConfigs can also be called directly to replace
 * it.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback.ResultCallbackAdapter;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.UserTypeConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户型号配置
 */
public class UserTypeConfigs {
    /**
     * 获取用户型号配置
     * @param context
     * @param callback
     */
    @SuppressWarnings("unchecked")
    public static void fetchUserTypeConfigs(final Context context, final DataCallback callback) {
        String url = String.format("/GetDateServices.asmx/GetDate?method=getUserTypeConfig&version=%s", "");/*参数 version 给空*/

        final HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, true, false, false, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(String responStr) {
                try {
                    JSONObject jsonObject = new JSONObject(responStr);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        /*正常*/
                        //用户类型配置文件
                        JSONArray jsonArr = jsonObject.getJSONArray("data");
                        int size = jsonArr.length();
                        HashMap<String, UserTypeConfig> map = new HashMap<String, UserTypeConfig>();
                        List<HashMap<String, UserTypeConfig>> datas = new ArrayList<>();

                        // Each element becomes one map entry keyed by its name, so a later element
                        // with the same name replaces an earlier one. For example, names A, B, A
                        // leave two entries, with A holding the third element.
                        for (int i = 0; i < size; i++) {
                            // An element that is not a JSON object causes a ClassCastException,
                            // which the catch below turns into DATA_ERROR.
                            UserTypeConfig userTypeConfig = parseUserTypeConfig(((JSONObject) jsonArr.opt(i)).toString());
                            map.put(userTypeConfig.name, userTypeConfig);
                        }
                        // The whole result is one HashMap inside a list, so on success datas
                        // always has exactly one element, even when the array is empty.
                        datas.add(map);
                        //存储新的用户型号配置到shareprefence
                        saveUserTypeConfigs(context,datas, System.currentTimeMillis());
                        // Saving happens before the callback, so the cache already holds the new
                        // data when the caller is notified.
                        callback.onSuccess(datas);
                    } else {
                        /*平台返回错误码*/
                        String errorCode = jsonObject.getString("errorCode");
                        //根据errorCode获取失败原因
                        String reason = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        //失败时错误信息显示保护
                        if (TextUtils.isEmpty(reason)) {
                            reason = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        }
                        onError(NetworkReasonEnums.RETURNFALSE, reason);
                    }
                } catch (Exception e) {
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(NetworkReasonEnums networkReasonEnums, String msg) {
                callback.onError(networkReasonEnums, msg);
            }
        });
    }

    /**
     * Turns the stored JSON back into the list-of-maps shape that saveUserTypeConfigs writes. The
     * finally block does nothing, so Gson's parse exceptions reach the caller.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private static List<HashMap<String, UserTypeConfig>> parseUserTypeConfigs(String json) {
        Gson gson = new Gson();
        try {
            Type type = new TypeToken<List<HashMap<String, UserTypeConfig>>>() {
            }.getType();
            return gson.fromJson(json, type);
        } finally {
            //ignore

        }
    }

    /**
     * Gson maps one array element, first turned back into text by toString, onto a UserTypeConfig.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private static UserTypeConfig parseUserTypeConfig(String json) {
        Gson gson = new Gson();
        try {
            Type type = new TypeToken<UserTypeConfig>() {
            }.getType();
            return gson.fromJson(json, type);
        } finally {
            //ignore

        }
    }

    /**
     * 保持用户型号配置到SharedPreferences
     * @param context
     * @param datas     List<HashMap<String, UserTypeConfig>>
     * @param savedTime
     */
    public static void saveUserTypeConfigs(Context context, List<HashMap<String, UserTypeConfig>> datas, long savedTime) {
        Gson gson = new Gson();
        // Gson writes the list as a JSON array holding one object of name-to-config entries, which
        // parseUserTypeConfigs reads back.
        String ss = gson.toJson(datas);//将model转为string类型
        SharedPreferences sp = context.getSharedPreferences("UserTypeConfigs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserTypeConfigs", ss);
        editor.putLong("save", savedTime);
        // commit writes synchronously and returns only once the data is stored, unlike apply.
        editor.commit();
    }

    /**
     * 直接从SharedPreferences中获取用户型号配置
     * @param context
     * @return 返回的是list(原始类型)
     */
    public static List<HashMap<String, UserTypeConfig>> getCachedUserTypeConfigs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserTypeConfigs", Context.MODE_PRIVATE);
        List<HashMap<String, UserTypeConfig>> datas = new ArrayList<>();
        String string = sp.getString("UserTypeConfigs", null);
        // A missing or empty entry skips parsing, and the empty list is returned.
        if (!TextUtils.isEmpty(string)) {
            try {
                //string可能是非法数据，需处理该异常
                datas = parseUserTypeConfigs(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Still the empty list when nothing is stored or the stored text failed to parse.
        return datas;
    }

    public static long getSavedTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserTypeConfigs", Context.MODE_PRIVATE);
        // Zero means nothing has been saved yet; otherwise this is the System.currentTimeMillis
        // value passed in at save time.
        return sp.getLong("save", 0);
    }

}
