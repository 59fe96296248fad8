/*
 * Looks up the vehicle owner record for a macid through the GetDate service. When "success" is
 * true, the reply's "data" object is parsed into a GpsUserFullNameAndPlateNumber. That object is
 * delivered as the only element of a list through onList. Error codes from the server, malformed
 * JSON and parse failures all reach the caller's callback through the adapter's onError.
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
import com.example.ZhongxingLib.entity.GpsUserFullNameAndPlateNumber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 车辆信息 API.
 */
public class GpsUserInfoApi {
	public static void fetchGpsUserInfo(final Context context, String macid, final DataCallback callback){
		final String methodName = "GetGpsUserByMacId";
		// macid is inserted into the query without encoding.
		String method = String.format("/GetDateServices.asmx/GetDate?method=%s&macid=%s", methodName, macid);
		new HttpRequester(context).get(method, true, false, false, new ResultCallbackAdapter() {

			@Override
			public void onError(NetworkReasonEnums networkReasonEnums, String erroMessage) {
				callback.onError(networkReasonEnums, erroMessage);
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// A reply without a boolean "success" throws here and is reported as
					// DATA_ERROR.
					boolean success = json.getBoolean("success");
					if(success){
						// Expects an object, not an array. Any other shape throws and ends in
						// DATA_ERROR.
						JSONObject jsonObject = json.getJSONObject("data");
						String data = jsonObject.toString();
						GpsUserFullNameAndPlateNumber gpsUserInfo = parseGpsUserInfo(data);
						// Wraps the single record so a successful call always delivers a
						// one-element list.
						List<GpsUserFullNameAndPlateNumber> list = new ArrayList<>();
						list.add(gpsUserInfo);
						callback.onList(list);
					}else{
						String errorCode = json.getString("errorCode");
						String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
						if(TextUtils.isEmpty(errorMessage)){
							// Used when ErrorCodeMessages has no text for the returned code.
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
	 * Parses one object with Gson. Exceptions are rethrown to the caller's catch block.
	 */
	private static GpsUserFullNameAndPlateNumber parseGpsUserInfo(String data) {
		try {
			Type type = new TypeToken<GpsUserFullNameAndPlateNumber>() {
			}.getType();
			Gson gson = new Gson();
			GpsUserFullNameAndPlateNumber bean = null;
			bean = gson.fromJson(data, type);
			return bean;
		}catch (Exception e){
			throw e;
		}
	}
}
