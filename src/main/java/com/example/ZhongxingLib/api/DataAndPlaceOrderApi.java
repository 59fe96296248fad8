/*
 * Places an order through the GetDate service and returns the order data that the server sends
 * back. fetchDataAndPlaceOrder assembles a query from the fee, device, app name, body, attach and
 * pay-way values, then issues a GET. Unlike most of these request classes, the reply is parsed on
 * a newly started thread. As a result, both onList and the error callbacks run on that background
 * thread rather than on the thread that delivered onSuccess. Server failures and parse errors are
 * forwarded through the adapter's onError.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback.ResultCallbackAdapter;
import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下单 API.
 */
public class DataAndPlaceOrderApi {
	
	/**
	 * 下单并获取订单数据.
	 *
	 * @param context the context
	 * @param totalFee the total fee
	 * @param macid the macid
	 * @param appName the app name
	 * @param body the body
	 * @param attach the attach
	 * @param payWay the pay way
	 * @param callback the callback
	 */
	public static void fetchDataAndPlaceOrder(final Context context, String totalFee,
			String macid, String appName, String body, String attach, String payWay, final DataCallback callback){
		final String methodName = "GetDataAndPlaceOrder";
		// body, appName and attach are URL-encoded. The other values go into the query as given.
		body = LoginUtils.urlEncode(body);//编码
		appName = LoginUtils.urlEncode(appName);
		attach = LoginUtils.urlEncode(attach);
		// Values are substituted in order. For example, totalFee "100" and payWay "1" give
		// "...&totalFee=100&macid=...&payWay=1".
		String method = String.format("/GetDateServices.asmx/GetDate?method=%s&totalFee=%s&macid=%s&appName=%s&body=%s&attach=%s&payWay=%s",
				methodName, totalFee, macid, appName, body, attach, payWay);
		new HttpRequester(context).get(method, true, false, false, new ResultCallbackAdapter() {

			@Override
			public void onError(NetworkReasonEnums networkReasonEnums, String erroMessage) {
				callback.onError(networkReasonEnums, erroMessage);
			}

			@Override
			public void onSuccess(final String result) {
				// Each successful reply starts its own thread. The callback must be prepared to be
				// invoked off the main thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							JSONObject json = new JSONObject(result);
							// A missing "success" key throws JSONException and ends in DATA_ERROR.
							boolean success = json.getBoolean("success");
							if(success){
								JSONArray jsonArray = json.getJSONArray("data"); 
								String data = jsonArray.toString();
								List<DataAndPlaceOrder> list = parseDataAndPlaceOrderList(data);
								// Called on the worker thread. An empty "data" array delivers an
								// empty list.
								callback.onList(list);
							}else{
								String errorCode = json.getString("errorCode");
								String errorMessage = ErrorCodeMessages.getErrorMessage(context, errorCode);
								if(TextUtils.isEmpty(errorMessage)){
									errorMessage = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
								}
								// The unqualified onError resolves to the enclosing adapter's
								// method, because Runnable has none. It forwards RETURNFALSE to
								// the callback.
								onError(NetworkReasonEnums.RETURNFALSE, errorMessage);
							}
						} catch (Exception e) {
							// Also reached when "data" or "errorCode" is missing or the list fails
							// to parse.
							onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		
	}

	/**
	 * Parses the array text into DataAndPlaceOrder objects. Any Gson exception propagates to the
	 * worker thread's catch block.
	 */
	private static List<DataAndPlaceOrder> parseDataAndPlaceOrderList(String data) {
		try {
			Type type = new TypeToken<Collection<DataAndPlaceOrder>>() {
			}.getType();
			Gson gson = new Gson();
			List<DataAndPlaceOrder> list = null;
			list = gson.fromJson(data, type);
			return list;
		}catch (Exception e){
			throw e;
		}
	}
}
