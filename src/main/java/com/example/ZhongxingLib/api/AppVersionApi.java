/*
 * Asks the server whether an app version is the latest and returns the answer as IsLastAppVersion
 * entries. The query carries appName, the fixed platform "android" and version. When "success" is
 * true, the "data" array is deserialized with Gson, its first entry is persisted through
 * AppVersionStore, and the whole list goes to callback.onList. A false flag is reported as an
 * empty list, not as an error.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.example.ZhongxingLib.entity.IsLastAppVersion;
import com.example.ZhongxingLib.utils.AppVersionStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppVersionApi {

    /**
     * 获取版本信息
     *
     * @param context
     * @param appName
     * @param version
     * @param callback
     */
    public static void checkLastAppVersion(final Context context, String appName, String version,
                                            final DataCallback callback) {

        // appName and version are inserted by String.format exactly as given, with no URL
        // encoding.
        String url = String.format("http://vip.tracker.example/GetDateServices.asmx/getIsLastAppVersion?appName=%s&platform=android&version=%s",
                appName, version);

        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, false, true, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    boolean result = jsonObject.getBoolean("success");
                    if (result) {

                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        List<IsLastAppVersion> data = new ArrayList<>();
                        Gson gson = new Gson();
                        Type type = new TypeToken<Collection<IsLastAppVersion>>() {
                        }.getType();
                        data = gson.fromJson(dataArray.toString(), type);

                        // Only the first element is stored. An empty array skips the store but
                        // still reaches onList.
                        if (data.size() > 0) {
                            IsLastAppVersion isLastAppVersion = data.get(0);

                            AppVersionStore.saveAppVersion(context, isLastAppVersion);
                        }
                        callback.onList(data);
                    } else {
                        callback.onList(new ArrayList<IsLastAppVersion>());
                    }
                } catch (Exception e) {
                    // On a parse exception the stack trace is printed and neither onList nor
                    // onError is invoked.
                    e.printStackTrace();
                }
            }

            // Transport-level failures from HttpRequester are forwarded unchanged.
            @Override
            public void onError(NetworkReasonEnums reason, String error) {
                callback.onError(reason, error);
            }
        });
    }


}
