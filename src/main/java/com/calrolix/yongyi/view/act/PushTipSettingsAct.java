/*
 * Shows a list of push-tip settings backed by a PushTipAdapter that shares this screen's
 * LatestPositionPresenter. The presenter is asked to load, and a key/value map arriving in
 * onMapLoaded is handed to the adapter on the UI thread.
 */
package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.LatestPositionPresenter;
import com.calrolix.yongyi.view.MapResultListener;
import com.calrolix.yongyi.view.adapter.PushTipAdapter;

import java.util.HashMap;

public class PushTipSettingsAct extends BaseAct implements MapResultListener{

    private ListView lvPushTip;
    private PushTipAdapter adapter;
    private LatestPositionPresenter presenter;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onRefresh(int msgStatus) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_push_tip_settings);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_push_tip_settings));
        // The presenter is built before the adapter because the adapter receives it at
        // construction.
        presenter = new LatestPositionPresenter(this, this);
        lvPushTip = (ListView) findViewById(R.id.lv_push_tip);
        adapter = new PushTipAdapter(this, presenter);
        lvPushTip.setAdapter(adapter);
        // Loading starts once the adapter is attached, so onMapLoaded has an adapter to update.
        presenter.loadLatestPosition();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onMapLoaded(final HashMap<String, String> values) {
        // The map may be delivered off the main thread. runOnUiThread posts the update there, or
        // runs it at once when already on it, because adapter changes touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.updateValues(values);
            }
        });
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onFinish() {

    }
}
