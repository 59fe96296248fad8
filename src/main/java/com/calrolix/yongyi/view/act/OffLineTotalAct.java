/*
 * Shows a list screen. A ConfigPresenter, created in initData with this activity as its receiver,
 * is asked to load once the list and its OfflineUserAdapter are set up in initViews. Results come
 * back through onListReceived, which fills the adapter and toggles a no-data panel.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.ConfigPresenter;
import com.calrolix.yongyi.view.ListReceiver;
import com.calrolix.yongyi.view.adapter.OfflineUserAdapter;

import java.util.List;

public class OffLineTotalAct extends BaseAct implements ListReceiver {

    private ConfigPresenter presenter;
    private ListView lvOffline;
    private OfflineUserAdapter adapter;
    private LinearLayout llNoData;

    @Override
    public void onListReceived(List<?> list) {
        // An empty list shows the no-data panel and a non-empty one hides it. The adapter is given
        // the list in both cases.
        llNoData.setVisibility(list.size()==0?View.VISIBLE:View.GONE);
        adapter.setData(list);
    }

    @Override
    public void onRefresh(int msgStatus) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_offline_stop);
        // The presenter must exist before initViews runs, because initViews calls loadSettings on
        // it.
        presenter = new ConfigPresenter(this, this);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_offline_total));
        lvOffline = (ListView) findViewById(R.id.lv_offline_stop);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        adapter = new OfflineUserAdapter(this, lvOffline);
        lvOffline.setAdapter(adapter);

        // Loading starts only after the adapter is attached, so a result arriving in
        // onListReceived finds both adapter and llNoData set.
        presenter.loadSettings();
    }

    @Override
    public void initListeners() {

    }
}
