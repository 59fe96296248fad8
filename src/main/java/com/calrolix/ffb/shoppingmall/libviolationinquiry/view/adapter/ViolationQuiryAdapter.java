package com.calrolix.ffb.shoppingmall.libviolationinquiry.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.BaseFactsVehicleFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询车辆列表
 */
public class ViolationQuiryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BaseFactsVehicleFile.VehicleFile> files = new ArrayList<>();

    public ViolationQuiryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<BaseFactsVehicleFile.VehicleFile> files) {
        this.files.clear();
        this.files.addAll(files);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_violation_quiry, null);
        }
        BaseFactsVehicleFile.VehicleFile file = files.get(position);
        ((TextView) convertView.findViewById(R.id.tv_plate_number)).setText(file.getPlateNumber());
        ((TextView) convertView.findViewById(R.id.tv_vin_number)).setText(file.getVINNumber());
        return convertView;
    }
}
