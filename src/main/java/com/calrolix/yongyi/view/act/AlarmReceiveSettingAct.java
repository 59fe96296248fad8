/*
 * Shows and changes the alarm push switch through AlarmSwitchPresenter. loadSwitch requests the
 * current state, and onBooleanResult puts it on the toggle. Each tap sends the toggle's new state
 * back through setSwitch.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.AlarmSwitchPresenter;
import com.calrolix.yongyi.view.BooleanResultListener;

/**
 * 消息推送设置
 */
public class AlarmReceiveSettingAct extends BaseAct implements BooleanResultListener {

    private ToggleButton toggleButton;
    private AlarmSwitchPresenter presenter;

    @Override
    public void onBooleanResult(boolean isOpen) {
        // setChecked does not trigger the click listener, so showing the loaded value does not
        // send it back to the server.
        toggleButton.setChecked(isOpen);
    }

    @Override
    public void onRefresh(int loadTips) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_alarm_receive_setting);
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_alarm_setting));
        toggleButton = (ToggleButton) findViewById(R.id.tb_item_function_lv);

        toggleButton.setOnClickListener(toggleListener);

        presenter = new AlarmSwitchPresenter(this, this);
        presenter.loadSwitch();
    }

    @Override
    public void onDataReady() {

    }


    View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ToggleButton flips its state before calling the click listener, so this is the value
            // the user just chose.
            boolean isOpen = toggleButton.isChecked();
            presenter.setSwitch(isOpen);
        }
    };
}
