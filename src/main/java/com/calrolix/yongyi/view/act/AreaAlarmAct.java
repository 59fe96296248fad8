/*
 * Shows the area-alarm layout, titled with str_area_alarm, inside the BaseAct frame; it loads no
 * data, and its refresh, data-ready and resume hooks add nothing.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;

public class AreaAlarmAct extends BaseAct {

    @Override
    public void onRefresh(int type) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_area_alarm);
    }


    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_area_alarm));
    }

    @Override
    public void onDataReady() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
