/*
 * Loads the saved IsLastAppVersion record: Gson parses JSON stored under the key
 * "isLastAppVersion" in the private preferences file of the same name. With no stored text, or
 * when parsing throws, a default-constructed instance is returned.
 */
package com.calrolix.ffb.desnnetlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.entity.IsLastAppVersion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Dictionary;
import java.util.Hashtable;

public class LastAppVersionCache {
    private static Dictionary<String, Object> cache = new Hashtable<String, Object>();

    public static IsLastAppVersion getLastAppVersion(Context context) {
        IsLastAppVersion obj = new IsLastAppVersion();

        SharedPreferences preferences = context.getSharedPreferences("isLastAppVersion", Context.MODE_PRIVATE);
        String jsonStr = preferences.getString("isLastAppVersion", null);

        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                Gson gson = new Gson();
                obj = gson.fromJson(jsonStr, new TypeToken<IsLastAppVersion>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
}
