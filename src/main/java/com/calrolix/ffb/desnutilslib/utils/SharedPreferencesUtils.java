package com.calrolix.ffb.desnutilslib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以包名命名的配置文件（LoginUtils 写的同一个文件）
 */
public class SharedPreferencesUtils {

    private final SharedPreferences preferences;

    private SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
