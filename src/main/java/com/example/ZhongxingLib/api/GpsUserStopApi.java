/*
 * Fetches the list of stopped vehicles for a sort id, map type and language from the GetDate
 * service. The request and reply follow the same envelope as the other list calls. A true
 * "success" flag leads to Gson parsing of the "data" array into GpsUserStopList objects and a call
 * to onList. A false flag or any parse problem leads to onError with RETURNFALSE or DATA_ERROR.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback.ResultCallbackAdapter;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.GpsUserStopList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆停车 API.
 */
public class GpsUserStopApi {
	
	public static void fetchGpsUserStopList(final Context context, String sortId, String mapType, String language, final DataCallback callback){
		final String methodName = "GetGpsUserStopList";
		// sortId is sent as "sortid". No value is URL-encoded.
		String method = String.format("/GetDateServices.asmx/GetDate?method=%s&sortid=%s&mapType=%s&language=%s", 
				methodName, sortId, mapType, language);
		new HttpRequester(context).get(method, true, false, false, new ResultCallbackAdapter() {

			@Override
			public void onError(NetworkReasonEnums networkReasonEnums, String erroMessage) {
				callback.onError(networkReasonEnums, erroMessage);
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// Throws JSONException when "success" is missing, which the catch reports as
					// DATA_ERROR.
					boolean success = json.getBoolean("success");
					if(success){
						JSONArray jsonArray = json.getJSONArray("data");
						String data = jsonArray.toString();
						// An empty array gives an empty list to onList.
						List<GpsUserStopList> list = parseGpsUserStopList(data);
						callback.onList(list);
					}else{
						// Throws if the failure reply has no "errorCode", which leads to
						// DATA_ERROR.
						String errorCode = json.getString("errorCode");
						String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
						if(TextUtils.isEmpty(errorMessage)){
							// Fallback message when ErrorCodeMessages returns nothing for the
							// code.
							errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
						}
						this.onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
					}
				} catch (Exception e) {
					this.onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Turns the array text into GpsUserStopList objects. Any exception is rethrown to onSuccess's
	 * catch block.
	 */
	private static List<GpsUserStopList> parseGpsUserStopList(String data) {
		try {
			Type type = new TypeToken<Collection<GpsUserStopList>>() {
			}.getType();
			Gson gson = new Gson();
			List<GpsUserStopList> list = null;
			list = gson.fromJson(data, type);
			return list;
		}catch (Exception e){
			throw e;
		}
	}
}
