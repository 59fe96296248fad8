/*
 * Holds the label text view and URL text view of one course classify label row, looked up once
 * when the RecyclerView holder is created.
 */
package com.calrolix.yongyi.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrolix.yongyi.R;

class CourseLabelHolder extends RecyclerView.ViewHolder{
	TextView classifyLabelView;
	TextView urlView;
	public CourseLabelHolder(View itemView){
		super(itemView);
		classifyLabelView = (TextView) itemView.findViewById(R.id.tv_pop_course_classify_label_item);
		urlView = (TextView) itemView.findViewById(R.id.tv_url);
	}
}
