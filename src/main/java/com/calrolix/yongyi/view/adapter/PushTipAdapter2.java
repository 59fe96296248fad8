/*
 * Lists the push-alert types read from the PushTip.xml asset and lets the user tick or untick each
 * one, reporting the ticked set to a listener. The constructor parses the asset into items, and
 * setBalance merges per-type values keyed by pushType. getView derives each row's tick from that
 * value, where "0" means ticked and an empty value falls back to the item's cie_value. Until the
 * first tap (userChanged false), rows follow these values; after it, rows follow each item's own
 * checked flag. Each tap toggles one item and sends the sorted, comma-joined pushTypes from
 * selectedTypes to the listener.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.ffb.desnutilslib.util.ConfirmDialog;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.PushTipSettings;
import com.calrolix.yongyi.parser.PushTipSettingsParser;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.util.StreamBuffer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * 警告信息设置
 * 
 */
public class PushTipAdapter2 extends BaseAdapter {
	private final Context context;
	private LayoutInflater inflater;
	/**
	 * A TreeSet keeps the pushTypes sorted and free of duplicates, so the string built on click is
	 * in natural order: adding "b" then "a" yields "a,b".
	 */
	private TreeSet<String> selectedTypes = new TreeSet<String>();
	/**
	 * Both icons are reloaded whenever a new row view is inflated and are then shared by every
	 * row.
	 */
	private Drawable checkedIcon;
	private Drawable uncheckedIcon;
	private ListView listView;
	private List<PushTipSettings> items = new ArrayList<PushTipSettings>();
	/** 推送指令的值 */
	private HashMap<String, String> pushValues = new HashMap<String, String>();
	/** 原设置值/单个推送类型的值 */
	private String pushValue = "";
	private double balance = 0;

	private ConfirmDialog dialog;

	private OnSelectionChangedListener listener;

	public PushTipAdapter2(Context context, ListView listView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		// Parsing runs here, before the dialog exists, and fills items through setItems.
		loadPushTips(context);

		dialog = new ConfirmDialog(context, context.getString(R.string.str_insufficient_balance_title),
				"");
	}

	// 读取配置文件
	private void loadPushTips(Context context) {
		// The result of AppUtils.isObdDevice is passed to the parser's constructor.
		String maker = AppUtils.isObdDevice(context);
		PushTipSettingsParser parser = new PushTipSettingsParser(maker);
		// Try-with-resources closes the asset stream. A failure in opening or parsing is only
		// printed, and setItems is then never called, so the list stays empty.
		try (InputStream in = context.getAssets().open("PushTip.xml")) {
			setItems(parser.parse(new StreamBuffer(in).toInputStream()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void clear() {
		items.clear();
	}

	// 回调,获取所选报警指令的字符串
	public static interface OnSelectionChangedListener {
		/**
		 * param is the comma-joined sorted pushTypes, or "" when none is ticked; posting is the
		 * clicked row position.
		 */
		public void onSelectionChanged(View v, String param, int posting);
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener l) {
		this.listener = l;
	}

	/**
	 * Becomes true after the first click and is never reset here. From then on, getView ignores
	 * pushValues and trusts each item's checked flag.
	 */
	private boolean userChanged = false;

	@SuppressWarnings("unchecked")
	public void setBalance(String balance, HashMap pushValues) {
		this.pushValues.putAll(pushValues);
		this.balance = Double.parseDouble(balance);
		notifyDataSetChanged();
	}

	public void setItems(List<PushTipSettings> items) {
		clear();
		this.items.addAll(items);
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so layout params from the row's root are not applied
			// against the list.
			view = inflater.inflate(R.layout.item_push_tip, null);
			holder.icon = (ImageView) view.findViewById(R.id.iv_ic_sys_setting);
			holder.explainView = (TextView) view.findViewById(R.id.tv_sys_setting_explain);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cb_choose);

			checkedIcon = view.getResources().getDrawable(R.drawable.ic_checked);
			checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());

			uncheckedIcon = view.getResources().getDrawable(R.drawable.ic_unchecked);
			uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumWidth(), uncheckedIcon.getMinimumHeight());

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final PushTipSettings item = items.get(position);

		// getIdentifier returns 0 when no resource of that name exists.
		int icon = context.getResources().getIdentifier(item.imgResKey, "drawable", context.getPackageName());
		int do_desc = context.getResources().getIdentifier(item.explain, "string", context.getPackageName());
		pushValue = pushValues.get(item.pushType);
		holder.icon.setImageResource(icon);
		// With an id of 0, getString throws; the raw explain key is then shown as the text.
		try {
			holder.explainView.setText(context.getString(do_desc));
		} catch (Exception ex) {
			holder.explainView.setText(item.explain);
			ex.printStackTrace();
		}

		if (TextUtils.isEmpty(pushValue)) {
			pushValue = item.cie_value;
		}
		// Before the first tap, the value decides the tick. For example, a value of "0" ticks the
		// row and records its pushType in selectedTypes.
		if (userChanged == false) {
			if (pushValue.equals("0")) {
				holder.checkBox.setChecked(true);
				item.setChecked(true);
				holder.checkBox.setCompoundDrawables(checkedIcon, null, null, null);

				selectedTypes.add(item.pushType);
			} else {
				holder.checkBox.setCompoundDrawables(uncheckedIcon, null, null, null);
				holder.checkBox.setChecked(false);
				item.setChecked(false);
			}
		} else {
			if (!item.isChecked()) {
				holder.checkBox.setCompoundDrawables(uncheckedIcon, null, null, null);
				holder.checkBox.setChecked(false);
			} else {
				holder.checkBox.setChecked(true);
				holder.checkBox.setCompoundDrawables(checkedIcon, null, null, null);
				selectedTypes.add(item.pushType);
			}
		}

		// The click listener is replaced on every getView call. Each replacement reads the
		// adapter's fields rather than this row's, so the last one set behaves the same as any
		// other.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// On the first click, every item is synced from the values, including rows that
				// getView never drew, so the toggle starts from the server state rather than from
				// unset flags.
				if (userChanged == false) {
					for (PushTipSettings it : items) {
						String value = pushValues.get(it.pushType);
						if (TextUtils.isEmpty(value)) {
							value = it.cie_value;
						}
						it.setChecked("0".equals(value));
						if (it.isChecked()) {
							selectedTypes.add(it.pushType);
						}
					}
				}

				if (items.get(pos).isChecked()) {
					items.get(pos).setChecked(false);

					selectedTypes.remove(items.get(pos).pushType);
				} else {
					items.get(pos).setChecked(true);
					selectedTypes.add(items.get(pos).pushType);
				}
				notifyDataSetChanged();

				String param = "";

				if (selectedTypes.size() > 0) {
					// Arrays.toString gives "[a, b]", subSequence drops the brackets, and replace
					// removes the spaces, giving "a,b". Any spaces inside a pushType are removed
					// too.
					param = Arrays
							.toString(selectedTypes.toArray(new String[selectedTypes.size()]))
							.subSequence(1,
									Arrays.toString(selectedTypes.toArray(new String[selectedTypes.size()])).length()
											- 1)
							.toString().trim().replace(" ", "");
				}

				if (listener != null)
					listener.onSelectionChanged(view, param, pos);

				// Set only after the listener runs, so the first callback is made while the
				// adapter is still in its initial mode.
				userChanged = true;

				LogUtils.d("Adapter param", " param:" + param);
			}
		});

		return view;
	}

	class ViewHolder {
		ImageView icon;
		TextView explainView;
		CheckBox checkBox;
	}
}
