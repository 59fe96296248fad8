/*
 * Lists Server entries in a RecyclerView and reports clicks as list positions. Each row shows the
 * server name and its API address without the scheme or a trailing slash. bindItem stores the
 * position as the row tag, and the click handler from createHolder reads it back, so clicks stay
 * in step with the shown rows after setServers replaces the data.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrolix.ffb.desnnetlib.entity.Server;
import com.calrolix.yongyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器分类适配器
 */
public class ServerClassifyAdapter extends RecyclerView.Adapter {
    private List<Server> servers;
    private Context context;
    private OnItemClickListener listener;
    public ServerClassifyAdapter(Context context) {
        this.context = context;
        servers = new ArrayList<>();
    }

    public CourseLabelHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sel_server_classify_label_item, parent, false);
        // Clicks are ignored while no listener is set. The Integer cast relies on bindItem having
        // tagged the row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((Integer) v.getTag());
                }
            }
        });
        return new CourseLabelHolder(view);
    }

    public Object getServer(int index) {
        return servers.get(index);
    }

    public void clear() {
        servers.clear();
    }

    public void bindItem(CourseLabelHolder holder, int position) {
        holder.itemView.setTag(position);
        Server server = servers.get(position);
        holder.classifyLabelView.setText(server.getName());
        String url = server.getApi();
        if (url.contains("http://")) {
            url = url.substring(url.indexOf("http://") + 7, url.endsWith("/") ? url.length() - 1 : url.length());
        } else if(url.contains("https://")) {
            url = url.substring(url.indexOf("https://") + 8, url.endsWith("/") ? url.length() - 1 : url.length());
        }
        holder.urlView.setText(url);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setServers(List<Server> servers) {
        clear();
        this.servers.addAll(servers);
        notifyDataSetChanged();
    }
    public interface OnItemClickListener {
        void onItemClick(int index);
    }



    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CourseLabelHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
