/*
 * Shows billing records in a ListView. Each row's icon is picked from keywords in the record's
 * content, and its amount is coloured by sign. appendPage loads pages, either replacing or
 * extending the list.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.TimeFormatter;
import com.example.ZhongxingLib.entity.Billing;

import java.util.ArrayList;
import java.util.List;

public class BillingAdapter extends BaseAdapter {
    private Context context;
    private List<Billing> items;
    private LayoutInflater inflater;

    public BillingAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A type of 1 clears the list first, so it starts fresh; any other type appends at the end.
     * For example, type 1 with 20 records gives 20 rows, and then type 2 with 20 more gives 40.
     */
    public void appendPage(List<Billing> billings, int type) {
        if (type == 1) {
            clear();
        }
        items.addAll(items.size(),billings);
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated once and cached in a ViewHolder stored on the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_billing, null);
            holder.time = (TextView) convertView.findViewById(R.id.tv_billing_time);
            holder.number = (TextView) convertView.findViewById(R.id.tv_billing_number);
            holder.type = (TextView) convertView.findViewById(R.id.tv_billing_type);
            holder.icon = (ImageView) convertView.findViewById(R.id.im_billing_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Billing billing = items.get(position);
        // Time must hold a decimal long string; a non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        holder.time.setText(TimeFormatter.format(Long.valueOf(billing.Time).longValue()));

        String amount = billing.Amount;
        String content = billing.Content;
        // Content must be non-null. Text containing 短信 (SMS) takes precedence over 电话 (phone), and
        // anything else gets the currency icon.
        if (content.contains("短信")) {
            holder.icon.setImageResource(R.drawable.ic_billing_sms);
        } else if (content.contains("电话")) {
            holder.icon.setImageResource(R.drawable.ic_billing_phone);
        } else {
            holder.icon.setImageResource(R.drawable.ic_rmb);
        }
        // Only a leading minus sign counts: -5.00 is red, while 5.00 or +5.00 is green.
        if (amount.startsWith("-")) {
            holder.number.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.number.setTextColor(context.getResources().getColor(R.color.green));
        }
        holder.number.setText(amount);
        holder.type.setText(content);
        return convertView;
    }


    class ViewHolder {
        TextView time;
        TextView number;
        TextView type;
        ImageView icon;
    }
}
