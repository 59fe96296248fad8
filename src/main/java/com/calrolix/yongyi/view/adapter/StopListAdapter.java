/*
 * Shows stopped devices with name, contact, elapsed stop time and address, filling missing
 * addresses by reverse geocoding only for rows on screen. The adapter makes itself the ListView's
 * scroll listener. onScroll records the visible range and runs one load while loadPending is set;
 * an idle scroll state also triggers a load, and any other state cancels GeocodeTask work. Each
 * row's address TextView is tagged with its stop object, so loadVisibleAddresses can find it with
 * findViewWithTag. The geocode callback then stores the text back on the stop with the matching
 * macid.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.e.TextViewCallback;
import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.example.BaiduMap.BaiduMapHelper;
import com.example.ZhongxingLib.entity.GpsUserStopList;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class StopListAdapter extends BaseAdapter implements OnScrollListener {
	private LayoutInflater inflater;
	private List<GpsUserStopList> stops;
	private BaiduMapHelper geocoder;
	private int firstVisible;
	private int lastVisible;
	/**
	 * Static, so every instance shares it. The constructor and setStops set it, and the first
	 * onScroll with visible rows clears it.
	 */
	private static boolean loadPending;
	private ListView listView;
	private final Context context;

	public StopListAdapter(Context context, ListView listView) {
		this.context = context;
		this.stops = new ArrayList<GpsUserStopList>();

		this.inflater = LayoutInflater.from(context);

		geocoder = new BaiduMapHelper();
		geocoder.init(context);

		loadPending = true;
		this.listView = listView;
		listView.setOnScrollListener(this);
	}

	/**
	 * 按需加载反向地理编码服务
	 */
	private void loadVisibleAddresses() {
		// lastVisible is exclusive: it is firstVisible plus visibleCount.
		for (int i = firstVisible; i < lastVisible; i++) {
			final GpsUserStopList mStop = (GpsUserStopList) stops.get(i);
			// Finds the row by the tag set in getView, which the list matches using equals.
			TextView nameField = (TextView) listView.findViewWithTag(mStop);

			if (!AppUtils.isEmpty(mStop.getAddr())) {
				nameField.setText(mStop.getAddr());
			} else {
				geocoder.loadAddress(mStop.getLat(), mStop.getLng(), nameField, new TextViewCallback() {

					@Override
					public void onText(String text, TextView textView) {

						// The tag is read when the result arrives, so it is whatever stop the view
						// is bound to at that moment.
						GpsUserStopList status = (GpsUserStopList) textView.getTag();
						for (GpsUserStopList stop : stops) {
							// Only the first stop with an equal macid receives the address. The
							// text is then taken from the tagged object.
							if (status.getMacid().equals(stop.getMacid())) {
								stop.setAddr(text);
								textView.setText(status.getAddr());
								break;
							}
						}

					}
				});
			}
		}
	}

	/**
	 * Splits a duration in milliseconds into days, hours, minutes and seconds by integer division,
	 * and shows only the two largest units. For example, 3,725,000 ms gives 1 h, 2 min and 5 s,
	 * which is shown as "01"+hour unit+"02"+minute unit.
	 */
	public String formatElapsed(long timestamp) {
		long day, hour, minute, second, millisecond;
		day = timestamp / (1000 * 60 * 60 * 24);
		timestamp = timestamp - day * (1000 * 60 * 60 * 24);

		hour = timestamp / (1000 * 60 * 60);
		timestamp = timestamp - hour * (1000 * 60 * 60);

		minute = timestamp / (1000 * 60);
		timestamp = timestamp - minute * (1000 * 60);

		second = timestamp / 1000;
		millisecond = timestamp - second * (1000);
		String elapsed = "";

		// Days below 10 get a leading zero; for example, 2 becomes "02".
		if (day < 10)
			elapsed += "0" + day;
		else
			elapsed += day;
		String strHour;
		if (hour < 10)
			strHour = "0" + hour;
		else
			strHour = "" + hour;

		String strMinute;
		if (minute < 10)
			strMinute = "0" + minute;
		else
			strMinute = "" + minute;

		String strSecond;
		if (second < 10)
			strSecond = "0" + second;
		else
			strSecond = "" + second;

		String strMillisecond;
		if (millisecond < 10)
			strMillisecond = "0" + millisecond;
		else
			strMillisecond = "" + millisecond;
		if (millisecond < 100)
			strMillisecond = "0" + strMillisecond;
		else
			strMillisecond = "" + strMillisecond;

		if (day > 0) {
			elapsed = elapsed + this.context.getString(R.string.str_day) + strHour
					+ this.context.getString(R.string.str_hour);

		} else if (hour > 0) {
			elapsed = strHour + this.context.getString(R.string.str_hour) + strMinute
					+ this.context.getString(R.string.str_minute);
		} else {

			elapsed = strMinute + this.context.getString(R.string.str_minute) + strSecond
					+ this.context.getString(R.string.str_second);
		}

		return elapsed;

	}

	public void clear() {
		stops.clear();
	}

	public void setStops(List<?> stops) {
		// Re-arming the flag makes the next onScroll with visible rows fetch addresses for the new
		// data.
		loadPending = true;
		clear();
		this.stops.addAll((List<GpsUserStopList>) stops);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stops.size();
	}

	@Override
	public Object getItem(int position) {
		return stops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_alarm_total, null);
			holder.callIcon = (ImageView) view.findViewById(R.id.iv_call_phone);

			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.carNumView = (TextView) view.findViewById(R.id.tv_car_num);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.addrView = (TextView) view.findViewById(R.id.tv_alarm_addr);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final GpsUserStopList stop = (GpsUserStopList) stops.get(position);

		if (AppUtils.isEmpty(stop.getFullName())) {
			holder.carNumView.setText(stop.getMacid());
		} else {
			holder.carNumView.setText(stop.getFullName());
		}

		// This tag is the key that loadVisibleAddresses and the geocode callback use to reach this
		// row's address view.
		holder.addrView.setTag(stop);

		// A single space counts as no number: the icon is grey, and the click handler returns
		// without dialing.
		if (AppUtils.isEmpty(stop.getLinkTel()) || stop.getLinkTel().equals(" ")) {
			holder.callIcon.setImageResource(R.drawable.ic_call_phone_gray);
		} else {
			holder.callIcon.setImageResource(R.drawable.ic_call_phone);
		}
		holder.callIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtils.isEmpty(stop.getLinkTel())) {
					if (stop.getLinkTel().equals(" ")) {
						return;
					}
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stop.getLinkTel()));
					context.startActivity(intent);
				}
			}
		});
		if (AppUtils.isEmpty(stop.getLinkName())) {
			holder.nameView.setText("");
		} else {
			holder.nameView.setText("" + stop.getLinkName());
		}

		// latstoptime is parsed as seconds and scaled to milliseconds. For example, "90.5" gives
		// 90,500 ms, shown as "01" minute "30" second. A non-numeric value makes parseDouble
		// throw.
		long sendTime = (long) (Double.parseDouble(stop.getLatstoptime()) * 1000);// 时间转换
		holder.timeView.setText(formatElapsed(sendTime));

		holder.addrView.setText(stop.getAddr());
		return view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		this.firstVisible = firstVisible;
		this.lastVisible = firstVisible + visibleCount;

		// While loadPending is set, addresses load as soon as rows exist, without waiting for the
		// user to scroll.
		if (loadPending && (visibleCount > 0)) {
			loadPending = false;
			loadVisibleAddresses();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads run only once scrolling stops; while the list moves, pending geocode tasks are
		// cancelled so fast flings do not queue lookups.
		if (scrollState == SCROLL_STATE_IDLE) {
			loadVisibleAddresses();
		} else {
			GeocodeTask.cancelAll();
		}
	}

	class ViewHolder {
		TextView nameView;
		TextView carNumView;
		ImageView callIcon;
		TextView addrView;
		TextView timeView;
	}
}
