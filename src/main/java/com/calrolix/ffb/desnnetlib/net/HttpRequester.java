/*
 * Wraps the inherited sendRequest with GET and download entry points, and both route their
 * listener results through handleResponse. A response is returned raw when isObjectBack is set.
 * Otherwise, with isGotoPersistent, it is parsed as JSON, and a failure with errorCode 403
 * triggers UserLogin.login followed by a repeat of the GET; a password error on that login sends
 * the user to the configured login screen. Transport failures become LOCREASON errors with a
 * localized message. The login screen class is static, so configure sets it once for every
 * instance.
 */
package com.calrolix.ffb.desnnetlib.net;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrolix.ffb.desnnetlib.R;
import com.calrolix.ffb.desnnetlib.net.api.UserLogin;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester extends NetStringRequest {
    /**
     * Shared by all instances; when null, a password error on re-login only shows a toast and
     * closes the current Activity.
     */
    private static Class<?> loginActivity;
    /**
     * Used for string resources, for starting the login screen, and as the Context handed to
     * sendRequest and UserLogin.login; it is closed with finish() when it is an Activity and
     * re-login reports a password error.
     */
    public Context context;


    public HttpRequester(Context contextFake) {
        context=contextFake;
    }


    /**
     * @param baseUrl    基础url
     * @param loginCLass 登录界面（403后重新登录出现密码错误时跳转到此界面，可接受null）
     */
    public static void configure(String baseUrl, Class<?> loginCLass) {
        loginActivity = loginCLass;
        NetStringRequest.baseUrl = baseUrl;

    }

    /**
     * @param isGotoPersistent 值为true 将结果转化为json，遇到403时自动重新登录后再请求
     * @param isObjectBack     是否直接返回原始结果
     */
    public synchronized void download(final String url, final String dir, String append, final boolean isGotoPersistent, boolean isCache, final boolean isObjectBack, final ResultCallback.ResultCallbackAdapter resultCallback) {

        // Download start and progress are ignored; every failure, whatever its exception, is
        // reported with the generic network message.
        sendRequest(context, "DOWNLOAD", url, dir, append, null, isGotoPersistent, isCache, new DownloadListenerAdapter() {


            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onProgress(long current, long count, boolean isDownloading) {
                super.onProgress(current, count, isDownloading);
            }

            @Override
            public void onError(Exception e, String errorMsg) {

                resultCallback.onError(NetworkReasonEnums.LOCREASON, context.getString(R.string.str_network));

            }

            @Override
            public void onSuccess(String result) {
                handleResponse(result, isObjectBack, resultCallback, isGotoPersistent, url);


            }
        });

    }

    /**
     * 对返回的数据进行分类处理
     */
    public void handleResponse(final String result, final boolean isObjectBack, final  ResultCallback.ResultCallbackAdapter requestCallback, final boolean isGotoPersistent, final String url) {
        //如果date为流返回对象本身
        if (isObjectBack) {
            // Raw passthrough with no JSON check, so a 403 body reaches the caller unchanged.
            requestCallback.onSuccess(result);
        } else {
            //如果date为json 将自动转换，然后获取success值在执行，是返回数据的结果后的回调
            if (isGotoPersistent) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString("errorCode") is only evaluated when success is false, so
                    // successful bodies need no errorCode. A missing success key, a missing
                    // errorCode on failure, or a non-JSON body throws JSONException and becomes
                    // DATA_ERROR.
                    if (!(jsonObject.getBoolean("success")) && jsonObject.getString("errorCode").equals("403")) {
                        // The adapter's onSuccess forwards only null or a List to onList, and
                        // UserLogin reports a successful login through onList, which is where the
                        // retry happens.
                        UserLogin.login(context, new DataCallback.DataCallbackAdapter() {
                            @Override
                            public void onError(NetworkReasonEnums networkReasonEnums, String erroMsg) {
                                switch (networkReasonEnums) {
                                    // A password error ends here without calling requestCallback,
                                    // so the original request gets no result.
                                    case PWDERR:
                                        if (loginActivity != null) {
                                            context.startActivity(new Intent(context, loginActivity));
                                            ToastUtils.show(context, context.getString(R.string.userName_psw_erro));
                                            if (context instanceof Activity) {
                                                ((Activity) context).finish();
                                            }
                                        } else {
                                            ToastUtils.show(context, context.getString(R.string.userName_psw_erro));
                                            if (context instanceof Activity) {
                                                ((Activity) context).finish();
                                            }
                                        }
                                        break;
                                    default:
                                        // Other login failures are passed on as the result of the
                                        // original request.
                                        requestCallback.onError(networkReasonEnums, erroMsg);
                                        break;

                                }
                            }

                            // The retry forces isCache to true and isObjectBack to false; it keeps
                            // isGotoPersistent, so another 403 goes through login again.
                            @Override
                            public void onList(List systemEntities) {
                                //登录成功后重新请求数据
                                get(url, isGotoPersistent, true, false, requestCallback);


                            }

                        });
                    } else {
                        // Any other body, including one with success false and a different
                        // errorCode, is passed on as text for the caller to interpret.
                        requestCallback.onSuccess(result);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    requestCallback.onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                }
            } else {
                requestCallback.onSuccess(result);
            }

        }
    }

    /**
     * @param isGotoPersistent 值为true 将结果转化为json，遇到403时自动重新登录后再请求
     * @param isObjectBack     是否是对象返回
     */
    public synchronized void get(final String url, final boolean isGotoPersistent, boolean isCache, final boolean isObjectBack, final ResultCallback.ResultCallbackAdapter resultCallback) {

        // GET passes empty strings where download passes its target dir and append value.
        sendRequest(context, "GET", url, "", "", null, isGotoPersistent, isCache, new DownloadListenerAdapter() {


            @Override
            public void onError(Exception e, String errorMsg) {
                // Only a NetworkErrorException whose message equals the localized disconnect text
                // keeps its own message; everything else gets the generic network message, and
                // both are reported as LOCREASON.
                if (e instanceof NetworkErrorException && errorMsg.equals(context.getString(R.string.str_disconnect))) {
                    resultCallback.onError(NetworkReasonEnums.LOCREASON, errorMsg);
                } else {
                    resultCallback.onError(NetworkReasonEnums.LOCREASON, context.getString(R.string.str_network));
                }

            }

            @Override
            public void onSuccess(String result) {
                handleResponse(result, isObjectBack, resultCallback, isGotoPersistent, url);
            }
        });

    }


}
