package com.calrolix.ffb.shoppingmall.libviolationinquiry.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.shoppingmall.BaseAct;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.EquipmentAccessSaoeWare;
import com.calrolix.ffb.shoppingmall.entity.SpecificItem;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.ViolationDetail;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.presenter.ViolationDetailPresenter;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.presenter.ViolationServicePresenter;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.view.ViolationDetailView;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.view.ViolationServiceView;
import com.calrolix.ffb.shoppingmall.view.act.WalletRechargeAct;

import java.util.List;

/**
 * 一辆车的违章记录；违章查询服务按车架号开通
 */
public class ViolationDetailsAct extends BaseAct implements ViolationDetailView, ViolationServiceView, View.OnClickListener {

    private String vinNumber;
    private ListView recordList;
    private TextView tipText;
    private Button openButton;
    private ArrayAdapter<String> adapter;
    private ViolationDetailPresenter presenter;
    private ViolationServicePresenter servicePresenter;
    private SpecificItem serviceItem;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_violation_details);
        vinNumber = getIntent().getStringExtra("vINNumber");
    }

    @Override
    public void initViews() {
        initTitleView(getString(R.string.vq_violation_quiry));
        recordList = (ListView) findViewById(R.id.lv_violations);
        tipText = (TextView) findViewById(R.id.tv_violation_tip);
        openButton = (Button) findViewById(R.id.btn_open_service);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        recordList.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        openButton.setOnClickListener(this);
        presenter = new ViolationDetailPresenter(this, this);
        presenter.queryViolations(vinNumber, false);
        servicePresenter = new ViolationServicePresenter(this, this);
        servicePresenter.setSessionKey(vinNumber);
    }

    @Override
    public void showViolations(List<ViolationDetail.ViolationRecord> records) {
        adapter.clear();
        for (ViolationDetail.ViolationRecord r : records) {
            adapter.add(r.getDate() + " " + r.getArea() + "\n" + r.getAct() + " " + r.getFen() + " " + r.getMoney());
        }
        tipText.setVisibility(View.GONE);
    }

    @Override
    public void onQueryFailed(String reason) {
        adapter.clear();
        tipText.setText(reason);
        tipText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEquipment(final EquipmentAccessSaoeWare equipment) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (equipment.Lines.size() > 0) {
                    serviceItem = equipment.Lines.get(0);
                    openButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showPayment(SpecificItem item) {
        // 余额不足：按价格充值
        Intent intent = new Intent();
        intent.putExtra("title", getString(R.string.vq_open_violation_quiry));
        intent.putExtra("priTip", item.priTip);
        intent.putExtra("price", item.Price);
        launchActivity(this, WalletRechargeAct.class, intent);
    }

    @Override
    public void onOpenSuccess() {
        openButton.setVisibility(View.GONE);
        presenter.queryViolations(vinNumber, true);
    }

    @Override
    public void onClick(View v) {
        servicePresenter.startPayment(serviceItem);
    }

    @Override
    public void onRefresh(int pageIndex) {
    }
}
