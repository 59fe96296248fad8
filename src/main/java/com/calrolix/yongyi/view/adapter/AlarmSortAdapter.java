/*
 * Backs a ListView of alarm records. Callers append pages with addData or empty the list with
 * clearData, and getView binds each AlarmBySortId into a recycled row that shows type, note,
 * nickname and time. Both mutators call notifyDataSetChanged, so the list redraws at once.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.yongyi.R;
import com.calrolix.yongyi.enums.AlarmTypeEnum;
import com.example.ZhongxingLib.entity.AlarmBySortId;

import java.util.ArrayList;
import java.util.List;

public class AlarmSortAdapter extends BaseAdapter {

    private Context context;
    private List<AlarmBySortId> items;
    private LayoutInflater inflater;
    public AlarmSortAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate pages. It returns the adapter's
     * own backing list, not a copy, and changes made through that list bypass
     * notifyDataSetChanged.
     */
    public List<AlarmBySortId> addData(List<AlarmBySortId> loadBoundList) {
        items.addAll(loadBoundList);
        notifyDataSetChanged();
        return items;
    }

    public void clearData() {
        items.clear();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Each row is inflated once and its child views are cached in a ViewHolder stored on
            // the tag, so recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.item_alarms, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.alarm_iv);
            holder.type = (TextView) convertView.findViewById(R.id.tv_alarm_type);
            holder.time = (TextView) convertView.findViewById(R.id.alarm_time);
            holder.note = (TextView) convertView.findViewById(R.id.tv_notea);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlarmBySortId alarm = items.get(position);
        // The classify value is turned into a string key. If resolving that key to a localized
        // string throws for any reason, the row falls back to AlarmTypeEnum.getRemarts for the
        // same key.
        try {
            holder.type.setText(context.getString(AlarmTypeEnum.getName(alarm.getClassify()+"")));

        } catch (Exception e) {
            holder.type.setText(AlarmTypeEnum.getRemarts(alarm.getClassify()+""));
            e.printStackTrace();
        }

        String notea = alarm.getNotea();
        // An empty or null note hides the view. The else branch must set VISIBLE again because a
        // recycled row may have been hidden. The literal note Circle is shown as the localized
        // circular fence string.
        if (TextUtils.isEmpty(notea)) {
            holder.note.setVisibility(View.GONE);
        } else {
            if (notea.equals("Circle")) {
                notea = context.getString(R.string.circular_fence);
            }
            holder.note.setText(notea);
            holder.note.setVisibility(View.VISIBLE);
        }
        holder.nickname.setText(alarm.getFullname());
        holder.time.setText("" + alarm.getPtime());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView type;
        TextView time;
        TextView note;
        TextView nickname;
    }


}
