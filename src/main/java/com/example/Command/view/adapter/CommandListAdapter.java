/*
 * Backs a ListView of commands grouped under section headers ("set", "control", or query) by the
 * first letter of each command's type. setCommands copies a new list in and redraws. getView asks
 * findFirstPosition whether its row is the first with its letter, and if so shows a header.
 * Headers therefore mark groups correctly only when the list is ordered by command type.
 */
package com.example.Command.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.Command.R;
import com.example.Command.bean.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * 命令列表Adapter
 */

public class CommandListAdapter extends BaseAdapter {

    private List<Command> commands;
    private final Context context;
    private final LayoutInflater inflater;


    public CommandListAdapter(Context context) {
        this.context = context;
        commands = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }


    /**
     * 获取命令类型的首字母
     *
     * @param position 位置
     * @return 首字母
     */
    public int getCatalogKey(int position) {
        // Returns the character code, so "set" gives 's' (115). The command type must be
        // non-empty, or charAt(0) throws.
        return commands.get(position).getCommandType().charAt(0);
    }

    public void clearCommands() {
        // Does not notify the list; callers that redraw must call notifyDataSetChanged themselves.
        this.commands.clear();
    }

    public void setCommands(List<Command> commands) {
        // A null list is ignored and the current commands stay on screen.
        if (commands == null) return;
        clearCommands();
        this.commands.addAll(commands);
        notifyDataSetChanged();
    }


    /**
     * 获取第一个目录开始位置
     *
     * @param catalog 字母
     * @return 该字母目录开始的位置，找不到时返回-1
     */
    public int findFirstPosition(int catalog) {
        // Linear scan from the top. Types with the same first letter, such as "control" and
        // "custom", fall into one group.
        for (int i = 0; i < getCount(); i++) {
            int sortLetters = commands.get(i).getCommandType().charAt(0);
            if (sortLetters == catalog) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return commands.size();
    }

    @Override
    public Object getItem(int position) {
        return commands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_command_list, null);
            vh.name = (TextView) convertView.findViewById(R.id.tv_commandname);
            vh.catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Command command = commands.get(position);

        int catalog = getCatalogKey(position);
        // Costs a full scan per bound row, since findFirstPosition starts from index 0 each time.
        if (position == findFirstPosition(catalog)) {
            vh.catalog.setVisibility(View.VISIBLE);
            if (command.getCommandType().equals("set")) {
                vh.catalog.setText(context.getResources().getString(R.string.str_set_command));
            } else if (command.getCommandType().equals("control")) {
                vh.catalog.setText(context.getResources().getString(R.string.str_control_command));
            } else {
                // Any type other than "set" or "control" gets the query-command header.
                vh.catalog.setText(context.getResources().getString(R.string.str_query_command));
            }
        } else {
            vh.catalog.setVisibility(View.GONE);
        }
        vh.name.setText(command.getCommandNameRes());


        return convertView;

    }

    class ViewHolder {
        TextView catalog;
        TextView name;
    }
}
