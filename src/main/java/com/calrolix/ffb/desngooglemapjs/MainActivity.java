/*
 * Launcher activity. It runs the base setup, sets its layout, starts GoogleMapJSMarkersAct and
 * then finishes itself at once through the activity stack. Its other callbacks are empty, and the
 * options menu inflates R.menu.main.
 */
package com.calrolix.ffb.desngooglemapjs;

import android.os.Bundle;
import android.view.Menu;

import com.calrolix.ffb.desngooglemapjs.view.act.GoogleMapJSMarkersAct;

public class MainActivity extends DLBaseAct {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentView(R.layout.activity_main);
        launchActivity(activityContext, GoogleMapJSMarkersAct.class, null);
        // goBack finishes this activity through the appManager that super.initData has just set.
        goBack();
    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void initListeners() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public void onRefresh(int frame) {

    }
}
