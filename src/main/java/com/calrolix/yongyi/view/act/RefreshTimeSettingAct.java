/*
 * Screen for editing two refresh-interval values. initData inflates the layout, initListeners
 * binds the views and creates a TimeIntervalPresenter with this activity passed as its listener,
 * and onDataReady attaches click handling to the two rows. A tapped row asks the presenter for an
 * input dialog, and text delivered to onFirstText or onSecondText is written into the matching
 * label.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.TimeIntervalPresenter;
import com.calrolix.yongyi.view.TextInputListener;
import com.example.ZhongxingLib.utils.UserHelper;

public class RefreshTimeSettingAct extends BaseAct implements View.OnClickListener, TextInputListener {

    private TimeIntervalPresenter presenter;

    private RelativeLayout indexTimeLayout;
    private RelativeLayout locTimeLayout;
    private TextView timeIndexText;
    private TextView timeLocText;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_refreshtime_setting);
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_refresh_time_setting));
        timeIndexText = (TextView) findViewById(R.id.tv_index_time);
        timeLocText = (TextView) findViewById(R.id.tv_loc_time);
        indexTimeLayout = (RelativeLayout) findViewById(R.id.rl_index_time);
        locTimeLayout = (RelativeLayout) findViewById(R.id.rl_loc_time);

        // The activity is passed both as context and as the TextInputListener, so text the
        // presenter produces arrives at onFirstText and onSecondText below.
        presenter = new TimeIntervalPresenter(this, this);

        User user = UserHelper.getLastLogin(this);
        // The index-time row's visibility is changed only when a last login exists with a
        // non-empty login type; otherwise the layout default stays. When it applies, an app type
        // of exactly "USER" hides the row and any other value shows it.
        if (user != null && !TextUtils.isEmpty(user.getLoginType())) {
            indexTimeLayout.setVisibility(com.calrolix.yongyi.util.AppConfig.appType.equals("USER") ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDataReady() {
        indexTimeLayout.setOnClickListener(this);
        locTimeLayout.setOnClickListener(this);
    }

    @Override
    public void onRefresh(int type) {

    }

    @Override
    public void onFirstText(String text) {
        timeIndexText.setText(text);
    }

    @Override
    public void onSecondText(String text) {
        timeLocText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view reference; index 0 is sent for the index-time row and 1 for
        // the location-time row.
        if (v == indexTimeLayout) {
            presenter.showTimeInputDialog(0);
        } else if (v == locTimeLayout) {
            presenter.showTimeInputDialog(1);
        }
    }
}
