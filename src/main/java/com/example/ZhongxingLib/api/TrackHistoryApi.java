/*
 * Downloads a vehicle's track between two times and turns the reply into a list of CarInfo track
 * points. fetchTrackHistory loads the saved car and the last logged-in user into the shared static
 * fields. Those decide which user id the query asks for. The reply is parsed on a new thread: the
 * first "data" element's "Point" string holds semicolon-separated records, and each record holds
 * comma-separated fields. Each record becomes one CarInfo, and the whole list goes to onList from
 * that worker thread.
 */
package com.example.ZhongxingLib.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.desnnetlib.net.ResultCallback.ResultCallbackAdapter;
import com.example.ZhongxingLib.R;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.AppPrefs;
import com.example.ZhongxingLib.utils.UserHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 轨迹回放 API.
 */
public class TrackHistoryApi {
	/**
	 * These static fields are shared across calls. The parsing thread reads a copy of carInfo
	 * taken when its call starts, so a later call does not change the user name set on its points.
	 */
	static User user;
	static CarInfo carInfo;
	/**
	 * 获取车辆历史轨迹.
	 * 
	 * @param context the context
	 * @param from  开始时间
	 * @param to	结束时间
	 * @param mapType the map type
	 * @param callback the callback
	 */
	public static void fetchTrackHistory(final Context context, long from, long to, String mapType, final DataCallback callback){
		// Both fields are overwritten on every call. savedCar pins this call's car for the parsing
		// thread.
		carInfo=AppPrefs.loadCarInfo(context);
		final CarInfo savedCar = carInfo;
        user = UserHelper.getLastLogin(context);
       	 String userId = "";
       	 // When no user is logged in, the method returns and the callback is never
       	 // called.
       	 if(user==null){
       		 return;
       	 }else{
       		 userId = "" + user.getUserId();
       		 // A "USER" login, or no saved car, queries the user's own id. Otherwise, the saved
       		 // car's user_id is used.
       		 if(carInfo==null ||user.getLoginType().equals("USER")){
       			 userId = "" + user.getUserId();
       		 }else{
       			userId = "" + carInfo.getUser_id();
       		 }
       	 }
		// school_id and custid always carry the logged-in user's id. Only userID can switch to the
		// car's owner.
		String method = "/GetDateServices.asmx/GetDate?method=getHistoryMByMUtcNew&option=cn&school_id="+user.getUserId()+"&custid="+user.getUserId()+"&userID="+userId+"&mapType="+mapType+"&from="+from+"&to="+to;
		new HttpRequester(context).get(method, true, false, false, new ResultCallbackAdapter() {

			@Override
			public void onError(NetworkReasonEnums networkReasonEnums, String erroMessage) {
				callback.onError(networkReasonEnums, erroMessage);
			}

			@Override
			public void onSuccess(final String result) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						List<CarInfo> list = new ArrayList<CarInfo>();
					    try {
							JSONObject json = new JSONObject(result);
							// An empty "data" array makes getJSONObject(0) throw, so the result is
							// DATA_ERROR rather than NODATA.
							String point = json.getJSONArray("data").getJSONObject(0).getString("Point");
							if(!TextUtils.isEmpty(point) && !TextUtils.isEmpty(point.substring(0, point.length()))) {
								// Each record is lng,lat,time,speed,heading. For example,
								// "113.9,22.5,1000,5.5,90" gives lng 113.9, lat 22.5, datetime and
								// heart_time 1000, su "5.5" and heading 90.
								String [] points = point.substring(0, point.length()).split(";");
								for (int i = 0; i < points.length; i++) {
									CarInfo trackPoint = new CarInfo();
									trackPoint.setUser_name(savedCar == null ? null : savedCar.getUser_name());
									// A record with fewer than five fields throws here. In that
									// case the whole call reports DATA_ERROR and no partial list
									// is delivered.
									String [] fields = points[i].split(",");
									trackPoint.setLat(Double.valueOf(fields[1]));
									trackPoint.setLng(Double.valueOf(fields[0]));
									trackPoint.setDatetime(Long.valueOf(fields[2]));
									trackPoint.setHeart_time(Long.valueOf(fields[2]));
									trackPoint.setSu(fields[3]);
									trackPoint.setMore(false);
									trackPoint.setMotionState("2");
									DecimalFormat decimalFormat = new DecimalFormat("#0.00");
									// Formats the speed with two decimals. A speed of 5.5 becomes
									// "5.50km/h".
									trackPoint.setMotionDescription(decimalFormat.format(Double.parseDouble(fields[3]))+ "km/h");
									trackPoint.setHangxiang(Float.valueOf(fields[4]));
									list.add(trackPoint);
								}
								callback.onList(list);
							}else{
								// Reached only when "Point" is null or empty. It forwards NODATA
								// through the adapter's onError.
								onError(NetworkReasonEnums.NODATA, context.getString(R.string.str_no_data));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Calls the callback directly, with the same effect as going through
							// the adapter's onError.
							callback.onError(NetworkReasonEnums.DATA_ERROR, context.getString(R.string.str_data_format_error));
						}
					}
				}).start();
			}
		});
	}

	
}
