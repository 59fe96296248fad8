/*
 * Asks the server to bind one or more device ids at a given level and reports only whether it
 * worked. The shared reply pattern applies: a success flag gives an empty list to the callback, a
 * false flag gives RETURNFALSE with a message looked up by errorCode, and parse failures give
 * DATA_ERROR.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 绑定设备接口
 */
public class BindEquipmentApi {
    /**
     * 绑定设备.
     *
     * @param context
     * @param level 绑定级别
     * @param ids 要绑定的设备id
     */
    public static void bindEquipment(final Context context, String level, String ids, final DataCallback callback) {
        // level and ids go in unencoded. If ids holds several values, their separator must be
        // URL-safe in the form the server expects.
        String url = String.format("/GetDateServices.asmx/GetDate?method=BindingEquipment&level=%s&ids=%s", level, ids);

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
                        // Any data field in the reply is ignored. Success is signalled with an
                        // empty, non-null list.
                        List<String> list = new ArrayList<>();
                        callback.onSuccess(list);
                    } else {
                        String errorCode = jb.getString("errorCode");
                        // The fallback message below covers codes that have no mapped text.
                        String msg = ErrorCodeMessages.getErrorMessage(context, errorCode);
                        if(TextUtils.isEmpty(msg))
                            msg = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                        // Uses the adapter's onError, so this ends in callback.onError with
                        // RETURNFALSE.
                        onError(NetworkReasonEnums.RETURNFALSE, msg);
                    }
                } catch (Exception e) {
                    // Also catches exceptions from callback.onSuccess and reports them as a data
                    // format error.
                    onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                    e.printStackTrace();
                }
            }
        });
    }
}
