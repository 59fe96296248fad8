package com.calrolix.ffb.desnutilslib.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.example.DXSocketLib.cache.ACache;

import org.json.JSONArray;

/**
 * 带有效期的缓存，存放在 ACache 的 "DataCache" 目录（值前加 ACache 读取的时间头）
 */
public class DataCache {

    private final ACache cache;

    private DataCache(Context context) {
        cache = ACache.getNamedCache(context, "DataCache");
    }

    public static DataCache get(Context context) {
        return new DataCache(context);
    }

    public static DataCache getInstance(Context context) {
        return get(context);
    }

    /** @param saveTime 有效期，单位秒 */
    public void put(String key, String value, int saveTime) {
        cache.put(key, String.format("%013d-%d ", System.currentTimeMillis(), saveTime) + value);
    }

    /** 过期或没有时返回 null */
    public String getString(String key) {
        return cache.getAsString(key);
    }

    public void putJSONArray(String key, JSONArray value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public JSONArray getAsJSONArray(String key) {
        try {
            String json = getString(key);
            return json == null ? null : new JSONArray(json);
        } catch (Exception e) {
            return null;
        }
    }

    public void putParcelable(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        cache.put(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        parcel.recycle();
    }

    public Object getParcelable(String key, Parcelable.Creator<?> creator) {
        String data = getString(key);
        if (data == null) {
            return null;
        }
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        Object value = creator.createFromParcel(parcel);
        parcel.recycle();
        return value;
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
