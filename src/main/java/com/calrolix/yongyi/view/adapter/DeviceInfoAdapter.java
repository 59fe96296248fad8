/*
 * Shows a fixed nine-row table of device details, each row pairing a string-resource label with a
 * value. labelIds maps row position to the label's resource id, and infoValues holds the values
 * keyed by that same resource id; getView joins them through
 * infoValues.get(labelIds.get(position)). fillDeviceInfo refills all nine values from a device
 * object, turning nulls into empty strings. infoValues is static, so every instance shares and
 * overwrites the same values.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.entity.GpsUserFullNameAndPlateNumber;

import java.net.URLDecoder;
import java.util.HashMap;

public class DeviceInfoAdapter extends BaseAdapter{

	// 键值对 从键中获取标签
	HashMap<Integer, Integer> labelIds = new HashMap<Integer, Integer>();
	// 键值对 从键中获得数据
	public static HashMap<Integer, String> infoValues = new HashMap<Integer, String>();

	private Context context;
	private LayoutInflater inflater;
	
	public DeviceInfoAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Building an adapter also resets the shared values through initLabels.
		initLabels();
	}

	private void initLabels() {

		// The order of these puts fixes the row order, and their number, 9, is what getCount
		// returns.
		labelIds.put(0, R.string.str_device_name);
        labelIds.put(1, R.string.str_num);
        labelIds.put(2, R.string.str_device_id);
        labelIds.put(3, R.string.str_device_imei);
        labelIds.put(4, R.string.str_context);
        labelIds.put(5, R.string.str_context_phone);
        labelIds.put(6, R.string.str_product_type);
        labelIds.put(7, R.string.str_start_time);
        labelIds.put(8, R.string.str_end_time);

        // A freshly constructed device object is used to overwrite every shared value, with null
        // fields stored as empty strings.
        fillDeviceInfo(new GpsUserFullNameAndPlateNumber());
	}

	public String getValue(int position) {
		return infoValues.get(position);
	}

	/**
	 * Stores the value under the given key and redraws the list.
	 */
	public void setValue(int position, String value) {
		infoValues.put(position, value);
		notifyDataSetChanged();
	}

	public void fillDeviceInfo(GpsUserFullNameAndPlateNumber device) {
		infoValues.put(R.string.str_device_name, device.getFullName() == null ? ""
				: device.getFullName());
		infoValues.put(R.string.str_num, device.getPlateNumber() == null ? ""
				: device.getPlateNumber());
		infoValues.put(R.string.str_device_id, device.getSim() == null ? "" : device.getSim());
		infoValues.put(R.string.str_device_imei, device.getMacId() == null ? ""
				: device.getMacId());
		infoValues.put(R.string.str_context, device.getLinkName() == null ? ""
				: device.getLinkName());
		infoValues.put(R.string.str_context_phone, device.getLinkTel() == null ? ""
				: device.getLinkTel());
		infoValues.put(R.string.str_product_type, device.getMacName() == null ? ""
				: device.getMacName());
		infoValues.put(R.string.str_start_time, device.getAddTime() == null ? ""
				: device.getAddTime());
		infoValues.put(R.string.str_end_time, device.getOut_Time() == null ? ""
				: device.getOut_Time());

		notifyDataSetChanged();

	}
	
	public void setLocation(String location){
		infoValues.put(R.string.loaction, location);
		notifyDataSetChanged();
	}
	
	class ViewHolder {

		TextView nameView,contentView;
		TextView arrowView;

	}

	@Override
	public int getCount() {
		return labelIds.size();
	}

	@Override
	public Object getItem(int position) {
		return labelIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.fragment_pet_profile_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.contentView = (TextView) view.findViewById(R.id.tv_content);
			holder.arrowView = (TextView) view
					.findViewById(R.id.tv_icon_arrow_right);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// The label's resource id drives both the row's name text and whether the arrow shows.
		int title = labelIds.get(position);
		holder.nameView.setText(context.getString(title));

		// 不可编辑的条目不显示箭头
		if (title == R.string.str_device_imei
				|| title == R.string.str_product_type
				|| title == R.string.str_start_time
				|| title == R.string.str_end_time
				|| title == R.string.loaction) {
			// Rows that cannot be edited hide the arrow with INVISIBLE, which keeps its space so
			// the content text stays aligned with editable rows.
			holder.arrowView.setVisibility(View.INVISIBLE);
		} else {
			holder.arrowView.setVisibility(View.VISIBLE);
		}
		// Values are URL-decoded as UTF-8, so "a%20b" and "a+b" both show as "a b". A malformed
		// escape or a missing value throws, and the catch then shows the raw value instead.
		try {
			holder.contentView.setText(URLDecoder.decode(infoValues.get(labelIds.get(position)), "utf-8"));
		} catch (Exception e) {
			holder.contentView.setText(infoValues.get(labelIds.get(position)));
			e.printStackTrace();
		}

		return view;
	}
}
