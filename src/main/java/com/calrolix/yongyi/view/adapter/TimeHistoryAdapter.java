/*
 * Feeds a fixed list of strings to a selector list, one text row per item.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolix.yongyi.R;

import java.util.List;

/**
 * 时间选择下拉适配器
 */
public class TimeHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private LayoutInflater inflater;
    public TimeHistoryAdapter(Context context, List<String> items){
        this.context = context;
        // Keeps the caller's list itself, not a copy, so changes the caller makes are read on the
        // next getCount or getView call.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }
    public String getItemText(int position){
        return items.get(position);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemText(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates a fresh row on every call and ignores convertView, so rows are never reused.
        convertView = inflater.inflate(R.layout.item_lv_selector_time_history_act, null);
        TextView itemTextView = (TextView) convertView.findViewById(R.id.item_tv_content_select_time_history_act);
        itemTextView.setText(items.get(i));
        return convertView;
    }
}
