/*
 * Menu of alarm notification channels: in-app, SMS, phone and recharge. The SMS and phone tips
 * combine the AppConfig values with the currency unit. The BalancePresenter created in onDataReady
 * reports back through onBalanceLoaded, which rewrites both tips and fills in the balance. Clicks
 * open the matching screen. SMS, phone and recharge are blocked with a "not open" toast while
 * AppConfig.pendingFlag is set.
 */
package com.calrolix.yongyi.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.MyApplication;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.BalancePresenter;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.view.BalanceListener;
import com.example.ZhongxingLib.entity.Balance;

/**
 * 警报通知
 */
public class AlarmSettingAct extends BaseAct implements View.OnClickListener, BalanceListener {

    private MyApplication app;
    private RelativeLayout appNotifyLayout;
    private RelativeLayout smsNotifyLayout;
    private RelativeLayout phoneNotifyLayout;
    private RelativeLayout rechargeLayout;
    private TextView smsTipText;
    private TextView phoneTipText;
    private TextView balanceText;
    private BalancePresenter presenter;

    @Override
    public void onRefresh(int loadTips) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        app = ((MyApplication) getApplication());
        setContentLayout(R.layout.act_alarmsetting);
    }

    @Override
    public void initListeners() {
        initTitleBar();
        setTitleText(getString(R.string.str_push_tip_settings));
        appNotifyLayout = (RelativeLayout) findViewById(R.id.rl_app_notify);
        smsNotifyLayout = (RelativeLayout) findViewById(R.id.rl_sms_notify);
        phoneNotifyLayout = (RelativeLayout) findViewById(R.id.rl_phone_notify);
        rechargeLayout = (RelativeLayout) findViewById(R.id.rl_recharge);

        rechargeLayout = (RelativeLayout) findViewById(R.id.rl_recharge);
        // The recharge row is shown only when AppConfig.coinEnabled is false.
        if (AppConfig.coinEnabled) {
            rechargeLayout.setVisibility(View.GONE);
        } else {
            rechargeLayout.setVisibility(View.VISIBLE);
        }

        balanceText = (TextView) findViewById(R.id.tv_balance);
        smsTipText = (TextView) findViewById(R.id.tv_sms_tip);
        phoneTipText = (TextView) findViewById(R.id.tv_phone_tip);
        // The tips are filled in at once, so they show before any balance arrives.
        smsTipText.setText(String.format(getString(R.string.str_sms_alarm_notify_setting), AppConfig.emptyValueA + getString(R.string.str_money_unit)));
        phoneTipText.setText(String.format(getString(R.string.str_phone_alarm_notify_setting), AppConfig.emptyValueB + getString(R.string.str_money_unit)));
    }

    @Override
    public void onDataReady() {
        appNotifyLayout.setOnClickListener(this);
        smsNotifyLayout.setOnClickListener(this);
        phoneNotifyLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        // The presenter is created after the listeners are set; onClick also uses it to show the
        // blocked-feature toast.
        presenter = new BalancePresenter(this, this);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onBalanceLoaded(Balance balance) {
        smsTipText.setText(String.format(getString(R.string.str_sms_alarm_notify_setting), AppConfig.emptyValueA + getString(R.string.str_money_unit)));
        phoneTipText.setText(String.format(getString(R.string.str_phone_alarm_notify_setting), AppConfig.emptyValueB + getString(R.string.str_money_unit)));
        // The balance text is the Balance field followed by the currency unit string.
        balanceText.setText(String.format(getString(R.string.str_balances), balance.Balance + getString(R.string.str_money_unit)));
    }

    @Override
    public void onClick(View v) {
        // The intent stays null only in the default branch, which returns, so startActivity always
        // gets a target.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_app_notify:
                intent = new Intent(AlarmSettingAct.this, AppUserNotifyAlarmInfoAct.class);
                break;
            case R.id.rl_sms_notify:
                if (AppConfig.pendingFlag) {

                    presenter.showToast(getContext(), getString(R.string.this_feature_is_not_open));

                    return;
                }

                intent = new Intent(AlarmSettingAct.this, UserNotifyAlarmInfoAct.class);
                // SMS and phone share UserNotifyAlarmInfoAct; the "type" extra ("message" or
                // "telephone") selects the channel.
                intent.putExtra("type", "message");
                break;
            case R.id.rl_phone_notify:
                if (AppConfig.pendingFlag) {

                    presenter.showToast(getContext(), getString(R.string.this_feature_is_not_open));

                    return;
                }

                intent = new Intent(AlarmSettingAct.this, UserNotifyAlarmInfoAct.class);
                intent.putExtra("type", "telephone");
                break;
            case R.id.rl_recharge:
                if (AppConfig.pendingFlag) {

                    presenter.showToast(getContext(), getString(R.string.this_feature_is_not_open));

                    return;
                }

                intent = new Intent(AlarmSettingAct.this, RechargeBySMSAct.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
