/*
 * Fetches a user's notify-alarm settings over HTTP and hands them to a DataCallback as a
 * one-element list. The request path is built from type, and the anonymous adapter passes
 * transport errors straight to the caller. A successful response is parsed on a new background
 * thread. There the JSON success flag decides between building one UserNotifyAlarmInfo and
 * reporting a localized error. parseAcceptWarns turns the AcceptWarns array into a list of
 * strings, and every failure path ends in the adapter's onError, which relays to the caller's
 * callback.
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
import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class UserNotifyAlarmLoader
{

    public static void loadUserNotifyAlarmInfo(final Context context, boolean showLoading, String type, final DataCallback callback)
    {
        // type is inserted into the query string through %s as is, without URL encoding; a null
        // type produces the literal text null.
        final String urlGetUserNotifyAlarmInfo = String.format("/GetDateServices.asmx/GetDate?method=GetUserNotifyAlarmInfo&type=%s", type);

        new HttpRequester(context).get(urlGetUserNotifyAlarmInfo, true, showLoading, false, new ResultCallback.ResultCallbackAdapter()
        {


            @Override
            public void onError(NetworkReasonEnums reason, String msg)
            {
                callback.onError(reason, msg);
            }

            @Override
            public void onSuccess(final String response)
            {
                // Parsing runs on a new thread, so callback.onList and the parse-time
                // callback.onError calls are invoked from that background thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            JSONObject jsonRoot = new JSONObject(response);
                            // getBoolean throws if success is missing or not boolean, which
                            // reaches the catch below as DATA_ERROR rather than RETURNFALSE.
                            boolean success = jsonRoot.getBoolean("success");
                            if (success)
                            {
                                JSONObject jsonObject = jsonRoot.getJSONObject("data");

                                String TelephoneNumber = jsonObject.getString("TelephoneNumber");
                                String Balance = jsonObject.getString("Balance");

                                String IsOpen = jsonObject.getString("IsOpen");
                                String IsLowerOpen = jsonObject.getString("IsLowerOpen");

                                // The array is serialized back to text so that parseAcceptWarns
                                // can turn it into strings with Gson; a missing AcceptWarns key
                                // throws and is reported as a data-format error.
                                String AcceptWarns = jsonObject.getJSONArray("AcceptWarns").toString();
                                List<String> acceptWarnList = parseAcceptWarns(AcceptWarns);

                                // The object is built with empty strings and a null list, and the
                                // assignments that follow fill in the five fields from the
                                // response.
                                UserNotifyAlarmInfo userNotifyAlarmInfo = new UserNotifyAlarmInfo("", "", "", "", null);
                                userNotifyAlarmInfo.Balance = Balance;
                                userNotifyAlarmInfo.TelephoneNumber = TelephoneNumber;
                                userNotifyAlarmInfo.IsOpen = IsOpen;
                                userNotifyAlarmInfo.IsLowerOpen = IsLowerOpen;
                                userNotifyAlarmInfo.AcceptWarns = acceptWarnList;


                                List<UserNotifyAlarmInfo> userNotifyAlarmInfoList = new ArrayList<>();
                                userNotifyAlarmInfoList.add(userNotifyAlarmInfo);

                                callback.onList(userNotifyAlarmInfoList);
                            } else {
                                String errorCode = jsonRoot.getString("errorCode");
                                String errorMsg = ErrorCodeMessages.getErrorMessage(context, errorCode);
                                // When no message is mapped for errorCode, a generic get-failed
                                // text with a please-try-again hint is formatted instead.
                                if(TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
                                }
                                // This calls the enclosing adapter's onError, which forwards to
                                // callback.onError.
                                onError(NetworkReasonEnums.RETURNFALSE, errorMsg);
                            }
                        } catch (Exception e) {
                            onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * Deserializes a JSON array of strings, for example ["a","b"] into a two-element list; Gson
     * builds an ArrayList for the Collection type, so the result fits the List return, and parse
     * exceptions propagate to the caller's catch.
     */
    private static List<String> parseAcceptWarns(String json)
    {
        try
        {
            Gson gson = new Gson();
            Type type = new TypeToken<Collection<String>>() {
            }.getType();
            List<String> acceptWarnList = gson.fromJson(json, type);
            return acceptWarnList;
        } catch (Exception e) {
            throw e;
        }
    }


}
