/*
 * Backs a ListView of selectable command values, showing each value's name and a check mark when
 * its real value is "1". Callers either copy a list in with setValues or adopt one with
 * replaceValues, and both then redraw the list.
 */
package com.example.Command.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.Command.R;
import com.example.Command.bean.ValueCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 命令值Adapter
 */

public class ValueCommandAdapter extends BaseAdapter {

    private List<ValueCommand> values;
    private final Context context;
    private final LayoutInflater inflater;

    public ValueCommandAdapter(Context context) {
        this.context = context;
        values = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live backing list, so a caller can change items in place and then pass the same
     * list to setValues to redraw.
     */
    public List<ValueCommand> getValues() {
        return values;
    }

    public void replaceValues(List<ValueCommand> values){
        this.values = values;
        this.notifyDataSetChanged();
    }

    public void setValues(List<ValueCommand> values) {
        // Passing the adapter's own list, such as the one from getValues(), skips the copy.
        // Calling clear() first would empty that list before addAll read it, leaving zero rows.
        if (values != this.values) {
            this.values.clear();
            this.values.addAll(values);
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_command_value, null);
            vh.name = (TextView) convertView.findViewById(R.id.tv_command_value);
            vh.checked = (TextView)convertView.findViewById(R.id.checked_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        ValueCommand value = values.get(position);
        // Only the exact string "1" shows the check mark; "0", "true" and any other value hide it.
        if (value.getRealValue().equals("1")){
            vh.checked.setVisibility(View.VISIBLE);
        }else
            vh.checked.setVisibility(View.GONE);
        vh.name.setText(value.getNameResKey());

        return convertView;

    }

    class ViewHolder {

        TextView name;
        TextView checked;
    }
}
