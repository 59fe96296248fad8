/*
 * Shows the push-tip alarm types that are not selected as tags in a Flowlayout, and lets the user
 * select one by deleting its tag. Settings are parsed from assets/PushTip.xml. Each reload from
 * LatestPositionPresenter lands in onMapLoaded, which clears and rebuilds three things: hashMap
 * (push type to "1" or "0"), selectedKeys (the types at "1") and tagLabels (the labels of types
 * still at "0"). It then redraws the tags. Deleting a tag adds its type to selectedKeys and sends
 * all selected types as one comma-joined string. The choose-alarm row opens AppChooseAlarmAct with
 * hashMap, and a RESULT_OK from it triggers another reload.
 */
package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.LatestPositionPresenter;
import com.calrolix.yongyi.parser.PushTipSettingsParser;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.util.StreamBuffer;
import com.calrolix.yongyi.entity.PushTipSettings;
import com.calrolix.yongyi.view.MapResultListener;
import com.calrolix.yongyi.view.view.AlarmTag;
import com.calrolix.yongyi.view.view.Flowlayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class AppUserNotifyAlarmInfoAct extends BaseAct implements View.OnClickListener, MapResultListener {

    private LatestPositionPresenter presenter;
    private RelativeLayout chooseAlarmLayout;
    /**
     * Maps each push type to "1" when selected and "0" otherwise; this is the map
     * AppChooseAlarmAct receives.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Tags registered by addOrUpdateItem and matched by text; entries are only added or updated in
     * this class.
     */
    private ArrayList<AlarmTag> itemList = new ArrayList<>();
    /**
     * Selected push types. TreeSet's string ordering fixes the order of the joined command string.
     */
    private TreeSet<String> selectedKeys = new TreeSet<>();
    Flowlayout flowLayout;
    /**
     * Display labels of the unselected types, in the same order as the tag views.
     */
    ArrayList<String> tagLabels = new ArrayList<>();
    private List<PushTipSettings> settings = null;
    /**
     * Holds the last string resource id looked up by a setting's explain name.
     */
    private int resId = 0;

    private void refreshTags(final ArrayList<String> labels) {
        // 先移除之前的子View，避免重复添加
        flowLayout.removeAllViewsInLayout();

        // These parallel arrays let the click handlers find a tag's index by comparing view
        // identity.
        final TextView[] textViews = new TextView[labels.size()];
        final TextView[] deleteIcons = new TextView[labels.size()];
        // 加载子View
        for (int i = 0; i < labels.size(); i++) {
            View tagView = LayoutInflater.from(this).inflate(R.layout.text_view, flowLayout, false);
            final TextView textView = (TextView) tagView.findViewById(R.id.text);
            final TextView deleteIcon = (TextView) tagView.findViewById(R.id.delete_icon);
            textView.setText(tagLabels.get(i));
            textViews[i] = textView;
            deleteIcons[i] = deleteIcon;
            final int index = i;
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked icon is located by identity, so j is the tag's position in both
                    // tagLabels and the layout.
                    for (int j = 0; j < deleteIcons.length; j++) {
                        if (deleteIcon.equals(deleteIcons[j])) {
                            flowLayout.removeViewAt(j);
                            // Every setting whose label text equals the deleted label is marked
                            // selected, so settings that share a label are all marked.
                            for (PushTipSettings setting : settings) {
                                resId = getResources().getIdentifier(setting.explain, "string", getPackageName());
                                if (tagLabels.get(j).equals(getString(resId))) {
                                    selectedKeys.add(setting.pushType);
                                    hashMap.put(setting.pushType, "1");
                                }
                            }
                            // The label is removed before the redraw so that the new tags match
                            // tagLabels.
                            tagLabels.remove(j);
                            refreshTags(tagLabels);
                            String param = "";
                            // Example: selectedKeys {"2", "10"} sorts as strings to "10", "2" and
                            // is sent as "10,2"; an empty set sends an empty string.
                            if (selectedKeys.size() > 0){
                                String parameter = Arrays.toString(selectedKeys.toArray(new String[selectedKeys.size()]));
                                param = parameter.subSequence(1, parameter.length() - 1).toString().trim().replace(" ", "");
                            }
                            presenter.sendCommand(param);
                            LogUtils.d("onSaveSwitchState", "onSaveSwitchState:" + selectedKeys + "param:" + param);
                        }
                    }
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle runs first so that isActivated below reports the new state.
                    textView.setActivated(!textView.isActivated());
                    if (textView.isActivated()) {
                        // addOrUpdateItem always returns true, so an activated tag stays activated
                        // and shows its delete icon.
                        boolean active = addOrUpdateItem(tagLabels.get(index), false, index);
                        textView.setActivated(active);
                        for (int j = 0; j < textViews.length; j++) {
                            if (textView.equals(textViews[j])) {
                                deleteIcons[j].setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Deactivating a tag hides every delete icon.
                        for (int j = 0; j < textViews.length; j++) {
                            deleteIcons[j].setVisibility(View.GONE);
                        }
                    }
                    // 按钮是互斥的，所以同时只能有0或1个激活
                    for (int j = 0; j < textViews.length; j++) {
                        if (!textView.equals(textViews[j])) {
                            textViews[j].setActivated(false);
                            deleteIcons[j].setVisibility(View.GONE);
                        }
                    }
                }
            });
            flowLayout.addView(tagView);
        }
    }

    /**
     * Looks the text up in itemList. A match has checked cleared and position set to its list
     * index, and itemIndex is ignored. Otherwise a new tag is appended with checked set to
     * toActive and position set to itemIndex. The result is always true.
     */
    private boolean addOrUpdateItem(String item, boolean toActive, int itemIndex) {
        int index = indexOfItem(item);
        if (index >= 0) {
            AlarmTag updateItem = itemList.get(index);
            updateItem.checked = false;
            updateItem.position = index;
        } else {
            index = itemList.size();
            AlarmTag itemToAdd = new AlarmTag();
            itemToAdd.text = item;
            itemToAdd.checked = toActive;
            itemToAdd.position = itemIndex;
            itemList.add(itemToAdd);
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onRefresh(int type) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_app_user_notify_alarm_info);

    }

    /**
     * Linear search by exact text that returns the first match or -1; item must not be null.
     */
    protected int indexOfItem(String item) {
        int num = itemList.size();
        for (int i = 0; i < num; i++) {
            if (item.equals(itemList.get(i).text))
                return i;
        }
        return -1;
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_push_tip_settings));

        presenter = new LatestPositionPresenter(this, this);

        chooseAlarmLayout = (RelativeLayout) findViewById(R.id.rl_choose_alarm);

        presenter.loadLatestPosition();
        flowLayout = (Flowlayout) findViewById(R.id.tag_layout);
        loadPushTipSettings();
    }

    @Override
    public void onDataReady() {
        chooseAlarmLayout.setOnClickListener(this);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onFinish() {
        // Resets to a state where every type maps to "0" and every label is shown as a tag.
        selectedKeys.clear();
        hashMap.clear();
        tagLabels.clear();
        // The rebuild touches views, so it is posted to the UI thread; the fields are cleared on
        // the calling thread first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (PushTipSettings setting : settings) {
                    resId = getResources().getIdentifier(setting.explain, "string", getPackageName());
                    tagLabels.add(getString(resId));
                    hashMap.put(setting.pushType, "0");
                }
                refreshTags(tagLabels);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used to open AppChooseAlarmAct; a cancelled or unsaved
        // return does not reload.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            presenter.loadLatestPosition();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_alarm:
                Intent intent = new Intent(this, AppChooseAlarmAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hashMap", hashMap);//传递hashMap数据到AppChooseAlarmAct。
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
        }

    }

    @Override
    public void onMapLoaded(HashMap<String, String> map) {

        // Example: settings for types A, B and C with map keys {B} end as hashMap {A=0, B=1, C=0},
        // selectedKeys {B}, and tags for the labels of A and C.
        selectedKeys.clear();
        hashMap.clear();
        tagLabels.clear();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] texts = new String[flowLayout.getChildCount()];
                for (int i = 0; i < flowLayout.getChildCount() - 1; i++) {
                    TextView textView = (TextView) flowLayout.getChildAt(i).findViewById(R.id.text);
                    texts[i] = textView.getText().toString();
                }
            Collection keys = map.keySet();
            // Only the map's keys are read; a type counts as selected whenever its pushType equals
            // one of them.
            for (PushTipSettings setting : settings) {
                resId = getResources().getIdentifier(setting.explain, "string", getPackageName());
                tagLabels.add(getString(resId));
                hashMap.put(setting.pushType, "0");
                for (Object key : keys) {
                    if (setting.pushType.equals(key)){
                        // A label is added and then removed again when its type is present, so
                        // only unselected labels reach refreshTags.
                        tagLabels.remove(getString(resId));
                        hashMap.put(setting.pushType, "1");
                        selectedKeys.add(setting.pushType);
                    }
                }
            }
            refreshTags(tagLabels);
            }
        });
        LogUtils.d("onSaveSwitchState", " onSaveSwitchState:" + selectedKeys);
        LogUtils.d("hashMap", " hashMap:" + hashMap);
        LogUtils.d("list", " list:" + tagLabels);
    }

    public void loadPushTipSettings() {
        //读取assets中的PushTip.xml，解析推送提示配置
        String strKey = AppUtils.isObdDevice(this);
        PushTipSettingsParser parser = new PushTipSettingsParser(strKey);
        // Both streams are closed by try-with-resources. On any exception the trace is printed and
        // settings keeps its previous value, which is null before the first successful parse.
        try (InputStream is = getAssets().open("PushTip.xml");
             InputStream inputStream = new StreamBuffer(is).toInputStream()) {
            settings = parser.parse(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
