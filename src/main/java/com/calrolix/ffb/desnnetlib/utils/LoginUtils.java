/*
 * Keeps the last signed-in User as fastjson text under "lastLoginInfo" in the private preferences
 * file named after the package, alongside an "isLogout" flag. saveLogin writes the record and
 * getLastLogin parses it back. logout removes the record from that file and again through
 * SharedPreferencesUtils. The flag is set only through saveLogoutState and reads true until first
 * saved. urlEncode is a standalone UTF-8 form-encoding helper.
 */
package com.calrolix.ffb.desnnetlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnutilslib.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class LoginUtils {

    public static User getLastLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String jsonStr = sharedPreferences.getString("lastLoginInfo", null);
        Log.d("vivi", "LoginUtils  getLastLogin  " + jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return JSON.parseObject(jsonStr, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when the key is missing or empty, or when parsing throws.
        return null;
    }

    /**
     * Url编码
     */
    public static String urlEncode(String url) {
        // Starts as the input so a failure returns it unchanged; a success turns "a b/c" into
        // "a+b%2Fc".
        String encodeUrl = url;
        try {
            try {
                encodeUrl = URLEncoder.encode(url, "utf-8");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return encodeUrl;
    }

    public static void saveLogin(Context context, User user) {
        Gson gson = new Gson();
        String jsonStr = null;
        jsonStr = JSON.toJSONString(user);

        Log.d("vivi", "LoginUtils  saveLogin  " + jsonStr);
        Log.d("vivi", "jsonStr=" + jsonStr);

        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lastLoginInfo", jsonStr);
        // commit writes synchronously and returns a success flag that is not checked here.
        editor.commit();
    }

    public static void saveLogoutState(Context context,boolean b) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isLogout", b);
        editor.commit();
    }

    public static void clearLastLogin(Context context) {
        // Goes through the SharedPreferencesUtils helper instead of opening the package-named file
        // directly as the other methods do.
        SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance(context);
        preferencesUtils.remove("lastLoginInfo");
    }

    public static boolean isLogout(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to true, so with no saved state the user counts as logged out.
        boolean b = sharedPreferences.getBoolean("isLogout", true);

        return b;
    }

    public static void logout(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes the record from the package-named file, then also through the helper; the
        // isLogout flag is left as it was.
        editor.remove("lastLoginInfo");
        editor.commit();

        clearLastLogin(context);
    }
}
