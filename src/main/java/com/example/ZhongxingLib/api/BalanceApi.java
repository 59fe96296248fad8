/*
 * Requests the balance list for an app name from the GetDate web service and hands it to a
 * DataCallback. fetchBalance builds the query and HttpRequester performs the GET. The adapter's
 * onSuccess then reads the JSON envelope. A true "success" flag sends the parsed "data" array to
 * onList, and every other outcome becomes an onError call. Failures found inside onSuccess go
 * through the adapter's own onError, so they reach the caller's callback the same way network
 * errors do.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback.ResultCallbackAdapter;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.Balance;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 余额 API.
 */
public class BalanceApi {

	/**
	 * 获取余额列表.
	 * 
	 * @param context the context
	 * @param appName the app name
	 * @param callback the callback
	 */
	public static void fetchBalance(final Context context, String appName, final DataCallback callback){
		final String methodName = "GetBalance";
		// Only appName is percent-encoded by Uri.encode, so "my app" is sent as "my%20app". The
		// method name is a fixed literal.
		String method = String.format("/GetDateServices.asmx/GetDate?method=%s&appName=%s", methodName, Uri.encode(appName));
		new HttpRequester(context).get(method, true, false, false, new ResultCallbackAdapter() {

			@Override
			public void onError(NetworkReasonEnums networkReasonEnums, String erroMessage) {
				callback.onError(networkReasonEnums, erroMessage);
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// A missing or non-boolean "success" key throws JSONException here, which the
					// catch below turns into DATA_ERROR.
					boolean success = json.getBoolean("success");
					if(success){
						JSONArray jsonArray = json.getJSONArray("data");
						String data = jsonArray.toString();
						// An empty "data" array yields an empty list for onList. A missing "data"
						// key throws and ends in DATA_ERROR.
						List<Balance> list = parseBalanceList(data);
						callback.onList(list);
					}else{
						String errorCode = json.getString("errorCode");
						String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
						// A null or empty lookup result falls back to a generic localized failure
						// text built from two string resources.
						if(TextUtils.isEmpty(errorMessage)){
							errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
						}
						this.onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
					}
				} catch (Exception e) {
					// Exceptions thrown by callback.onList are caught here too, so they are
					// reported as DATA_ERROR after the list was already delivered.
					this.onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
					e.printStackTrace();
				}
				
			}
		});
		
	}

	
	/**
	 * Deserializes the JSON array text using a Collection type token. Any Gson exception is
	 * rethrown to the caller's catch block.
	 */
	private static List<Balance> parseBalanceList(String data) {
		try {
			Type type = new TypeToken<Collection<Balance>>() {
			}.getType();
			Gson gson = new Gson();
			List<Balance> list = null;
			list = gson.fromJson(data, type);
			return list;
		}catch (Exception e){
			throw e;
		}
	}
}
