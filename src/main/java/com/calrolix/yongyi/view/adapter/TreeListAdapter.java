/*
 * Supplies the row view for each node of a tree list whose expansion and node bookkeeping live in
 * the TreeAdapter base class. The constructor only forwards the ListView, data and default expand
 * level to the base class. getItemView inflates or reuses a list_item row and fills its icon and
 * label from the node.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.bean.TreeAdapter;
import com.example.ZhongxingLib.bean.TreeNode;

import java.util.List;

public class TreeListAdapter<T> extends TreeAdapter<T> {

	public TreeListAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
	}

	@Override
	public View getItemView(TreeNode node, int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Passing the parent with false applies the parent's layout params without attaching
			// the row, leaving attachment to the list.
			convertView = inflater.inflate(R.layout.list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.id_treenode_label);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An index of -1 means no icon; INVISIBLE keeps the icon's space so labels line up. Any
		// other index is used directly as a drawable resource id.
		if (node.getIndex() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIndex());
		}
		viewHolder.label.setText(node.getName());
		return convertView;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;
	}
}
