/*
 * Returns the list of supported cities. A non-empty copy in DataCache under the key
 * VioGetSupportCities is served directly; otherwise the list is fetched from the data service and
 * the data array is cached for 86400 seconds. A cache hit answers synchronously on the calling
 * thread, while a network reply answers from within HttpRequester's callback. Both paths parse
 * with parseCities and report through callback.onList or callback.onError.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.service;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.utils.ErrorCodeMessages;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback;
import com.calrolix.ffb.desnutilslib.util.DataCache;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.RegisterCities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 支持城市查询接口，结果缓存一天
*/
public class SupportCitiesService {
	public static void querySupportCities(final Context context, final DataCallback callback) {
		final DataCache cache = DataCache.get(context);

		JSONArray cachedCities = cache.getAsJSONArray("VioGetSupportCities");
		// An empty cached array counts as a miss, so the network is queried again.
		if (cachedCities != null && cachedCities.length() > 0) {
			List<RegisterCities> cities = null;
			try {
				cities = parseCities(cachedCities.toString());
			} catch (Exception e) {
				callback.onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
				// Removing the unreadable entry makes the next call fall through to the network
				// instead of failing the same way.
				cache.remove("VioGetSupportCities");
				e.printStackTrace();
				return;
			}
			callback.onList(cities);
		} else {
			String url = String.format(
					"/GetDateServices.asmx/GetDate?method=VioGetSupportCities");
			HttpRequester httpRequester = new HttpRequester(context);
			httpRequester.get(url, true, false,  false,  new ResultCallback.ResultCallbackAdapter() {

				@Override
				public void onError(NetworkReasonEnums failReason, String message) {
					callback.onError(failReason, message);
				}

				@Override
				public void onSuccess(String json) {
					try {
						JSONObject jo = new JSONObject(json);
						boolean success = jo.getBoolean("success");
						if (success) {
							JSONArray jsonArray = jo.getJSONArray("data");
							// The array is stored before it is parsed, so data that parseCities
							// rejects still sits in the cache; the next call then takes the cache
							// branch, fails again and removes the entry.
							cache.putJSONArray("VioGetSupportCities",  jsonArray,86400);
							List<RegisterCities> list = null;
							list = parseCities(jsonArray.toString());
							callback.onList(list);
						} else {

							String errorCode = jo.getString("errorCode");
							String errorStr = ErrorCodeMessages.getErrorMessage(context, errorCode);
							if (TextUtils.isEmpty(errorStr)) {
								errorStr = String.format(context.getString(R.string.str_get_fail), context.getString(R.string.str_please_try_again));
							}
							// This call goes through the adapter's onError above, which forwards
							// to callback.onError.
							onError(NetworkReasonEnums.RETURNFALSE, errorStr);

						}
					} catch (Exception e) {
						onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
						e.printStackTrace();
					}
				}

			});
		}
	}

	private static List<RegisterCities> parseCities(String json) {
		List<RegisterCities> cities = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<Collection<RegisterCities>>() {}.getType();
			cities = gson.fromJson(json, type);
		} catch (Exception e) {
			throw e;
		}
		return cities;
	}
}
