/*
 * Shows a checkbox list of push alarm types read from the PushTip.xml asset and reports which
 * types are unchecked. A type is shown checked when its value is "0". That value comes from
 * savedStates, which setSelectedMap fills, or else from the setting's own cie_value. Until the
 * first row tap, getView derives each checked state from those values; after the tap, userChanged
 * is set and each setting's own checked flag decides. changedTypes collects the unchecked push
 * types, and each tap sends them to the OnSelectListener as one sorted, comma-joined string.
 */
package com.calrolix.yongyi.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.PushTipSettings;
import com.calrolix.yongyi.parser.PushTipSettingsParser;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.util.StreamBuffer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class ChooseAlarmAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater inflater;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    private OnSelectListener listener;
    /**
     * A sorted set of the push types that are currently unchecked. Its order fixes the order of
     * the param string.
     */
    private TreeSet<String> changedTypes = new TreeSet<>();
    private List<PushTipSettings> settings = new ArrayList<>();
    private HashMap<String, String> savedStates = new HashMap<>();
    private ListView listView;
    private String savedValue = "";
    /**
     * Stays false until the first row tap. It decides whether getView uses the saved values or
     * each setting's checked flag.
     */
    private boolean userChanged = false;


    public ChooseAlarmAdapter(Context context, ListView lv) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        listView = lv;
        loadSettings(context);
    }

    private void loadSettings(Context context) {
        // The string from isObdDevice is passed to the parser to pick settings for the device
        // model. Any failure while opening or parsing is printed and leaves the list empty.
        String model = AppUtils.isObdDevice(context);
        PushTipSettingsParser pushTipSettingsParser = new PushTipSettingsParser(model);
        try (InputStream inputStream = context.getAssets().open("PushTip.xml")) {
            StreamBuffer streamBuffer = new StreamBuffer(inputStream);
            List<PushTipSettings> settings = pushTipSettingsParser.parse(streamBuffer.toInputStream());
            setSettings(settings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void clear() {
        settings.clear();
    }


    public void setOnSelectListener(OnSelectListener l) {
        listener = l;
    }


    /**
     * Merges into the saved states without removing old keys. Keys are push types, and values are
     * read as state strings.
     */
    public void setSelectedMap(HashMap map) {
        savedStates.putAll(map);
        notifyDataSetChanged();
    }

    public void setSettings(List<PushTipSettings> list) {
        clear();
        settings.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int i) {
        return settings.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder tag = null;
        if (view == null) {
            tag = new ViewHolder();
            view = inflater.inflate(R.layout.item_push_tip, null);
            tag.icon = (ImageView) view.findViewById(R.id.iv_ic_sys_setting);
            tag.explain = (TextView) view.findViewById(R.id.tv_sys_setting_explain);
            tag.checkBox = (CheckBox) view.findViewById(R.id.cb_choose);
            // The drawables are loaded only when a row is inflated, and all rows share them.
            // Bounds are set because setCompoundDrawables draws with the drawable's own bounds,
            // unlike the intrinsic-bounds variant.
            checkedIcon = view.getResources().getDrawable(R.drawable.ic_checked);
            checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
            uncheckedIcon = view.getResources().getDrawable(R.drawable.ic_unchecked);
            uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumWidth(), uncheckedIcon.getMinimumHeight());
            view.setTag(tag);
        } else {
            tag = (ViewHolder) view.getTag();
        }
        final PushTipSettings setting = settings.get(i);
        // resolve the icon and text resource ids by name
        int iconId = context.getResources().getIdentifier(setting.imgResKey, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource has that name. getString(0) then throws, and
        // the catch shows the raw explain text instead.
        int textId = context.getResources().getIdentifier(setting.explain, "string", context.getPackageName());
        savedValue = savedStates.get(setting.pushType);
        tag.icon.setImageResource(iconId);

        try {
            tag.explain.setText(context.getString(textId));
        } catch (Exception e) {
            tag.explain.setText(setting.explain);
            e.printStackTrace();
        }


        // A missing or empty saved value falls back to the setting's default cie_value.
        if (TextUtils.isEmpty(savedValue)) {
            savedValue = setting.cie_value;
        }
        if (!userChanged) {
            // For example, a value of 0 checks the box, while 1 or any other value unchecks it and
            // adds the push type to changedTypes.
            if(!savedValue.equals("0")) {
                tag.checkBox.setCompoundDrawables(uncheckedIcon, null, null, null);
                tag.checkBox.setChecked(false);
                setting.setChecked(false);
                changedTypes.add(setting.pushType);
            }else{
                tag.checkBox.setChecked(true);
                setting.setChecked(true);
                tag.checkBox.setCompoundDrawables(checkedIcon, null, null, null);
            }
        } else{
            if (!setting.isChecked()) {
                tag.checkBox.setCompoundDrawables(uncheckedIcon, null, null, null);
                tag.checkBox.setChecked(false);
                changedTypes.add(setting.pushType);
            } else {
                tag.checkBox.setChecked(true);
                tag.checkBox.setCompoundDrawables(checkedIcon, null, null, null);
            }
        }


        // Each bind installs a new click listener on the ListView, replacing the one set by the
        // previous bind. Every one of them does the same work on the shared fields.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()

        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int index,
                                    long id) {

                // On the first tap, the checked flags of all settings, including rows never bound,
                // are rebuilt from the saved or default values. This makes the toggle below start
                // from the state the list showed.
                if (!userChanged) {
                    for (PushTipSettings item : settings) {
                        String value = savedStates.get(item.pushType);
                        if (TextUtils.isEmpty(value)) {
                            value = item.cie_value;
                        }
                        boolean on = "0".equals(value);
                        item.setChecked(on);
                        if (!on) {
                            changedTypes.add(item.pushType);
                        }
                    }
                }
                // Toggles the tapped setting and keeps changedTypes in step: unchecking adds its
                // push type, and checking removes it.
                if (settings.get(index).isChecked()) {
                    settings.get(index).setChecked(false);
                    changedTypes.add(settings.get(index).pushType);
                } else {
                    settings.get(index).setChecked(true);
                    changedTypes.remove(settings.get(index).pushType);
                }
                notifyDataSetChanged();
                String param = "";
                // Arrays.toString gives [12, 3]; dropping the brackets and all spaces yields 12,3.
                // An empty set leaves param empty. Spaces inside push types are removed as well.
                if (changedTypes.size() > 0) {
                    String[] array = new String[changedTypes.size()];
                    String s = Arrays.toString(changedTypes.toArray(array));
                    CharSequence subSequence = s.subSequence(1, s.length() - 1);
                    param = subSequence.toString().trim().replace(" ", "");
                }
                if (listener != null) {
                    listener.onItemSelected(view, param, index);
                }
                // Set after the listener runs, so later getView calls read each setting's checked
                // flag.
                userChanged = true;
                LogUtils.d("Adapter param",  " param:" + param);
                LogUtils.d("onSaveSwitchState",  " onSaveSwitchState:" + changedTypes);
            }
        });

        return view;
    }

    /**
     * param holds the comma-joined unchecked push types, index is the tapped position, and view is
     * the tapped row.
     */
    public interface OnSelectListener {
        void onItemSelected(View view, String param, int index);
    }

    class ViewHolder {
        ImageView icon;
        TextView explain;
        CheckBox checkBox;
    }

}
