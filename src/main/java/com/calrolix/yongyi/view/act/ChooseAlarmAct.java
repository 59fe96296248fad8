package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.BalancePresenter;
import com.calrolix.yongyi.presenter.UserNotifyPresenter;
import com.calrolix.yongyi.view.BalanceListener;
import com.calrolix.yongyi.view.NotifyAlarmEditor;
import com.calrolix.yongyi.view.adapter.PushTipAdapter2;
import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;

import java.util.HashMap;

/**
 * 选择短信/电话报警接收的报警类型（由 UserNotifyAlarmInfoAct 打开，传入 "hashMap" 和 "type"）
 */
public class ChooseAlarmAct extends BaseAct implements NotifyAlarmEditor, BalanceListener {

    private PushTipAdapter2 adapter;
    private UserNotifyPresenter presenter;
    private HashMap<String, String> pushValues;
    private String type;
    /** 选中的报警类型，未改动时为 null */
    private String selectedValue;

    @Override
    public void onRefresh(int index) {
        if (selectedValue == null) {
            finish();
        } else {
            presenter.setAlarm(type, selectedValue);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_push_tip_settings);
        type = getIntent().getStringExtra("type");
        pushValues = (HashMap<String, String>) getIntent().getSerializableExtra("hashMap");
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_select_alarm_type));
        initCarNumButton().setText(R.string.str_ok);
        ListView listView = (ListView) findViewById(R.id.lv_push_tip);
        adapter = new PushTipAdapter2(this, listView);
        listView.setAdapter(adapter);
        adapter.setOnSelectionChangedListener(new PushTipAdapter2.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(View v, String param, int posting) {
                selectedValue = param;
            }
        });
        presenter = new UserNotifyPresenter(this, this);
    }

    @Override
    public void onDataReady() {
        new BalancePresenter(this, this);
    }

    @Override
    public void onBalanceLoaded(Balance balance) {
        adapter.setBalance(balance.Balance, pushValues);
    }

    @Override
    public void onConfirm() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAlarmLoaded(UserNotifyAlarmInfo info) {
    }

    @Override
    public String getLowerAlarmState() {
        return "";
    }

    @Override
    public String getAllAlarmState() {
        return "";
    }

    @Override
    public void onSettingSaved() {
    }
}
