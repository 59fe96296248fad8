/*
 * Lists Services entries in a ListView, showing each entry's English description and reusing rows
 * through a ViewHolder kept in the row's tag.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.entity.Services;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务列表适配器
 */
public class ServiceAdapter extends BaseAdapter {

    private Context context;
    private List<Services> services;
    private LayoutInflater inflater;

    public ServiceAdapter(Context context) {
        this.context = context;
        services = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }
    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Services getService(int position){
        return services.get(position);
    }

    /**
     * Copies the given entries into the adapter's own list, replacing earlier ones, and refreshes
     * the view. Later additions or removals in the caller's list do not reach the adapter.
     */
    public void setServices(List<Services> services){
        this.services.clear();
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int i) {
        return getService(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in the recycled view's tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_service, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_tv_service_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(services.get(i).getDescribe_en());
        return convertView;
    }
    class ViewHolder{
        TextView nameText;
    }
}
