/*
 * Feeds a two-level expandable list of vehicles. The group headers are the groups of the first
 * device record, and the children are that record's cars, bucketed by group id. setDevices keeps
 * only the first element it receives and resets the groups and the online/offline lists. It then
 * calls groupCars(-1) to bucket every car, and uses the resulting counts to label the
 * all/online/offline radio buttons found in rootView. groupCars can be called again with 0 or 1 to
 * rebuild the buckets with one motion state only. The view methods find cars by the group id
 * string, so groups and carsByGroup must be filled before children are drawn.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Header rows, in the order the first device lists its groups; a group position passed in by
     * the list indexes this list directly.
     */
    private List<DeviceListByCustomId.Groups> groups;
    /**
     * Keyed by group id as a string; a group with no matching cars has no entry, which is why the
     * count methods check for null.
     */
    private HashMap<String, List<CarInfo>> carsByGroup;
    /**
     * Filled by groupCars and cleared only in setDevices, so the radio button counts come from the
     * single groupCars(-1) call made there.
     */
    private List<CarInfo> onlineCars;
    private List<CarInfo> offlineCars;
    /**
     * Holds at most one device, because setDevices clears it and adds only the first element of
     * its argument.
     */
    private List<DeviceListByCustomId> devices;
    private LayoutInflater inflater;
    /**
     * Must contain the rb_all, rb_on and rb_off radio buttons that setDevices relabels.
     */
    private View rootView;

    public CarListAdapter(Context context,View rootView) {
        this.context = context;
        devices = new ArrayList<DeviceListByCustomId>();
        groups = new ArrayList<DeviceListByCustomId.Groups>();
        carsByGroup = new HashMap<String, List<CarInfo>>();
        onlineCars = new ArrayList<CarInfo>();
        offlineCars = new ArrayList<CarInfo>();
        this.rootView = rootView;

        inflater = LayoutInflater.from(context);
    }

    // 获取第一条设备数据
    public DeviceListByCustomId getFirstDevice() {
        // Returns null until setDevices has received a non-empty list.
        if (devices.size() == 0)
            return null;
        return devices.get(0);
    }

    // 根据车辆所属组别进行编组
    public void groupCars(int index) {
        // With no device set, the method returns before clearing, so the old buckets stay as they
        // were.
        if (devices.size() == 0)
            return;
        carsByGroup.clear();
        DeviceListByCustomId device = devices.get(0);
        Map<String, String> groupMap = new HashMap<String, String>();

        for (DeviceListByCustomId.Groups group : groups) {
            String id = group.getId();
            String name = group.getName();
            // Prefixing with "" builds the same key form that getChild and the view methods use; a
            // null id becomes the key "null".
            groupMap.put("" + id, name);
        }
        // 判断车辆为在线 还是离线
        List<CarInfo> cars = device.getCarInfos();
        for (CarInfo car : cars) {
            String groupId = car.getGroup_id();
            // A motion state of exactly "0" counts as offline and any other string as online. The
            // filter then skips offline cars for index 1 and online cars for index 0; for -1
            // neither continue fires, so every car is grouped.
            if (car.getMotionState().equals("0")) {
                offlineCars.add(car);
                if (index == 1)
                    continue;
            } else {
                onlineCars.add(car);
                if (index == 0)
                    continue;
            }
            // A car with group id "7" when no group has id "7" is filed under "0" instead of being
            // dropped.
            if (!groupMap.containsKey(groupId)) {
                groupId = "0";
            }
            if (carsByGroup.containsKey(groupId)) {
                carsByGroup.get(groupId).add(car);
            } else {
                List<CarInfo> carInfos = new ArrayList<CarInfo>();
                carInfos.add(car);
                carsByGroup.put(groupId, carInfos);
            }
        }
        notifyDataSetChanged();
    }

    public void setDevices(List<DeviceListByCustomId> devices) {
        // An empty list is ignored, leaving the previous device, groups and counts on screen.
        if (devices.size() == 0)
            return;
        this.devices.clear();
        groups.clear();
        onlineCars.clear();
        offlineCars.clear();
        DeviceListByCustomId device = devices.get(0);
        groups.addAll(device.getGroups());
        this.devices.add(device);
        RadioButton btn_all = (RadioButton) rootView
                .findViewById(R.id.rb_all);
        RadioButton btn_online = (RadioButton) rootView
                .findViewById(R.id.rb_on);
        RadioButton btn_offline = (RadioButton) rootView
                .findViewById(R.id.rb_off);
        // This call both fills the buckets with every car and refills the online/offline lists
        // that were just cleared, so the counts below cover this device only.
        groupCars(-1);

        // With no records, all three labels show 0 even if car infos exist. Otherwise, for
        // example, 5 cars of which 2 have state "0" give all (5), online (3) and offline (2).
        if (device.getRecords().size() == 0) {
            btn_all.setText(context.getString(R.string.str_all) + "(" + 0
                    + ")");
            btn_online.setText(context.getString(R.string.str_online) + "("
                    + 0 + ")");
            btn_offline.setText(context.getString(R.string.str_offline)
                    + "(" + 0 + ")");

        } else {
            btn_all.setText(context.getString(R.string.str_all) + "("
                    + device.getCarInfos().size() + ")");
            btn_online.setText(context.getString(R.string.str_online) + "("
                    + onlineCars.size() + ")");
            btn_offline.setText(context.getString(R.string.str_offline)
                    + "(" + offlineCars.size() + ")");
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With no device this returns the Integer 0 rather than a CarInfo, so callers must check
        // the type.
        if (devices.size() == 0)
            return 0;
        String groupId = "" + groups.get(groupPosition).getId();
        return carsByGroup.get(groupId).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Caches the row's views in the view tag so recycled rows skip findViewById.
     */
    class ChildViewHolder {
        TextView carNumView, checkedView;//车辆名称
        TextView enableView, timeView;//状态，时间
        ImageView defendIcon, stateIcon;//设防状态，状态图标
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        View view;
        // Recycled rows keep whatever text, colours and visibility the previous car set, so each
        // property below is set on every path that shows it.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            view = inflater.inflate(R.layout.item_car_list, null);
            viewHolder.carNumView = (TextView) view
                    .findViewById(R.id.tv_car_num_list);
            viewHolder.checkedView = (TextView) view.findViewById(R.id.checked_tv);
            viewHolder.enableView = (TextView) view
                    .findViewById(R.id.tv_enable_or_expire);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.defendIcon = (ImageView) view
                    .findViewById(R.id.img_defend_state);
            viewHolder.stateIcon = (ImageView) view
                    .findViewById(R.id.img_car_state);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ChildViewHolder) view.getTag();
        }
        DeviceListByCustomId.Key key = devices.get(0).getKey();
        String groupId = "" + groups.get(groupPosition).getId();
        CarInfo car = carsByGroup.get(groupId).get(childPosition);
        String name = car.getUser_name();
        // A blank or whitespace-only user name falls back to the SIM id.
        if (TextUtils.isEmpty(name.trim()))
            name = car.getSim_id();

        viewHolder.carNumView.setText(name);

        String statuses = car.getStatuses();
        String fortifyState = "0";
        if (!TextUtils.isEmpty(statuses)) {
            // The second character of statuses is the fortify flag, so "10" gives "0" and the
            // unfortified icon. Empty statuses default to "0", and a non-empty string is expected
            // to have at least two characters.
            fortifyState = statuses.substring(1, 2);//获取设防状态
        }
        if (!TextUtils.isEmpty(fortifyState)) {
            viewHolder.defendIcon.setVisibility(View.VISIBLE);

            if (fortifyState.equals("0")) {//未设防
                viewHolder.defendIcon.setImageResource(R.drawable.icon_fort1);
            } else {
                viewHolder.defendIcon.setImageResource(R.drawable.icon_fortify_on_line);
            }
        } else {
            viewHolder.defendIcon.setVisibility(View.GONE);//不能获取设防状态，不显示图片
        }

        // 有效期内
        if (car.isEnable() && !car.isExpire() && car.getLeft().equals("")) {
            // The status line is hidden only when the car is enabled, not expired and has no left
            // text.
            viewHolder.enableView.setVisibility(View.GONE);
        } else {
            viewHolder.enableView.setVisibility(View.VISIBLE);

            // The renew prompt is appended only when service payment is enabled, the car is
            // expired and left is empty; otherwise non-empty left text takes priority over the
            // motion description.
            if (AppConfig.servicePayEnabled && car.isExpire()
                    && car.getLeft().equals("")) {//开启续费功能，服务到期
                viewHolder.enableView.setText(car.getMotionDescription() + context.getString(R.string.str_click_renew));
            } else {
                if (car.getLeft().equals("")) {
                    viewHolder.enableView.setText(car.getMotionDescription());
                } else {
                    viewHolder.enableView.setText(car.getLeft());
                }
            }
        }

        // Parsing through Double accepts "1.0" as 1 and truncates "2.7" to 2, while a non-numeric
        // state throws. A state outside 0–2 leaves the icon and time visibility from the recycled
        // row.
        int state = (int) Double.parseDouble(car.getMotionState());
        if (state == 0) {
            // Offline cars show their time only while the service is valid, whereas states 1 and 2
            // always show it.
            if (car.isEnable() && !car.isExpire()) {
                viewHolder.timeView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.timeView.setVisibility(View.GONE);
            }
            viewHolder.stateIcon
                    .setImageResource(R.drawable.device_state0);
        } else if (state == 1) {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.stateIcon
                    .setImageResource(R.drawable.device_state1);
        } else if (state == 2) {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.stateIcon
                    .setImageResource(R.drawable.device_state2);
        }

        // State 0 greys the name and status text; every other state uses black.
        if (state == 0) {
            viewHolder.enableView.setTextColor(context.getResources()
                    .getColor(R.color.gray2));
            viewHolder.carNumView.setTextColor(context.getResources()
                    .getColor(R.color.gray2));
        } else {
            viewHolder.enableView.setTextColor(context.getResources()
                    .getColor(R.color.black));
            viewHolder.carNumView.setTextColor(context.getResources()
                    .getColor(R.color.black));
        }
        viewHolder.timeView.setText(car.getTotleTimeDescription());

        // 已经选择条目判断
        if (AppUtils.readString(context) == null) {
            viewHolder.checkedView.setVisibility(View.GONE);
        } else {
            if (AppUtils.readString(context).equals(car.getSim_id())) {//该汽车被选择
                viewHolder.checkedView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkedView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when no device is set or the group has no bucket, so empty groups expand to
        // nothing instead of failing.
        if (devices.size() == 0)
            return 0;
        String groupId = "" + groups.get(groupPosition).getId();
        if (carsByGroup.size() == 0)
            return 0;
        if (carsByGroup.get(groupId) == null)
            return 0;
        return carsByGroup.get(groupId).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        // Returns 0 while nothing is grouped, otherwise the position itself.
        if (carsByGroup.size() == 0)
            return 0;
        return groupPosition;
    }

    class GroupViewHolder {
        TextView groupNameView;
        ImageView arrowView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.car_tip_group, null);
            viewHolder = new GroupViewHolder();
            viewHolder.groupNameView = (TextView) view
                    .findViewById(R.id.tv_group_name);
            viewHolder.arrowView = (ImageView) view
                    .findViewById(R.id.img_arrow);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (GroupViewHolder) view.getTag();
        }
        int count = 0;
        // The count is read from the current buckets, so after groupCars(0) a header such as
        // "Name(3)" counts only the filtered cars.
        DeviceListByCustomId.Groups group = groups.get(groupPosition);
        if (carsByGroup.size() == 0)
            count = 0;
        else {
            if (carsByGroup.get("" + group.getId()) == null)
                count = 0;
            else {
                count = carsByGroup.get("" + group.getId()).size();
            }
        }
        viewHolder.groupNameView.setText(group.getName() + "(" + count + ")");
        // The arrow points down when expanded and left when collapsed.
        if (isExpanded)
            viewHolder.arrowView.setImageResource(R.drawable.arrow_down);
        else
            viewHolder.arrowView.setImageResource(R.drawable.arrow_left);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the buckets are rebuilt, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
