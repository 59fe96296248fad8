/*
 * Saves the user's personal alarm notification settings, a notification type plus the accepted
 * warnings, and reports success or failure to a DataCallback. Unlike the sibling APIs, the caller
 * chooses whether the requester shows a loading dialog. Reply parsing runs on a new thread. A true
 * success flag calls onSuccess(null), and a false flag or bad JSON ends in onError.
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

import org.json.JSONObject;

/**
 * 设置通知信息的接口
 */
public class SetNotifyAlarmApi {
    /**
     * 保存个性通知信息
     *
     * @param context     上下文对象
     * @param type        通知方式
     * @param acceptWarns 要设置的通知信息
     * @param isShowDialog 是否显示加载进度框
     */
    public static void setUserNotifyAlarmInfo(final Context context, String type, String acceptWarns, boolean isShowDialog, final DataCallback callback) {
        // type and acceptWarns go in unencoded. If acceptWarns holds a list, its separators must
        // be URL-safe.
        String url = String.format("/GetDateServices.asmx/GetDate?method=SetUserNotifyAlarmInfo&type=%s&acceptWarns=%s", type, acceptWarns);

        HttpRequester requester = new HttpRequester(context);
        // isShowDialog fills the third argument, where the other APIs here pass false.
        requester.get(url, true, isShowDialog, false, new ResultCallback.ResultCallbackAdapter() {
            @Override
            public void onSuccess(final String o) {
                // The reply is parsed off the requester's callback thread, so the DataCallback is
                // invoked from this new thread after a reply arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jb = new JSONObject(o);
                              /** success 成功与否标志位
                               *  data 主体数据 json格式
                               *  errorCode 错误代码
                               */
                            boolean success = jb.getBoolean("success");
                            if (success) {
                                callback.onSuccess(null);
                            } else {
                                String errorCode = jb.getString("errorCode");
                                // An empty or null lookup result is replaced by the generic
                                // failure text below.
                                String msg = ErrorCodeMessages.getErrorMessage(context, errorCode);
                                if(TextUtils.isEmpty(msg))
                                    msg = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                                // Runnable has no onError, so this resolves to the enclosing
                                // adapter's onError and reaches callback.onError from the worker
                                // thread.
                                onError(NetworkReasonEnums.RETURNFALSE, msg);
                            }
                        } catch (Exception e) {
                            // Malformed replies and exceptions from callback.onSuccess both end
                            // here as DATA_ERROR.
                            onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                            e.printStackTrace();
                        }
                    }
                }).start();

            }

            @Override
            public void onError(NetworkReasonEnums networkReasonEnums, String s) {
                callback.onError(networkReasonEnums, s);
            }
        });
    }
}
