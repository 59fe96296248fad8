/*
 * Lists offline GPS devices with name, contact, offline duration and address, and fills in missing
 * addresses by reverse geocoding, but only for rows on screen. The adapter registers itself as the
 * ListView's scroll listener. onScroll records the visible range and, once after each setData,
 * starts resolveAddresses. A scroll that settles to idle resolves again, while any other scroll
 * state cancels pending GeocodeTask work. getView tags each address TextView with its
 * GpsUserOffline, so resolveAddresses can find that view by tag, and the geocode callback writes
 * the result back into the matching user so later rebinds show it without another lookup.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;
import com.calrolix.ffb.basemapdesn.e.TextViewCallback;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.example.BaiduMap.BaiduMapHelper;
import com.example.ZhongxingLib.entity.GpsUserOffline;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线用户列表适配器
 */
public class OfflineUserAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private final Context context;
    private List<GpsUserOffline> users;
    private LayoutInflater inflater;
    private BaiduMapHelper geocoder;
    /**
     * These hold the visible row range from the last onScroll; visibleEnd is exclusive.
     */
    private int firstVisibleIndex;
    private int visibleEnd;
    /**
     * The flag is static, so it is shared by every instance. The constructor and setData set it,
     * and the first onScroll that sees visible rows clears it.
     */
    private static boolean needsLoad;
    private ListView listView;

    public OfflineUserAdapter(Context context, ListView parent) {
        this.context = context;
        users = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        geocoder = new BaiduMapHelper();
        geocoder.init(context);
        needsLoad = true;
        listView = parent;
        listView.setOnScrollListener(this);
    }

    private void resolveAddresses() {
        // Walks only the rows last reported visible and looks up each address view by the user
        // object its tag holds, as set in getView.
        for (int i = firstVisibleIndex; i < visibleEnd; i++) {
            GpsUserOffline user = users.get(i);
            TextView textView = (TextView) listView.findViewWithTag(user);
            // A user that already carries an address is shown directly and skips the geocoder.
            if (!AppUtils.isEmpty(user.getAddr())) {
                textView.setText(user.getAddr());
                continue;
            }
            geocoder.loadAddress(user.getLat(), user.getLng(), textView, new TextViewCallback() {
                @Override
                public void onText(String address, TextView textView) {
                    // The callback gets the view back and identifies the user through its tag,
                    // matching on macid against the current list. The address is stored on that
                    // user, so the next getView shows it.
                    GpsUserOffline userOffline = (GpsUserOffline) textView.getTag();
                    for (GpsUserOffline user : users) {
                        if (userOffline.getMacid().equals(user.getMacid())) {
                            user.setAddr(address);
                            textView.setText(userOffline.getAddr());
                            break;
                        }
                    }
                }
            });

        }
    }

    /**
     * Splits a millisecond count into days, hours, minutes and seconds, zero-padding each to two
     * digits, and shows only the two largest relevant units. It shows days and hours when there is
     * at least one day, otherwise hours and minutes when there is at least one hour, otherwise
     * minutes and seconds. Example: 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, which
     * gives "01" + day label + "01" + hour label.
     */
    public String formatDuration(long millis) {
        long dayInMillis = 24 * 60 * 60 * 1000;
        long hourInMillis = 60 * 60 * 1000;
        long minuteInMillis = 60 * 1000;
        long secondInMillis = 1000;

        long days = millis / dayInMillis;
        millis -= days * dayInMillis;
        long hours = millis / hourInMillis;
        millis -= hours * hourInMillis;
        long miniutes = millis / minuteInMillis;
        millis -= miniutes * minuteInMillis;
        long second = millis / secondInMillis;
        millis -= second * secondInMillis;
        String day = days < 10 ? ("0" + days) : ("" + days);
        String hour = hours < 10 ? ("0" + hours) : ("" + hours);
        String miniute = miniutes < 10 ? ("0" + miniutes) : ("" + miniutes);
        String sec = second < 10 ? ("0" + second) : ("" + second);
        String ms = millis < 10 ? ("0" + millis) : ("" + millis);
        String ltime = millis < 100 ? ("0" + ms) : ("" + ms);

        String time = "";
        if (days > 0) {
            time = day + context.getString(R.string.str_day) + hour + context.getString(R.string.str_hour);
        } else {
            if (hours > 0) {
                time = hour + context.getString(R.string.str_hour) + miniute + context.getString(R.string.str_minute);
            } else {
                time = miniute + context.getString(R.string.str_minute) + sec + context.getString(R.string.str_second);
            }

        }
        return time;
    }

    public void clear() {
        users.clear();
    }

    /**
     * Resetting needsLoad makes the next onScroll with visible rows trigger an address pass for
     * the new data.
     */
    public void setData(List<?> list) {
        needsLoad = true;
        clear();
        users.addAll((List<GpsUserOffline>) list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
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
            convertView = inflater.inflate(R.layout.item_alarm_total, null);
            holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_call_phone);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.carNumText = (TextView) convertView.findViewById(R.id.tv_car_num);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.addrText = (TextView) convertView.findViewById(R.id.tv_alarm_addr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GpsUserOffline user = users.get(position);
        if (AppUtils.isEmpty(user.getFullName())) {
            holder.carNumText.setText(user.getMacid());
        } else {
            holder.carNumText.setText(user.getFullName());
        }
        // This tag links the address view to its user for resolveAddresses and for the geocode
        // callback.
        holder.addrText.setTag(user);
        // An empty number or a single space counts as no phone: the icon is gray and the click
        // below does nothing.
        if (AppUtils.isEmpty(user.getLinkTel()) || user.getLinkTel().equals(" ")) {
            holder.callIcon.setImageResource(R.drawable.ic_call_phone_gray);
        } else {
            holder.callIcon.setImageResource(R.drawable.ic_call_phone);
        }
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isEmpty(user.getLinkTel()) && !user.getLinkTel().equals(" ")) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getLinkTel()));
                    context.startActivity(intent);
                }

            }
        });
        if (AppUtils.isEmpty(user.getLinkName())) {
            holder.nameText.setText("");
        } else {
            holder.nameText.setText(""+user.getLinkName());
        }
        // getLatoffline is a string of seconds, possibly fractional, and is converted to
        // milliseconds for formatDuration; for example, "90.5" becomes 90500.
        long time = (long) (Double.parseDouble(user.getLatoffline()) * 1000);
        holder.timeText.setText(formatDuration(time));


        // Shows the cached address if there is one; missing addresses are filled in later by
        // resolveAddresses.
        holder.addrText.setText(user.getAddr());



        return convertView;
    }

    class ViewHolder {
        ImageView callIcon;
        TextView nameText;
        TextView carNumText;
        TextView timeText;
        TextView addrText;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalItemCount) {
        firstVisibleIndex = firstVisible;
        visibleEnd = firstVisible + visibleCount;
        if (needsLoad && visibleCount > 0) {
            needsLoad = false;
            resolveAddresses();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // When scrolling stops at idle, the rows now visible are resolved again. While the list is
        // moving, pending lookups are cancelled so rows that scroll past are not geocoded.
        if (scrollState == SCROLL_STATE_IDLE) {
            resolveAddresses();
        } else {
            GeocodeTask.cancelAll();
        }
    }

}
