/*
 * Lazily created singleton with map helpers: the asset URL of the map page, reading UserInfo from
 * an intent extra, storing the selected device id in preferences and fetching a unique id through
 * CustomTreeApi.
 */
package com.calrolix.ffb.desngooglemapjs.helper;

import android.content.Context;
import android.content.Intent;

import com.calrolix.dynamicload.entity.UserInfo;
import com.example.ZhongxingLib.api.CustomTreeApi;
import com.example.ZhongxingLib.utils.AppPrefs;

public class MapApp {
    /**
     * The query parameter is fixed when the class loads, so the URL stays the same for the life of
     * the process but changes between process starts.
     */
    public final static String MAP_URL = "file:///android_asset/mapv3.html?t=" + System.currentTimeMillis();
    private static MapApp instance;

    private MapApp() {
    }

    public static UserInfo getUserInfo(Context context, Intent intent) {
        // Returns null when the intent carries no "userInfo" extra.
        return (UserInfo) intent.getParcelableExtra("userInfo");
    }

    public static MapApp getInstance() {
        if (instance == null) {
            instance = new MapApp();
        }
        return instance;
    }

    public void saveMacId(Context context, String macId) {
        AppPrefs.saveUserValue(context, macId);
    }

    public static String getUniqueId(Context context) {
        return CustomTreeApi.getId(context);
    }
}
