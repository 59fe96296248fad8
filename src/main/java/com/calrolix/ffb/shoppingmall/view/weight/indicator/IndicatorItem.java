/*
 * Builds one indicator entry: a view inflated from the icon_indicator layout, with the given
 * drawable in its icon view and the given string in its text view, styled gray-green at 12 sp. The
 * inflater and resources come from the Context given to the constructor, and each createView call
 * inflates a fresh view with no parent, which the caller attaches.
 */
package com.calrolix.ffb.shoppingmall.view.weight.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.ffb.shoppingmall.R;

/**
 * Each instance fetches its inflater from the Context passed to its constructor.
 */
public class IndicatorItem {
    private Context context;
    private int iconRes;
    private int textRes;

    private LayoutInflater inflater;

    public IndicatorItem(Context c, int iconRes, int textRes) {
        if (this.inflater == null)
            this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.context = c;
    }

    public View createView() {
        View view = this.inflater.inflate(R.layout.icon_indicator, null);
        ((ImageView)view.findViewById(R.id.icon)).setImageResource(iconRes);
        TextView txt = (TextView)view.findViewById(R.id.text);
        txt.setTextColor(context.getResources().getColor(R.drawable.text_gray_green));
        txt.setTextSize(12);
        txt.setText(textRes);
        return view;
    }
}
