/*
 * Lists the priced lines of one ware and marks a single selected line with an arrow. setWare loads
 * a ware's Lines and selects the first one, and setSelectedItem moves the mark and redraws.
 * getView compares each row with the selection by Index. Each row shows its first display string
 * as the time, and its price with a unit through a placeholder format.
 */
package com.calrolix.ffb.shoppingmall.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.EquipmentAccessSaoeWare;
import com.calrolix.ffb.shoppingmall.entity.SpecificItem;

import java.util.ArrayList;
import java.util.List;

public class UtilizationFeeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private final Context context;
    private List<SpecificItem> items;
    private SpecificItem selectedItem;
    private double fontSize = 12;

    public UtilizationFeeAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void clear(){
        items.clear();
    }

    public void setWare(EquipmentAccessSaoeWare bean){
        clear();
        List<SpecificItem> lines = bean.Lines;
        // When Lines is null or empty, the list is only cleared and the previous selection stays
        // as it was.
        if(lines != null && lines.size() > 0){
            items.addAll(lines);
            if(items.size()>0){
                // Selecting here redraws once, and the notify after the branch redraws again.
                setSelectedItem(items.get(0));
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedItem(SpecificItem item){
        selectedItem = item;
        // Redraws every row so the arrow leaves the old selection.
        notifyDataSetChanged();
    }

    public SpecificItem getSelectedItem(){
        return selectedItem;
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

    class ViewHolder{
        ImageView arrowIcon;
        TextView timeText,numberText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null){
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_platform_utilization_fee, null);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.im_right_arrow);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.numberText= (TextView) convertView.findViewById(R.id.tv_pay_number);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();

        SpecificItem item = items.get(position);

        SpecificItem selected = getSelectedItem();
        // Rows are matched by Index rather than by object, so any row that shares the selected
        // Index also shows the arrow. INVISIBLE keeps the arrow's space, so the row text does not
        // shift.
        if(selected != null && selected.Index == item.Index){
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }else holder.arrowIcon.setVisibility(View.INVISIBLE);

        List<String> units = item.Displays;
        String time = "";
        // With no display strings the time cell is blank; otherwise only the first entry is used,
        // so ["A", "B"] shows "A".
        if(units != null && units.size()!=0){
            time = units.get(0);
        }

        holder.timeText.setText(time);
        // Price is joined with the unit string first, and the result fills the placeholder format,
        // so the unit always follows the number.
        holder.numberText.setText(String.format(context.getString(R.string.str_placeholder),item.Price+context.getString(R.string.str_money_unit)));
        return convertView;
    }
}
