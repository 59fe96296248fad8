/*
 * Adds a single button, labeled with the class name, to the base activity's bottom area. Every
 * CarLocationView callback is left empty, so car lists, refresh ticks, finish and back events have
 * no effect here.
 */
package com.calrolix.ffb.desngooglemapjs.view.act;

import android.os.Bundle;
import android.widget.Button;

import com.calrolix.ffb.desngooglemapjs.DLBaseAct;
import com.calrolix.ffb.desngooglemapjs.view.CarLocationView;

import java.util.List;

public class GoogleLocJSMapAct extends DLBaseAct implements CarLocationView {


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Button button = new Button(activityContext);
        button.setText("GoogleLocJSMapAct");

        addBottomView(button);
    }

    /**
     * Car lists passed in are ignored.
     */
    @Override
    public void setCarList(List carList) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onRefresh(int countdown) {

    }

    @Override
    public void goBack() {

    }

    @Override
    public void initListeners() {

    }


    @Override
    public void onDataReady() {

    }
}
