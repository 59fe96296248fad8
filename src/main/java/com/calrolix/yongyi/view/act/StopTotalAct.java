/*
 * Lists items from DeviceListLoader in a StopListAdapter and shows a no-data panel when the list
 * is empty. The loader is built in initData with this activity as its ListUpdateListener. Loading
 * starts in initListeners once the list view and adapter are set up, and results arrive in
 * onListUpdated, which toggles the panel and passes the items to the adapter.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.DeviceListLoader;
import com.calrolix.yongyi.view.ListUpdateListener;
import com.calrolix.yongyi.view.adapter.StopListAdapter;

import java.util.List;

public class StopTotalAct extends BaseAct implements ListUpdateListener {
    private StopListAdapter stopAdapter;
    private ListView stopListView;

    private DeviceListLoader presenter;

    private LinearLayout noDataLayout;

    @Override
    public void onRefresh(int type) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_offline_stop);
        presenter = new DeviceListLoader(this, this);
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_stick_total));

        stopListView = (ListView) findViewById(R.id.lv_offline_stop);
        stopAdapter = new StopListAdapter(this, stopListView);
        // The adapter is attached before loading starts, so delivered items have a list to appear
        // in.
        stopListView.setAdapter(stopAdapter);

        presenter.loadData();

        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onListUpdated(List<?> itemList) {
        // Zero items show the no-data panel and one or more hide it; the adapter receives the list
        // in both cases.
        if (itemList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        stopAdapter.setStops(itemList);
    }
}
