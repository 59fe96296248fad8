/*
 * Shows alarm entries in a ListView and fills in their addresses lazily. The adapter registers
 * itself as the list's scroll listener, and onScroll records the visible range. When scrolling
 * stops, loadVisibleAddresses geocodes the coordinates of visible rows that have no address yet;
 * any other scroll state calls GeocodeTask.cancelAll instead. Each row's address TextView is
 * tagged with its item, which lets the loader find the row and lets callbacks skip rows recycled
 * for another item.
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
import com.example.ZhongxingLib.entity.AlarmByCustidAndClassify;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlarmTotalAdapter extends BaseAdapter implements AbsListView.OnScrollListener {


    /**
     * This field is static, so every instance shares it. The constructor and setData raise it, and
     * the first onScroll that sees visible rows clears it and loads addresses once without waiting
     * for an idle scroll.
     */
    private static boolean needsLoad;
    private final Context context;
    private List<AlarmByCustidAndClassify> items;
    private LayoutInflater inflater;
    private String filter = "";
    /**
     * These hold the first visible position and the position one past the last visible one.
     * onScroll sets both, and loadVisibleAddresses reads them as a half-open range.
     */
    private int firstVisible;
    private int lastVisible;
    private BaiduMapHelper mapHelper;
    private ListView listView;

    public AlarmTotalAdapter(Context context, ListView listView) {

        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        mapHelper = new BaiduMapHelper();
        mapHelper.init(context);
        needsLoad = true;
        this.listView = listView;

        listView.setOnScrollListener(this);
    }

    private void loadVisibleAddresses() {
        for (int i = firstVisible; i < lastVisible; i++) {
            final AlarmByCustidAndClassify item = items.get(i);
            // Looks up the row's address view through the tag that getView put on it.
            final TextView textView = (TextView) listView.findViewWithTag(item);
            if (AppUtils.isEmpty(item.getAddr())) {
                // For an empty address the coordinates are geocoded. The result is stored on
                // the item, so later binds show it without another lookup.
                mapHelper.loadAddress(item.getLat(), item.getLon(), textView, new TextViewCallback() {

                    @Override
                    public void onText(String address, TextView tag) {
                        item.setAddr(address);
                        // This is an identity check. By the time the lookup returns, the view may
                        // have been recycled to show another item, so only a view still tagged
                        // with this item gets the text. The item keeps the address either way.
                        if (tag.getTag() == item) {
                            tag.setText(address);
                        }
                    }
                });
            } else {
                textView.setText(item.getAddr());
            }
        }
    }

    public void clear() {
        items.clear();
    }

    public void setAlarmName(String filter) {
        this.filter = filter;
    }

    /**
     * Replaces the content. Because the cast is unchecked, an element that is not an
     * AlarmByCustidAndClassify fails only later, with a ClassCastException when a row reads it.
     * Raising needsLoad makes the next onScroll with visible rows load addresses.
     */
    public void setData(List<?> list) {
        needsLoad = true;
        clear();
        items.addAll((Collection<? extends AlarmByCustidAndClassify>) list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder tag;
        if (view == null) {
            tag = new ViewHolder();
            view = inflater.inflate(R.layout.item_alarm_total, null);
            tag.icon = (ImageView) view.findViewById(R.id.iv_call_phone);
            tag.name = (TextView) view.findViewById(R.id.tv_name);
            tag.plate = (TextView) view.findViewById(R.id.tv_car_num);
            tag.time = (TextView) view.findViewById(R.id.tv_time);
            tag.addr = (TextView) view.findViewById(R.id.tv_alarm_addr);
            view.setTag(tag);
        } else {
            tag = (ViewHolder) view.getTag();
        }
        final AlarmByCustidAndClassify item = items.get(i);
        // Falls back to the macid when the full name is empty.
        tag.plate.setText(AppUtils.isEmpty(item.getFullName()) ? item.getMacid() : item.getFullName());
        tag.addr.setTag(item);

        /**
         * 判断号码是否已经给用户
         */
        if (AppUtils.isEmpty(item.getLinkTel()) || item.getLinkTel().equals(" ")) {
            tag.icon.setImageResource(R.drawable.ic_call_phone_gray);
        } else {
            tag.icon.setImageResource(R.drawable.ic_call_phone);
        }
        // The click checks the number again at tap time. ACTION_DIAL opens the dialer with the
        // number filled in rather than placing the call.
        tag.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isEmpty(item.getLinkTel()) || item.getLinkTel().equals(" ")) {
                   return;
                }
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getLinkTel()));
                context.startActivity(intentPhone);
            }
        });
        String name = "";
        if (!AppUtils.isEmpty(item.getLinkName())) {
            name = name + item.getLinkName();
        }
        tag.name.setText(name);
        tag.time.setText(item.getPtime());
        // Shows whatever address the item holds now, which may be empty until the geocode callback
        // stores one on the item.
        tag.addr.setText(item.getAddr());
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadVisibleAddresses();
        } else {
            GeocodeTask.cancelAll();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisible = firstVisibleItem;
        // For example, a first position of 3 and a count of 5 cover positions 3 to 7, so
        // lastVisible is 8.
        lastVisible = firstVisibleItem + visibleItemCount;
        if (needsLoad && visibleItemCount > 0) {
            needsLoad = false;
            loadVisibleAddresses();
        }
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView plate;
        TextView time;
        TextView addr;
    }
}
