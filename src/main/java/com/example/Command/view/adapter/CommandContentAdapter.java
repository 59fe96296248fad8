/*
 * Backs a ListView of command parameters, one row per CommandContent, showing a key label and
 * either a value or a check mark. Callers fill it with setContents, which copies, or
 * replaceContents, which adopts the list, and mark rows with setCheckedItems. Each of these calls
 * notifyDataSetChanged so the list redraws from the new state. getView reads all three fields
 * (contents, checkedItems, defaultValue) on every bind.
 */
package com.example.Command.view.adapter;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.Command.R;
import com.example.Command.bean.CommandContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 命令内容Adapter
 */

public class CommandContentAdapter extends BaseAdapter {

    /**
     * Keyed by CommandContent id; getView only checks whether a key is present, so the String
     * values are not read here.
     */
    HashMap<Integer, String> checkedItems = new HashMap<>();
    private List<CommandContent> contents;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Shown in place of the stored value for the row whose id is 0.
     */
    private String defaultValue ="";


    public CommandContentAdapter(Context context,String defaultValue) {
        this.context = context;
        contents = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the live backing list, so a caller's edits change what the adapter shows once it is
     * notified.
     */
    public List<CommandContent> getContents() {
        return contents;
    }

    public void setCheckedItems(HashMap<Integer,String> checkedItems){
        this.checkedItems = checkedItems;
        this.notifyDataSetChanged();
    }
    public void setContents(List<CommandContent> contents) {
        this.contents.clear();
        this.contents.addAll(contents);
        notifyDataSetChanged();
    }
    /**
     * Adopts the caller's list itself rather than a copy; later changes to that list show up on
     * the next notify.
     */
    public void replaceContents(List<CommandContent> contents){
        this.contents = contents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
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
            convertView = inflater.inflate(R.layout.item_command_content_list, null);
            vh.key = (TextView) convertView.findViewById(R.id.tv_commandkey);
            vh.value = (TextView) convertView.findViewById(R.id.tv_commandvalue);
            vh.checkBox = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        CommandContent content = contents.get(position);

        vh.key.setText(content.getNameResKey());
        // A value type of 1 masks the value like a password; any other type shows it as plain
        // text.
        if (content.getValueType()==1){
            vh.value.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else {
            vh.value.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        if (content.getId()==0){
            vh.value.setText(defaultValue);
        }else {
            vh.value.setText(content.getValue());
        }

        // For checkbox rows the value text is hidden and the check mark shows only when
        // checkedItems holds this id; otherwise the row returns early with the mark gone.
        if (content.getViewType().equals("checkbox")) {
            vh.value.setVisibility(View.GONE);

            if (checkedItems.size()!=0){
                if (checkedItems.containsKey(content.getId())) {
                    vh.checkBox.setBackgroundResource(R.drawable.btn_check);
                }else {
                    vh.checkBox.setVisibility(View.GONE);
                    return convertView;
                }
            }else {
                vh.checkBox.setVisibility(View.GONE);
                return convertView;
            }

        }else
            vh.value.setVisibility(View.VISIBLE);
        // Reached by every non-checkbox row and by checked checkbox rows. Recycled rows need the
        // mark made visible again after an earlier bind hid it.
        vh.checkBox.setVisibility(View.VISIBLE);



        return convertView;

    }

    class ViewHolder {
        TextView key;
        TextView value;
        TextView checkBox;
    }
}
