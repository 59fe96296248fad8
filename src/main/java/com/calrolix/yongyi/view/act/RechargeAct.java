/*
 * Service-fee renewal screen: it lists fee options, lets the user pick one and pays for it through
 * WeChat Pay. loadAccounts is requested from a PaymentPresenter, and a list delivered to
 * onListLoaded becomes the fee options. Pressing the button places an order for the selected fee,
 * and an order arriving in onOrderLoaded starts payment and reports the result as a toast. The
 * button label tracks state: loading, ready to confirm, or failed with retry. The shown device
 * number comes from stored user data, while the order uses the "strMacId" intent extra.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.PaymentPresenter;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.view.OrderDataListener;
import com.calrolix.yongyi.view.adapter.UtilizationFeeAdapter;
import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;
import com.example.ZhongxingLib.entity.Payment;
import com.example.ZhongxingLib.entity.common.PlatFormUtilizationFee;
import com.example.ZhongxingLib.utils.AppHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import net.sourceforge.simcpux.WechatPay;
import net.sourceforge.simcpux.WxConfig;

public class RechargeAct extends BaseAct implements View.OnClickListener, OrderDataListener {
    private TextView tvDeviceNum;
    private Button btnRecharge;

    private PaymentPresenter presenter;
    private IWXAPI wxApi;
    private ListView lvFee;
    private UtilizationFeeAdapter adapter;
    private Payment payment;

    @Override
    public void onRefresh(int msgStatus) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_recharge);

        // Writes the configured app id into the shared static WxConfig.appId, then creates the
        // WeChat API handle from that same id.
        WxConfig.appId = AppConfig.wechatAppId;
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId);
        presenter = new PaymentPresenter(this, this);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_renewal_of_service_charge));
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
        // Placeholder label until onListLoaded or onRefreshDone replaces it.
        btnRecharge.setText(getString(R.string.str_getting_data));
        lvFee = (ListView) findViewById(R.id.lv_platform_utilization_fee);
        tvDeviceNum = (TextView) findViewById(R.id.tv_device_num);

        String id = "";
        // If loading the stored user value throws, the trace is printed and id stays empty. The
        // label is then formatted with an empty device number rather than failing.
        try {
            if (TextUtils.isEmpty("") || "".equals("")) {

                id = AppHelper.loadUserValue(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDeviceNum.setText(String.format(getString(R.string.str_device_num), id));

        adapter = new UtilizationFeeAdapter(getContext2());
        lvFee.setAdapter(adapter);

        lvFee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's fee becomes the adapter's selection. onClick reads it back from
                // the adapter, not from this position.
                PlatFormUtilizationFee item = (PlatFormUtilizationFee) adapter.getItem(position);
                adapter.setSelectedFee(item);
            }
        });
    }

    @Override
    public void initListeners() {
        btnRecharge.setOnClickListener(this);
        // First request for the fee list; onClick repeats the same request as its retry path.
        presenter.loadAccounts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge) {
            // A selection with a non-empty fee value places a "serviceFee" order; no selection, or
            // an empty value, falls back to reloading the list. The fee is also stored in the
            // static AppConfig.serviceFeeValue, which stays set after this screen.
            PlatFormUtilizationFee item = adapter.getSelectedFee();
            if (item != null && !TextUtils.isEmpty(item.feeValue)) {
                AppConfig.serviceFeeValue = item.feeValue;
                presenter.placeOrder(getIntent().getStringExtra("strMacId"), AppConfig.serviceFeeValue, getString(R.string.platform_fee), "serviceFee");
            } else {
                presenter.loadAccounts();
            }
        }
    }

    @Override
    public void onBalanceLoaded(Balance balance) {

    }

    @Override
    public void onRefreshDone() {

        // Sets the failure label. A press then reaches the reload branch in onClick when no fee is
        // selected.
        btnRecharge.setText(getString(R.string.str_getted_fail_click_retry));
    }

    @Override
    public void onOrderLoaded(DataAndPlaceOrder order) {
        payment = order.payment;
        // An order without payment data ends here, with no payment and no toast.
        if (payment == null) {
            return;
        }
        WechatPay wechatPay = WechatPay.getInstance(this, payment.partnerid, payment.prepayid,
                payment.noncestr, payment.timestamp, "Sign=WXPay", payment.sign, "", new WechatPay.RespHandler() {
                    @Override
                    public void onData(int errCode) {
                        // 0, -1 and -2 are WeChat's success, error and user-cancel codes. 800 maps
                        // to the duplicate-order message, and any other code shows nothing.
                        switch (errCode) {
                            case 0:
                                presenter.showToast(RechargeAct.this, getString(R.string.str_pay_success));
                                break;
                            case -1:
                                presenter.showToast(RechargeAct.this, getString(R.string.str_pay_failure));
                                break;
                            case -2:
                                presenter.showToast(RechargeAct.this, getString(R.string.str_pay_cancel));
                                break;
                            case 800:
                                presenter.showToast(RechargeAct.this, getString(R.string.str_pay_orderid_repeat));
                                break;
                            default:
                                break;
                        }
                    }
                });
        wechatPay.startPay();
    }

    @Override
    public void onListLoaded(List<?> list) {
        // The fees fill the adapter and the button switches to the confirm label; an empty list
        // still switches it.
        adapter.setFees(list);
        btnRecharge.setText(getString(R.string.str_confirm_recharge));
    }
}
