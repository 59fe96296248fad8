/*
 * Looks up violation records for a vehicle identification number and returns them as a List of
 * ViolationDetail through callback.onList. Server-side failures, malformed replies and transport
 * errors go to callback.onError; the first two get there through the adapter's own onError.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.service;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.ViolationDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/*
 *
 * 违规查询接口
 */
public class ViolationQueryService {
	public static void queryViolationResult(final Context context, String vinNumber,
											boolean isLoadCache,final DataCallback dataCallback) {
		// vinNumber is inserted without URL encoding, and a null becomes the text null.
		String url = String.format(
				"/GetDateServices.asmx/GetDate?method=VioQueryResult&vINNumber=%s",
				vinNumber);
		HttpRequester httpRequester = new HttpRequester(context);
		// As in VehicleFilesService, isLoadCache is inverted for HttpRequester's third argument.
		httpRequester.get(url, true, !isLoadCache, false, new ResultCallback.ResultCallbackAdapter() {

			@Override
			public void onError(NetworkReasonEnums failReason, String message) {
				dataCallback.onError(failReason, message);
			}

			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jo = new JSONObject(json);
					boolean success = jo.getBoolean("success");
					if (success) {
						List<ViolationDetail> list = null;
						// data must be a JSON array. An empty array gives an empty list, while an
						// object or a missing key throws into the DATA_ERROR branch.
						list = parseViolationDetails(jo.getJSONArray("data").toString());
						dataCallback.onList(list);
					} else {

						String errorCode = jo.getString("errorCode");
						String errorStr = ErrorCodeMessages
								.getErrorMessage(context, errorCode);
						if (TextUtils.isEmpty(errorStr)) {
							errorStr = String.format(
									context.getString(R.string.str_get_fail),
									context.getString(R.string.str_please_try_again));
						}
						onError(NetworkReasonEnums.RETURNFALSE, errorStr);
					}
				} catch (Exception e) {
					onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Gson fills the Collection type token, and any parsing exception propagates to the catch in
	 * onSuccess.
	 */
	private static List<ViolationDetail> parseViolationDetails(String json) {
		List<ViolationDetail> details = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<Collection<ViolationDetail>>() {
			}.getType();
			details = gson.fromJson(json, type);
		} catch (Exception e) {
			throw e;
		}
		return details;
	}
}
