/*
 * Shows a list of AListOfServer entries in a RecyclerView, one row per entry with its area text
 * and selected state, and reports row clicks as list positions. setServers replaces the whole list
 * and refreshes the rows. onCreateViewHolder and onBindViewHolder hand off to createHolder and
 * bindItem, which share the position tag: bindItem stores the position on the row view, and the
 * click handler set up in createHolder reads it back.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrolix.ffb.desnnetlib.entity.AListOfServer;
import com.calrolix.yongyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域分类适配器
 */
public class AreaClassifyAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<AListOfServer> servers;
    private OnItemClickListener listener;

    public AreaClassifyAdapter(Context context) {
        this.context = context;
        servers = new ArrayList<>();
    }

    public CourseClassifyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.server_classify_item, parent, false);
        // One listener is set per created row, and it reads the tag at click time, so a recycled
        // row reports the position it was last bound to. Clicks are dropped while no listener is
        // set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((Integer) v.getTag());
                }
            }
        });
        return new CourseClassifyHolder(view);
    }

    public Object getServer(int index) {
        return servers.get(index);
    }

    public void clear() {
        servers.clear();
    }

    public void bindItem(CourseClassifyHolder holder, int position) {
        // The tag must stay an Integer because the click handler casts it back to Integer.
        holder.itemView.setTag(position);
        AListOfServer list = servers.get(position);
        holder.classifyView.setText(list.getArea());
        // The highlight follows the entry's own selected flag, not any state kept in the adapter.
        holder.classifyView.setSelected(list.isSelected());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setServers(List<AListOfServer> servers) {
        clear();
        this.servers.addAll(servers);
        notifyDataSetChanged();
    }
    public Object getServers()
    {
        return servers;
    }
    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CourseClassifyHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }


}
