/*
 * Fetches up to pageSize alarm records for one vehicle sortId, starting from minTime for a given
 * map type, and delivers them as a list to a DataCallback. Network errors are forwarded unchanged.
 * A reply whose success flag is false becomes RETURNFALSE with a message looked up by errorCode.
 * Any JSON or Gson failure, including one thrown by the callback, becomes DATA_ERROR.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.AlarmBySortId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * 按sortId查询车辆报警信息的接口
 */
public class AlarmBySortIdApi {
    /**
     * 按sortId查询车辆报警信息.
     *
     * @param context
     * @param sortId     车辆的sortid
     * @param pageSize   查询个数
     * @param minTime 开始时间
     * @param mapType    地图类型
     */
    public static void getAlarmBySortId(final Context context, String sortId, int pageSize, String minTime, String mapType, final DataCallback callback) {
        // The id is sent under the query key sortyId. All four values go in unencoded, so a
        // minTime that contains spaces or other reserved characters must be encoded by the caller.
        String url = String.format("/GetDateServices.asmx/GetDate?method=GetAlarmBySortId&sortyId=%s&pageSize=%s&minTime=%s&mapType=%s", sortId, pageSize, minTime, mapType);

        HttpRequester requester = new HttpRequester(context);
        requester.get(url, true, false, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums networkReasonEnums, String s) {
                callback.onError(networkReasonEnums, s);
            }

            @Override
            public void onSuccess(String o) {
                try {
                    JSONObject jb = new JSONObject(o);
                    /** success 成功与否标志位
                     *  data 主体数据 json格式
                     *  errorCode 错误代码
                     */
                    boolean success = jb.getBoolean("success");
                    if (success) {
                        // Only the data array is handed to Gson, and the other reply fields are
                        // not passed on.
                        List<AlarmBySortId> list = parseAlarmsBySortId(jb.getJSONArray("data").toString());
                        callback.onSuccess(list);
                    } else {
                        String errorCode = jb.getString("errorCode");
                        // An unmapped code gives a null or empty message, and the fallback text
                        // below replaces it.
                        String msg = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if(TextUtils.isEmpty(msg))
                            msg = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        // Calls the adapter's onError above, which forwards to callback.onError.
                        onError(NetworkReasonEnums.RETURNFALSE, msg);
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON, a missing success or data field, or an exception
                    // from callback.onSuccess.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析json
     * @param strData json数据
     * @return 返回list对象
     */
    private static List<AlarmBySortId> parseAlarmsBySortId(String strData) {
        List<AlarmBySortId> list = null;
        try {
            Gson gson = new Gson();
            // Gson returns an ArrayList for a Collection type, which makes the List assignment
            // valid. The input "[]" yields an empty list.
            list = gson.fromJson(strData, new TypeToken<Collection<AlarmBySortId>>() {
            }.getType());
        } catch (Exception e) {
            throw e;
        }
        return list;
    }
}
