/*
 * Loads the account tree under a given custom id and keeps the last id that loaded successfully in
 * private SharedPreferences. getId and saveId share one preference file named after the package
 * and the key "id". fetchCustomTree saves customId only after the server reports success, so getId
 * returns the most recent id that worked. The reply's "data" array is parsed into Bean objects and
 * passed to onList. Failures are forwarded as onError.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback.ResultCallbackAdapter;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.Bean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号树 API.
 */
public class CustomTreeApi {
	/**
	 * Returns the saved id, or "5" when nothing has been saved yet.
	 */
	public static String getId(Context context){
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return pref.getString("id", "5");
	}
	
	/**
	 * commit writes synchronously and its boolean result is ignored. A later call with another id
	 * overwrites the previous value.
	 */
	public static void saveId(Context context, String id){
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("id", id);
		editor.commit();
	}
	
	public static void fetchCustomTree(final Context context, final String customId, final DataCallback callback){
		final String methodName = "GetCustomTreeById";
		// customId is appended as is, with no URL encoding.
		String method = "/GetDateServices.asmx/GetDate?method=" + methodName +"&id=" + customId;
		new HttpRequester(context).get(method, true, false, false, new ResultCallbackAdapter() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject json = new JSONObject(result);
						// A missing "success" key throws here, so nothing is saved and DATA_ERROR
						// is reported.
						boolean success = json.getBoolean("success");
						if(success){
							//成功后保存ID，下次使用
							saveId(context, customId);
							// customId has already been saved at this point, so a missing "data"
							// array or a parse failure below still leaves it stored.
							JSONArray jsonArray = json.getJSONArray("data");
							String data = jsonArray.toString();
							List<Bean> list = parseCustomTreeList(data);
							callback.onList(list);
						}else{
							// A failure reply without "errorCode" throws here and is reported as
							// DATA_ERROR.
							String errorCode = json.getString("errorCode");
							String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
							if(TextUtils.isEmpty(errorMessage)){
								errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
							}
							this.onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
						}
					} catch (Exception e) {
						this.onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
						e.printStackTrace();
					}
				}

				@Override
				public void onError(NetworkReasonEnums networkReasonEnums, String erroMessage) {
					callback.onError(networkReasonEnums, erroMessage);
				} 
		
		});
		
	}
	
	/**
	 * Converts the array text to Bean objects using a Collection type token. Errors propagate to
	 * onSuccess's catch block.
	 */
	private static List<Bean> parseCustomTreeList(String data) {
		try {
			Type type = new TypeToken<Collection<Bean>>() {
			}.getType();
			Gson gson = new Gson();
			List<Bean> list = null;
			list = gson.fromJson(data, type);
			return list;
		}catch (Exception e){
			throw e;
		}
	}
}
