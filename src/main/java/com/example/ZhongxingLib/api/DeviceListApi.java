/*
 * Requests the device list for a custom id and map type, passing the caller's isPoi flag to
 * HttpRequester. The reply is handed unparsed to DeviceListParser, and network errors are
 * forwarded to the callback.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback.ResultCallbackAdapter;

/**
 * 设备列表 API.
 */
public class DeviceListApi {
	public static void fetchDeviceList(final Context context, final String customId, String mapType, boolean isPoi, final DataCallback callback){
		final String methodName = "getDeviceListByCustomId";
		String method = "/GetDateServices.asmx/GetDate?method=" + methodName +"&id=" + customId + "&mapType=" + mapType;
		new HttpRequester(context).get(method, true, isPoi, false, new ResultCallbackAdapter() {
				@Override
				public void onSuccess(String result) {
					// All parsing and callback delivery for a successful reply is left to
					// DeviceListParser.
					DeviceListParser.parseDeviceList(context, result, callback);
				}

				@Override
				public void onError(NetworkReasonEnums networkReasonEnums, String erroMessage) {
					callback.onError(networkReasonEnums, erroMessage);
				} 
		
		});
		
	}
}
