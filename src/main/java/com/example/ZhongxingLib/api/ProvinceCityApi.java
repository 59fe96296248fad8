/*
 * Downloads the province and city list as XML, caches the raw text and hands it to the caller as a
 * stream. loadProvinceCities accepts a reply only when it contains both "<root>" and "</root>". An
 * accepted reply is stored in DataCache under "provinceCity", then wrapped by toInputStream into a
 * one-element list for callback.onList. Any other reply is reported as DATA_ERROR.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.desnutilslib.util.DataCache;
import com.example.ZhongxingLib.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市列表
 */
public class ProvinceCityApi {

    /**
     * xml格式
     *
     * @param str
     * @return
     */
    public static InputStream toInputStream(String str) {

        // Returns null for a null, empty or whitespace-only string. Otherwise it returns a stream
        // over the string's bytes in the platform default charset.
        InputStream input = null;
        if (str != null && !str.trim().equals("")) {
            try {
                input = new ByteArrayInputStream(str.getBytes());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return input;
    }

    /**
     * 获取省市区
     *
     * @param context
     * @param callback
     */
    public static void loadProvinceCities(final Context context,
                                              final DataCallback callback) {
        String url = "/GetDateServices.asmx/GetDate?method=GetProvinceAllList&dataFormats=xml";
        HttpRequester httpRequester = new HttpRequester(context);
        httpRequester.get(url, false, false, true, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(String response) {
                // A substring test, not XML parsing: both tags anywhere in the text are enough to
                // pass.
                if (response.trim().contains("<root>")
                        && response.trim().contains("</root>")) {

                    // The lifetime argument is 7 * 24 * 60 * 60 = 604800, the number of seconds in
                    // seven days.
                    DataCache.get(context).put("provinceCity", response,
                            7 * 24 * 60 * 60);

                    List<InputStream> data = new ArrayList<>();
                    data.add(toInputStream(response));

                    callback.onList(data);
                } else {
                    callback.onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                }
            }

            @Override
            public void onError(NetworkReasonEnums reason, String error) {
                callback.onError(reason, error);
            }
        });
    }
}
