/*
 * Holds the text view of one course classify row, looked up once when the RecyclerView holder is
 * created.
 */
package com.calrolix.yongyi.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrolix.yongyi.R;

class CourseClassifyHolder extends RecyclerView.ViewHolder{
	TextView classifyView;
	public CourseClassifyHolder(View itemView){
		super(itemView);
		classifyView = (TextView) itemView.findViewById(R.id.tv_pop_course_classify_item);
	}
}
