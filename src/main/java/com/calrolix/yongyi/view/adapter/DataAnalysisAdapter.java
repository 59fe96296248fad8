/*
 * Lists the enabled entries of DataAnalysisEnum as rows of a plain list. The constructor calls
 * loadAnalysis, which copies each enabled constant's fields into a DataAnalysis object in
 * declaration order. getCount, getItem and getView then read that list by position. Each row shows
 * only the entry's resource text, with the setting icon hidden.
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
import com.calrolix.yongyi.entity.DataAnalysis;
import com.calrolix.yongyi.enums.DataAnalysisEnum;

import java.util.ArrayList;
import java.util.List;

public class DataAnalysisAdapter extends BaseAdapter{
    private Context context;
	private LayoutInflater inflater;
	private List<DataAnalysis> analysisList;

	public DataAnalysisAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
        loadAnalysis();
	}

    // 只加载已启用的分析项
    public void loadAnalysis(){
        // A new list replaces the old one, and this method does not call notifyDataSetChanged, so
        // a caller reloading after construction must refresh the list itself.
        analysisList = new ArrayList<DataAnalysis>();
        DataAnalysisEnum[] daes= DataAnalysisEnum.values();

        for (int i =0;i<daes.length;i++){
            // A flag of 0 excludes the constant and any other value keeps it, so the row count
            // equals the number of constants with a nonzero flag.
            if (daes[i].getIsEnable() != 0){
                DataAnalysis da = new DataAnalysis();
                da.ic = daes[i].getIc();
                da.resourse = daes[i].getResourse();
                da.dec = daes[i].getDec();
                da.isEnable = daes[i].getIsEnable();
                da.remarts = daes[i].getRemarts();
                analysisList.add(da);
            }
        }
    }

    class ViewHolder {
        TextView titleView,contentView;
		ImageView settingIcon,arrowIcon;
		View lineView;
	}

	@Override
	public int getCount() {
		return analysisList.size();
	}

	@Override
	public Object getItem(int position) {
		return analysisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_data_analysis, null);
			holder.contentView = (TextView) view.findViewById(R.id.tv_content_setting);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.settingIcon = (ImageView) view.findViewById(R.id.img_setting);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.img_left_arrow);
        // The title, arrow and line views are looked up but never changed here, so they keep what
        // the layout inflates.
        holder.lineView = view.findViewById(R.id.view_line);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
        DataAnalysis analysis = analysisList.get(position);
        holder.contentView.setText(analysis.resourse);
        // The setting icon is hidden on every row, recycled or new.
        holder.settingIcon.setVisibility(View.GONE);

		return view;
	}
}
