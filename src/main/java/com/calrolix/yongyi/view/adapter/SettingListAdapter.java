/*
 * Builds the system-settings menu from SettingTypeEnum, keeping only entries allowed by their
 * enable flag, the coin setting and the device's country code. It then binds each kept entry's
 * icon and text to a row, showing a section title and divider only at fixed list positions.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.util.SystemUtils;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.SettingType;
import com.calrolix.yongyi.enums.SettingTypeEnum;
import com.calrolix.yongyi.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class SettingListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SettingType> items;
	private Context context;

	public SettingListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// loadItems is public and rebuilds the list, but it does not call notifyDataSetChanged. A
		// caller that reloads later must refresh the adapter itself.
		loadItems();
	}

	public void loadItems() {
		items = new ArrayList<SettingType>();

		SettingTypeEnum[] data = SettingTypeEnum.values();
		String countyCode = SystemUtils.getCountryCode(context);
		for (int i = 0; i < data.length; i++) {
			// Entries whose enable flag is 0 are dropped before anything is copied.
			if (data[i].getIsEnable() == 0)
				continue;
			SettingType item = new SettingType();
			item.ic = data[i].getIc();
			item.resourse = data[i].getResourse();
			item.dec = data[i].getDec();
			item.isEnable = data[i].getIsEnable();
			item.remarts = data[i].getRemarts();

			// Entry 13 is shown only when AppConfig.coinEnabled is set.
			if (!AppConfig.coinEnabled && item.dec == 13)
				continue;

			// items 12 and 4 are only offered for CN
			if (countyCode.equals("CN")) {
			} else {
				if (item.dec == 12 || item.dec == 4)
					continue;
			}

			items.add(item);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
			view = inflater.inflate(R.layout.item_system_setting, null);
			holder.contentView = (TextView) view.findViewById(R.id.tv_content_setting);
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.iconView = (ImageView) view.findViewById(R.id.img_setting);
			holder.arrowView = (ImageView) view.findViewById(R.id.img_left_arrow);
			holder.lineView = (View) view.findViewById(R.id.view_line);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		SettingType settingType = (SettingType) items.get(position);
		// 设置显示类型
		holder.contentView.setText(settingType.resourse);
		holder.iconView.setImageResource(settingType.ic);
		// Titles are placed by position in the filtered list, not by enum entry. Dropping an entry
		// earlier in the list therefore moves the titles onto different settings. For example,
		// outside CN, entries 4 and 12 are removed, which shifts the later rows.
		if (position != 2 && position != 4 && position != 6) {
			holder.lineView.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	class ViewHolder {
		ImageView arrowView;
		TextView contentView;
		TextView titleView;
		ImageView iconView;
		View lineView;
	}
}
