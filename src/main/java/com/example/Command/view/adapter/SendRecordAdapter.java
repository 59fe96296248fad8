/*
 * Backs a ListView of sent-command records, showing each one's command name, send status, send
 * time and whether a message is attached. setRecords copies the records in. getView then looks up
 * the matching Command in the CommandDatabase singleton by the record's Describe value to get the
 * display name. The status text and its color come from the record's IsOK string, and one color is
 * applied to the name, status and time together.
 */
package com.example.Command.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolix.timepicker.common.DateUtils2;
import com.example.Command.R;
import com.example.Command.bean.Command;
import com.example.Command.database.CommandDatabase;
import com.example.Command.entity.SendCmdRecord;
import com.example.Command.util.DynamicResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送记录Adapter
 */

public class SendRecordAdapter extends BaseAdapter {

    private List<SendCmdRecord> records;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Taken once from the singleton; every bound row queries it.
     */
    private CommandDatabase commandDatabase;


    public SendRecordAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        commandDatabase = CommandDatabase.getInstance();
    }


    public void clearRecords() {
        this.records.clear();
    }

    public void setRecords(List<SendCmdRecord> records) {
        // A null list is ignored and the records already shown stay.
        if (records == null) return;
        clearRecords();
        this.records.addAll(records);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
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
            convertView = inflater.inflate(R.layout.item_send_record, null);
            vh.name = (TextView) convertView.findViewById(R.id.tv_commandname);
            vh.tipLayout = convertView.findViewById(R.id.ll_msg_tip);
            vh.status = (TextView) convertView.findViewById(R.id.tv_send_statu);
            vh.time = (TextView) convertView.findViewById(R.id.tv_send_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        SendCmdRecord sendCmdRecord = records.get(position);
        // Matches the record's Describe against the command_action column. The result is used
        // unchecked when the name is set below, so a match must exist.
        Command command = commandDatabase.queryCommand("command_action", sendCmdRecord.Describe);
        int statusColor = 0;
        String status = "";
        String isOk = sendCmdRecord.IsOK;
        // Compared case-sensitively: "True" is success, "False" is failure, and any other value,
        // such as "true" or an empty string, is shown as waiting to send.
        if (isOk.equals("True")) {
            status = DynamicResources.getInstance().getTranslatedString(context, "str_send_success");
            // ARGB color literals, fully opaque; setColor passes them straight to setTextColor.
            statusColor = 0xFF27916F;
        } else if (isOk.equals("False")) {
            status = DynamicResources.getInstance().getTranslatedString(context, "str_send_fail");
            statusColor = 0xFFC93F45;
        } else {
            status = DynamicResources.getInstance().getTranslatedString(context, "str_wait_send");
            statusColor = 0xFF202020;
        }
        vh.setColor(statusColor);

        if (TextUtils.isEmpty(sendCmdRecord.Msg)) {
            // INVISIBLE rather than GONE keeps the tip's space, so rows with and without a message
            // line up.
            vh.tipLayout.setVisibility(View.INVISIBLE);
        } else {
            vh.tipLayout.setVisibility(View.VISIBLE);
        }
        vh.status.setText(status);
        // SendTime goes through DateUtils2.formatTime with a full date-time pattern.
        vh.time.setText(DateUtils2.getInstance().formatTime(sendCmdRecord.SendTime, "yyyy-MM-dd HH:mm:ss"));
        vh.name.setText(command.getCommandNameRes());
        return convertView;

    }

    class ViewHolder {

        TextView time;
        View tipLayout;
        TextView status;
        TextView name;

        /**
         * The same color goes to all three texts, so a recycled row never keeps the previous
         * record's status color.
         */
        void setColor(int color) {
            status.setTextColor(color);
            time.setTextColor(color);
            name.setTextColor(color);
        }
    }
}
