/*
 * Persists two kinds of data in SharedPreferences: a CarInfo saved as Gson JSON under the single
 * key carInfo in its own file, and a text value per user kept in a file named after the last
 * logged-in user's ID. Each save replaces the previous value with a synchronous commit; each load
 * reads it back and falls back when nothing usable is stored.
 */
package com.example.ZhongxingLib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.entity.User;
import com.example.ZhongxingLib.entity.CarInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AppPrefs {


    public static void saveCarInfo(Context context, CarInfo carInfo) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(carInfo);
        SharedPreferences sp = context.getSharedPreferences("carInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("carInfo", jsonString);
        editor.commit();
    }


    public static CarInfo loadCarInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("carInfo",
                Context.MODE_PRIVATE);
        String jsonString = sp.getString("carInfo", null);
        // Returns null when nothing was saved, the text is empty, or Gson fails to parse it, so
        // callers must handle null.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<CarInfo>() {}.getType();
                return gson.fromJson(jsonString, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 保存当前用户的值，按用户 ID 与服务地址区分
     */
    public static void saveUserValue(Context context, String value) {
        User user = UserHelper.getLastLogin(context);
        // With no logged-in user nothing is written, and loadUserValue then returns "0".
        if (user == null) {
            return;
        }
        String masterId = "" + user.getUserId();
        SharedPreferences sp = context.getSharedPreferences(masterId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Combining ID and service URL keeps separate values for the same user ID on different
        // servers.
        String key = user.getUserId() + "-" + user.getServiceUrl();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 读取当前用户的值，无用户或无值时返回 "0"
     */
    public static String loadUserValue(Context context) {
        User user = UserHelper.getLastLogin(context);
        if (user == null) {
            return "0";
        }
        String masterId = "" + user.getUserId();
        SharedPreferences sp = context.getSharedPreferences(masterId, Context.MODE_PRIVATE);
        String key = user.getUserId() + "-" + user.getServiceUrl();
        return sp.getString(key, "0");
    }
}
