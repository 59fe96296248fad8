/*
 * Lets the user pick alarm types and save the choice through LatestPositionPresenter. The caller's
 * current selection arrives as a HashMap under the extra "hashMap". Its keys are sorted and joined
 * into originalValue. Each pick reported by the adapter's listener sets selectedValue and marks
 * changed when it differs from that string. onRefresh and the confirm dialog's OK button send
 * selectedValue and return RESULT_OK only for a change, while goBack opens the dialog instead of
 * leaving while a change is pending. A separate local list of AlarmItem rows drives the check-all
 * box and the delete button.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.ffb.desnutilslib.util.ConfirmDialog;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.LatestPositionPresenter;
import com.calrolix.yongyi.entity.AlarmItem;
import com.calrolix.yongyi.view.adapter.ChooseAlarmAdapter;
import com.calrolix.yongyi.view.MapResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class AppChooseAlarmAct extends BaseAct implements MapResultListener {

    private ListView listView;
    private Button deleteButton;
    private List<AlarmItem> alarmItems;
    private ChooseAlarmAdapter adapter;
    private CheckBox checkAll;
    private LatestPositionPresenter presenter;
    private ConfirmDialog dialog;
    /**
     * This class reads only the keys, which are the types the caller already has selected.
     */
    private HashMap<String, String> selectedMap = new HashMap<>();
    private String selectedValue = "";

    /**
     * True only while the latest adapter selection differs from originalValue; it decides whether
     * onRefresh sends, and whether goBack and the back key ask first.
     */
    private boolean changed = false;
    private TreeSet<String> selectedKeys = new TreeSet<>();
    /**
     * Comma-joined, sorted keys of selectedMap with no spaces; it stays empty when the map has no
     * keys.
     */
    private String originalValue = "";

    @Override
    public void onRefresh(int type) {
        // Nothing is sent when the selection equals the starting one, but the screen closes either
        // way.
        if (changed){
            presenter.sendCommand(selectedValue);
            setResult(RESULT_OK, null);
        }
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_app_choose_alarm);
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_select_alarm_type));
        initCarNumButton().setText(R.string.str_ok);

        presenter = new LatestPositionPresenter(this, this);

        listView = (ListView) findViewById(R.id.lv_data);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        checkAll = (CheckBox) findViewById(R.id.che_all);

        initItems();

        adapter = new ChooseAlarmAdapter(this, listView);
        listView.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        // Requires the launching intent to carry a serializable HashMap<String, String> under
        // "hashMap", since the loop below reads it without a null check.
        selectedMap = (HashMap<String, String>) bundle.getSerializable("hashMap");
        adapter.setSelectedMap(selectedMap);
        LogUtils.d("hashMap", "hashMap" + selectedMap);

        for (Object key:selectedMap.keySet()) {
            selectedKeys.add(key + "");
        }
        // Worked example: keys {"3", "12", "5"} sort as strings to [12, 3, 5]. Arrays.toString
        // gives "[12, 3, 5]", stripping the brackets gives "12, 3, 5", and removing spaces leaves
        // "12,3,5".
        if (selectedKeys.size() > 0) {
            String string = Arrays.toString(selectedKeys.toArray(new String[selectedKeys.size()]));
            originalValue = string.subSequence(1, string.length() - 1).toString().trim().replace(" ", "");
        }
        dialog = new ConfirmDialog(this, "保存提示",
                "您的设置还未保存，是否保存已修改的设置？");
        adapter.setOnSelectListener(new ChooseAlarmAdapter.OnSelectListener() {
            @Override
            public void onItemSelected(View view, String param, int position) {
                selectedValue = param;
                // This is a plain string comparison, so the adapter's param must use the same
                // comma-joined, space-free form for an unchanged selection to count as unchanged.
                changed = !originalValue.equals(param);
                LogUtils.d("ChooseAlarmAct:param", param);
            }
        });
    }

    @Override
    public void onDataReady() {
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no rows, the box hides itself instead of toggling.
                if (alarmItems.size() != 0){
                    if (isChecked){
                        for (int i = 0; i < alarmItems.size(); i++){
                            alarmItems.get(i).setChecked(true);
                        }
                    } else {
                        for (int i = 0; i < alarmItems.size(); i++){
                            alarmItems.get(i).setChecked(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    checkAll.setVisibility(View.GONE);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<AlarmItem> list = new ArrayList<>();
                for (int i = 0; i < alarmItems.size(); i++){
                    if (alarmItems.get(i).getChecked()){
                        list.add(alarmItems.get(i));
                    }
                }
                // removeAll drops every element equal to a collected item. Unchecking check-all
                // afterwards fires its listener again if it was on, which unchecks the remaining
                // rows and refreshes once more.
                if (list.size() != 0 && alarmItems.size() != 0){
                    alarmItems.removeAll(list);
                    list.clear();
                    checkAll.setChecked(false);
                    adapter.notifyDataSetChanged();
                } else if (alarmItems.size() == 0){
                    Toast.makeText(AppChooseAlarmAct.this, "没有要删除的数据", Toast.LENGTH_SHORT).show();
                } else if (list.size() == 0){
                    Toast.makeText(AppChooseAlarmAct.this, "请选中要删除的数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initItems() {
        alarmItems = new ArrayList<>();
        // i runs from 0 through 10, giving 11 unchecked rows.
        for (int i = 0; i <= 10; i++){
            AlarmItem alarm = new AlarmItem("小明" + i, "110" + i, false);
            alarmItems.add(alarm);
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void goBack() {
        // While a change is unsaved, the first back action opens the dialog; if the dialog is
        // already showing, the call falls through to the normal back.
        if (changed && !dialog.isShowing()) {
            showConfirmDialog();
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (changed && !dialog.isShowing()) {
                showConfirmDialog();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The button listeners are set after show on every call. OK sends the pending selection and
     * returns RESULT_OK, which the opening screen uses to reload. Cancel closes without sending or
     * setting a result.
     */
    public void showConfirmDialog() {

        dialog.show();
        dialog.setPositiveButton(getString(R.string.str_ok), new View.OnClickListener() {
            public void onClick(View v) {
                presenter.sendCommand(selectedValue);
                setResult(RESULT_OK, null);
                finish();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.str_cancel), new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onMapLoaded(HashMap<String, String> map) {

    }
}
