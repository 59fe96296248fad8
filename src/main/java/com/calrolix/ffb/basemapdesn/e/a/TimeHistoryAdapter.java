/*
 * Shows a list of strings in a list view, inflating one row per item and setting the string as its
 * text; the list is held by reference, so changes to it show after the adapter is notified.
 */
package com.calrolix.ffb.basemapdesn.e.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.R;

import java.util.List;

public class TimeHistoryAdapter extends BaseAdapter{

	private List<String> items ;
	private Context context;
	private LayoutInflater inflater;
	public TimeHistoryAdapter(Context context,List<String> list) {
		this.items = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public String itemAt(int i){
		// Positions outside the list throw IndexOutOfBoundsException, as List.get does.
		return items.get(i);
	}


	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when earlier items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup parent) {
		View convertView = inflater.inflate(R.layout.item_lv_selector_time_history_act, null);
		TextView tv = (TextView)convertView.findViewById(R.id.item_tv_content_select_time_history_act);
		String str = items.get(position);

		tv.setText(str);
		return convertView ;
	}

}
