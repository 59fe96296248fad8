/*
 * Stores one IsLastAppVersion as Gson JSON in the isLastAppVersion preferences file and reads it
 * back. saveAppVersion replaces the stored copy with a synchronous commit, and loadAppVersion
 * rebuilds the object from that text.
 */
package com.example.ZhongxingLib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.ZhongxingLib.entity.IsLastAppVersion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AppVersionStore {

    public static IsLastAppVersion loadAppVersion(Context context) {
        // Starting from a new instance means an empty store or a parse failure returns a default
        // object instead of null.
        IsLastAppVersion isLastAppVersions = new IsLastAppVersion();
        SharedPreferences sp = context.getSharedPreferences("isLastAppVersion",
                Context.MODE_PRIVATE);
        String jsonString = sp.getString("isLastAppVersion", null);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                Gson gson = new Gson();
                Type accountListType = new TypeToken<IsLastAppVersion>() {
                }.getType();
                isLastAppVersions = gson.fromJson(jsonString, accountListType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isLastAppVersions;
    }

    public static void saveAppVersion(Context context, IsLastAppVersion appVersion) {
        Gson gson = new Gson();
        // The whole object is stored as one JSON string, so each save overwrites every earlier
        // field.
        String jsonString = gson.toJson(appVersion);
        SharedPreferences sp = context.getSharedPreferences("isLastAppVersion",

                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isLastAppVersion", jsonString);
        editor.commit();
    }


}
