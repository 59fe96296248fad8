/*
 * Shows the vehicles added for violation lookup in a pull-to-refresh list, with a problem panel
 * that takes the list's place on errors. VehicleFilePresenter reports back through
 * showVehicleFiles or showError. Each of these ends the refresh spinner and swaps which of the two
 * views is visible. A reload is requested on every resume, on pull-down and from a tap on the
 * problem panel. Tapping a vehicle opens its violation details by VIN, and an error with an empty
 * message turns the panel into a shortcut to the add-vehicle screen.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.ffb.shoppingmall.BaseAct;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.BaseFactsVehicleFile;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.presenter.VehicleFilePresenter;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.view.VehicleFileView;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.view.adapter.ViolationQuiryAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 本页面，展示添加到 违章查询列表 中的车辆
 */

public class ViolationQuiryAct extends BaseAct implements VehicleFileView, View.OnClickListener {

    private PullToRefreshListView vehicleList;
    private ViolationQuiryAdapter adapter;
    private VehicleFilePresenter presenter;

    private RelativeLayout problemLayout;
    private TextView reasonText;
    private boolean needRefresh = true;
    /**
     * Set to 0 after an error with an empty message and to 1 after one with text; onClick reads it
     * to decide what a tap on the problem panel does.
     */
    private int state = 0;

    private void initVehicleList() {

        vehicleList = (PullToRefreshListView) findViewById(R.id.ptplv_vehicle_files);
        // Only pulling from the top is enabled, so in this mode the pull-up callback below is not
        // reached.
        vehicleList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setupRefreshLabels();
        adapter = new ViolationQuiryAdapter(ViolationQuiryAct.this);
        vehicleList.setAdapter(adapter);

        vehicleList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("TAG", "onPullDownToRefresh");
                // The timestamp is taken when the pull starts and is shown as the last-updated
                // label before the presenter has answered.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                needRefresh = true;
                // Relies on presenter, which is only created in initListeners.
                presenter.loadVehicleFiles(false);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("TAG", "onPullUpToRefresh");
            }
        });

        // 点击条目跳转到违章详情
        vehicleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // getItemAtPosition resolves the position through the list view's own adapter,
                // which accounts for any header views the list adds.
                BaseFactsVehicleFile.VehicleFile vehicleFile = (BaseFactsVehicleFile.VehicleFile) parent.getItemAtPosition(position);

                Intent intent = new Intent();
                // Only the VIN is passed to the details screen, under the key "vINNumber".
                intent.putExtra("vINNumber", vehicleFile.getVINNumber());

                launchActivity(getContext2(), ViolationDetailsAct.class, intent);

            }
        });

    }


    private void setupRefreshLabels() {
        // (true, false) selects the header labels shown when pulling down; (false, true) below
        // selects the footer, and only its refreshing text is set.
        com.handmark.pulltorefresh.library.ILoadingLayout startLabels = vehicleList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.str_pull_down_update));
        startLabels.setRefreshingLabel(getString(R.string.str_updating));
        startLabels.setReleaseLabel(getString(R.string.str_release_update));

        com.handmark.pulltorefresh.library.ILoadingLayout endLabels = vehicleList.getLoadingLayoutProxy(false, true);
        endLabels.setRefreshingLabel(getString(R.string.str_loading));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // initViews looks up its views in this layout, so the layout has to be inflated before
        // initViews runs.
        inflateBottomLayout(R.layout.act_violation_quiry);
    }

    @Override
    public void showVehicleFiles(Object o) {
        // The raw result is cast to List, so the presenter must pass a List; anything else throws
        // ClassCastException.
        List files = (List) o;
        problemLayout.setVisibility(View.GONE);
        vehicleList.setVisibility(View.VISIBLE);

        adapter.setData(files);
        // Stops the spinner started by a pull; showError calls it too, so the error path does not
        // leave the list spinning.
        vehicleList.onRefreshComplete();
    }

    @Override
    public void showError(String msg) {
        vehicleList.onRefreshComplete();
        problemLayout.setVisibility(View.VISIBLE);
        vehicleList.setVisibility(View.GONE);
        // A null or empty message leaves reasonText showing its previous text and marks state 0;
        // any other message is displayed and marks state 1.
        if (TextUtils.isEmpty(msg)) {
            state = 0;
        } else {
            state = 1;
            reasonText.setText(msg);
        }
    }

    @Override
    public void onRefresh(int state) {
        //添加车辆进行违章查询
        launchActivity(getContext2(), AddViolationQuiryCarAct.class, null);
    }


    @Override
    public void initViews() {
        initTitleView(getString(R.string.vq_violation_quiry));
        // 添加
        ImageView save = initSaveButton();


        save.setImageResource(R.mipmap.im_add_device_violation_quiry);
        problemLayout = (RelativeLayout) findViewById(R.id.rl_problem);
        reasonText = (TextView) findViewById(R.id.tv_reason);


        initVehicleList();
    }

    @Override
    public void initListeners() {
        // problemLayout must already be set by initViews, or the next line throws; onResume and
        // the pull listener both call into this presenter.
        presenter = new VehicleFilePresenter(getContext2(), this);

        problemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == problemLayout) {
            // State 0 (empty error message) sends the user to add a vehicle; state 1 retries the
            // load.
            if (state == 0) {
                onRefresh(0);
            } else {
                presenter.refresh();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, for example after the
        // add-vehicle or details screen closes.
        presenter.refresh();
    }
}
