/*
 * Shows push notification types as rows with an icon, an explanation and an on/off toggle. The
 * rows are loaded at construction from the PushTip.xml asset, through a parser chosen by the
 * device's OBD type. Each row's state comes from savedValues when updateValues has supplied a
 * value for its pushType, and otherwise from the setting's default cie_value. disabledTypes
 * collects the pushTypes shown unchecked. Every toggle click updates that set and savedValues,
 * then sends the whole set, joined by commas, through the presenter's sendCommand.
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
import android.widget.ToggleButton;

import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.PushTipSettings;
import com.calrolix.yongyi.parser.PushTipSettingsParser;
import com.calrolix.yongyi.presenter.LatestPositionPresenter;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.util.StreamBuffer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class PushTipAdapter extends BaseAdapter {
    private final Context context;
    private List<PushTipSettings> settings;
    private HashMap<String, String> savedValues;
    private LayoutInflater inflater;
    /**
     * Sorted set of the pushTypes currently off; the TreeSet keeps the joined command string in a
     * fixed order and free of duplicates.
     */
    private TreeSet<String> disabledTypes = new TreeSet<>();
    private LatestPositionPresenter listener;
    public PushTipAdapter(Context context,LatestPositionPresenter listener) {
        settings = new ArrayList<>();
        savedValues = new HashMap<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener=listener;
        loadSettings(context);
    }

    private void loadSettings(Context context) {
        String userObdType = AppUtils.isObdDevice(context);
        PushTipSettingsParser parser = new PushTipSettingsParser(userObdType);
        // try-with-resources closes the asset stream after the parser reads from a StreamBuffer
        // over it. Any failure is printed, and the settings list stays empty.
        try (InputStream in=context.getAssets().open("PushTip.xml")) {
            setSettings(parser.parse(new StreamBuffer(in).toInputStream()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        settings.clear();
    }

    /**
     * Merges the given values, keyed by pushType, over earlier ones; keys that are absent keep
     * their previous value.
     */
    public void updateValues(HashMap values) {
        savedValues.putAll(values);
        notifyDataSetChanged();
    }

    public void setSettings(List<PushTipSettings> settings) {
        clear();
        this.settings.addAll(settings);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int position) {
        return settings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder clickHolder;
        if (convertView == null) {
            clickHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_push_tip, null);
            clickHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_ic_sys_setting);
            clickHolder.explainText = (TextView) convertView.findViewById(R.id.tv_sys_setting_explain);
            clickHolder.switchButton = (ToggleButton) convertView.findViewById(R.id.tb_alarm_switch);
            convertView.setTag(clickHolder);
        } else {
            clickHolder = (ViewHolder) convertView.getTag();
        }
        final PushTipSettings setting = settings.get(position);
        // Resource names from the XML are resolved at run time, and an unknown name yields 0.
        int imageResId = context.getResources().getIdentifier(setting.imgResKey, "drawable", context.getPackageName());
        int explainResId = context.getResources().getIdentifier(setting.explain, "string", context.getPackageName());
        String saved = savedValues.get(setting.pushType);
        clickHolder.iconView.setImageResource(imageResId);
        try {
            clickHolder.explainText.setText(context.getString(explainResId));
        } catch (Exception ex) {
            clickHolder.explainText.setText(setting.explain);
            ex.printStackTrace();
        }
        String currentValue = TextUtils.isEmpty(saved) ? setting.cie_value : saved;// 获取保存过的值
        if (currentValue.equals("1")) {// 如果设置成1，表示默认不下发。
            clickHolder.switchButton.setChecked(true);
        } else {
            clickHolder.switchButton.setChecked(false);
            // getView only adds to this set; removal happens in the click handler.
            disabledTypes.add(setting.pushType);
        }

        clickHolder.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ok = "";

                // The toggle has already flipped when onClick runs, so isChecked is the new state:
                // off stores "0" and on stores "1".
                if(!clickHolder.switchButton.isChecked()){
                    disabledTypes.add(setting.pushType);
                    savedValues.put(setting.pushType, "0");
                }else{
                    disabledTypes.remove(setting.pushType);
                    savedValues.put(setting.pushType, "1");
                }

                if(disabledTypes.size()>0){
                    // Arrays.toString gives "[10, 3]" for the set {"10", "3"} (string order).
                    // Stripping the brackets and spaces yields "10,3". With no types off, an empty
                    // string is sent.
                    String str = Arrays.toString(disabledTypes.toArray(new String[disabledTypes.size()]));
                    ok = str.subSequence(1, str.length() - 1).toString().trim().replace(" ","");
                }
                listener.sendCommand(ok);

            }
        });


        return convertView;
    }

    class ViewHolder {
        ImageView iconView;
        TextView explainText;
        ToggleButton switchButton;
    }
}
