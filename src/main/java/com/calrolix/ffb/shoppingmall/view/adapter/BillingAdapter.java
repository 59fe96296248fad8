/*
 * Renders billing records in a ListView, one row per record showing time, amount, content and a
 * type icon. Pages of results arrive through addBillings, which either restarts or extends the
 * backing list and then tells the list to redraw. getView recycles rows through a ViewHolder kept
 * in each row's tag and fills the row from the record at that position.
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
import com.calrolix.ffb.shoppingmall.entity.Billing;
import com.calrolix.timepicker.common.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class BillingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Billing> billings;
    private Context context;

    public BillingAdapter(Context context){
        this.context = context;
        billings = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void clear(){
        billings.clear();
        notifyDataSetChanged();
    }

    /**
     * A pageIndex of 1 replaces the list. Any other value appends the results after the existing ones,
     * for paging.
     */
    public void addBillings(List<Billing> result,int pageIndex){
        // Clearing already notifies once, and the notify below fires again after the new page is
        // added.
        if(pageIndex == 1) clear();
        int index = billings.size();
        // Inserting at the current size is an append: with 20 existing rows, 10 new ones land at
        // positions 20 to 29. A null result throws.
        billings.addAll(index,result);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return billings.size();
    }

    @Override
    public Object getItem(int position) {
        return billings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        TextView timeText,numberText,typeText;
        ImageView typeIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null){
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_billing, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_billing_time);
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_billing_number);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_billing_type);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.im_billing_type);
            // The holder is kept in the tag so that recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();

        Billing billing = billings.get(position);

        // Time must be a decimal number held as text, because Long.valueOf throws on anything
        // else, including null.
        holder.timeText.setText(DateUtils2.getInstance().formatDateTime(Long.valueOf(billing.Time)));

        String number = billing.Amount;
        String content = billing.Content;
        // The keywords are checked in order, so content holding both gets the SMS icon. Every
        // branch sets an icon because a recycled row keeps its previous one. Content must not be
        // null.
        if(content.contains("短信")) holder.typeIcon.setImageResource(R.mipmap.ic_billing_sms);
        else if(content.contains("电话")) holder.typeIcon.setImageResource(R.mipmap.ic_billing_phone);
        else holder.typeIcon.setImageResource(R.mipmap.ic_coin);

        // 支出显示为红色，收入显示为绿色
        if(number.startsWith("-")){
            holder.numberText.setTextColor(context.getResources().getColor(R.color.red));
        }else holder.numberText.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));

        holder.numberText.setText(number);
        holder.typeText.setText(content);
        return convertView;
    }
}
