/*
 * Supplies user type configurations and province-city data, preferring locally cached copies and
 * falling back to network loads. Results go to a RegionCallback. Cached data is delivered
 * synchronously before the method returns, while network results arrive through the fetching APIs'
 * DataCallback, whose list or error is forwarded unchanged.
 */
package com.example.ZhongxingLib.region;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnutilslib.util.DataCache;
import com.example.ZhongxingLib.api.ProvinceCityApi;
import com.example.ZhongxingLib.api.UserTypeConfigs;
import com.example.ZhongxingLib.entity.UserTypeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegionLoader {

    public interface RegionCallback {
        void onSuccess(List<?> data);
        void onFailure(NetworkReasonEnums reason, String message);
    }

    public static void loadUserTypeConfigs(Context context, final RegionCallback callback) {
        long start = System.currentTimeMillis();
        List<HashMap<String, UserTypeConfig>> cached = UserTypeConfigs.getCachedUserTypeConfigs(context);
        System.out.print(System.currentTimeMillis() - start);
        long cacheTime = UserTypeConfigs.getSavedTime(context);
        long currentTime = System.currentTimeMillis();
        // 1000·60·60·24 is 86,400,000 ms, which fits in an int before widening to long.
        long oneDayMillis = 1000 * 60 * 60 * 24;
        // Refetches when the cache is older than a day, is empty, or its first map has no entries;
        // otherwise the cached list is returned as is.
        if (currentTime - cacheTime > oneDayMillis || cached.size() <= 0 || cached.get(0).size() <= 0) {
            UserTypeConfigs.fetchUserTypeConfigs(context, new DataCallback.DataCallbackAdapter() {
                @Override
                public void onError(NetworkReasonEnums reason, String message) {
                    callback.onFailure(reason, message);
                }

                @Override
                public void onList(List list) {
                    callback.onSuccess(list);
                }
            });
        } else {
            callback.onSuccess(cached);
        }
    }

    public static void loadProvinceCity(Context context, final RegionCallback callback) {
        // Any non-empty cached string skips the network entirely.
        String cacheData = DataCache.getInstance(context).getString("provinceCity");
        if (!TextUtils.isEmpty(cacheData)) {
            // The cached result is a two-element list: the value from
            // ProvinceCityApi.toInputStream, followed by the raw cached string.
            List<Object> result = new ArrayList<>();
            result.add(ProvinceCityApi.toInputStream(cacheData));
            result.add(cacheData);
            callback.onSuccess(result);
        } else {
            ProvinceCityApi.loadProvinceCities(context, new DataCallback.DataCallbackAdapter() {
                @Override
                public void onError(NetworkReasonEnums reason, String message) {
                    callback.onFailure(reason, message);
                }

                @Override
                public void onList(List list) {
                    callback.onSuccess(list);
                }
            });
        }
    }
}
