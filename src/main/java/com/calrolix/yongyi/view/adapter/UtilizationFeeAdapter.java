/*
 * Lists platform usage fee options, each row showing a duration and an amount, and marks one
 * selected option with an arrow. setFees replaces the options and selects the first one.
 * setSelectedFee moves the mark, which getView finds by comparing platFormUtilizationFeeId values,
 * and getSelectedFee returns the current choice.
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
import com.example.ZhongxingLib.entity.common.PlatFormUtilizationFee;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台使用费列表适配器
 */
public class UtilizationFeeAdapter extends BaseAdapter {
    private final Context context;
    private List<PlatFormUtilizationFee> fees;
    private LayoutInflater inflater;
    private PlatFormUtilizationFee selectedFee;
    /**
     * Months per year, used to turn a timeKey month count into whole years.
     */
    private double YEAR_MONTHS = 12.0;

    public UtilizationFeeAdapter(Context context) {
        this.context = context;
        fees = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        fees.clear();
    }

    public void setSelectedFee(PlatFormUtilizationFee selectedFee) {
        this.selectedFee = selectedFee;
        notifyDataSetChanged();
    }

    public void setFees(List<?> fees) {
        clear();
        this.fees.addAll((List<PlatFormUtilizationFee>) fees);
        // With empty input the previous selection is kept, even though it is no longer in the
        // list.
        if (this.fees.size() > 0) {
            setSelectedFee(this.fees.get(0));
        }
        // The caller's list is cleared after being copied, so the caller finds it empty on return.
        fees.clear();
        notifyDataSetChanged();
    }

    public PlatFormUtilizationFee getSelectedFee() {
        return selectedFee;
    }

    @Override
    public int getCount() {
        return fees.size();
    }

    @Override
    public Object getItem(int position) {
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_platform_utilization_fee, null);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.im_right_arrow);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.payNumberText = (TextView) convertView.findViewById(R.id.tv_pay_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlatFormUtilizationFee fee = fees.get(position);
        // timeKey is a month count as text. "24" gives year 2 and month 0, so the year label is
        // used with "2". "18" gives month 6, so the month label is used with the full "18".
        double timeNum = Double.parseDouble(fee.timeKey);
        int year = (int) Math.floor(timeNum / YEAR_MONTHS);// 整年
        int month = (int) (timeNum % YEAR_MONTHS);// 月份

        String displayTime = "";
        if(month==0){
            displayTime = String.format(context.getString(R.string.str_year),""+year);
        }else{
            displayTime = String.format(context.getString(R.string.str_month),""+fee.timeKey);
        }

        // The match is by id, so a selected fee object kept from an earlier setFees still marks
        // the row with the same id.
        if (selectedFee != null && selectedFee.platFormUtilizationFeeId.equals(fee.platFormUtilizationFeeId)) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }
        holder.timeText.setText("" + displayTime);
        // feeValue is passed straight into the amount format string.
        holder.payNumberText.setText(String.format(context.getString(R.string.str_yuan_recharge), fee.feeValue));

        return convertView;
    }

    class ViewHolder {
        ImageView arrowIcon;
        TextView timeText;
        TextView payNumberText;
    }
}
