/*
 * Recharge screen that offers three amounts as radio buttons and pays for the chosen one through
 * WeChat Pay. The amounts arrive as strings in onStringsLoaded. A PaymentPresenter places the
 * order and returns it in onOrderLoaded, and once the payment result is known the order id goes to
 * a DataListPresenter. selectedAmount follows the checked button's label, and onClick turns that
 * label back into a bare number before ordering. Both presenters are created in initListeners, so
 * every path that uses them relies on initListeners having run.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.DataListPresenter;
import com.calrolix.yongyi.presenter.PaymentPresenter;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.view.OrderDataListener;
import com.calrolix.yongyi.view.StringListListener;
import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;
import com.example.ZhongxingLib.entity.Payment;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import net.sourceforge.simcpux.WechatPay;
import net.sourceforge.simcpux.WxConfig;

public class RechargeBySMSAct extends BaseAct implements View.OnClickListener, OrderDataListener, StringListListener {

    private RadioGroup rgRechargeNumber;
    private RadioButton rbFirst;
    private RadioButton rbSecond;
    private RadioButton rbThird;
    private Button btnRecharge;
    private PaymentPresenter presenter;
    /**
     * Amount label last taken from a radio button. It keeps this start value until the radio
     * listener or onStringsLoaded updates it.
     */
    private String selectedAmount = "20";
    private TextView tvRechargeNumber;
    private TextView tvSmsTip;
    private TextView tvPhoneTip;
    private IWXAPI wxApi;
    private DataListPresenter walletPresenter;
    private Payment payment;

    @Override
    public void onBalanceLoaded(Balance balance) {
        // Both tips are reformatted from the static AppConfig values, as in initViews, not from
        // the Balance passed in. This refreshes them if those values changed while loading.
        tvSmsTip.setText(String.format(getString(R.string.str_sms_rechrge_tip), AppConfig.emptyValueA));
        tvPhoneTip.setText(String.format(getString(R.string.str_phone_recharge_tip), AppConfig.emptyValueB));
    }

    @Override
    public void onOrderLoaded(final DataAndPlaceOrder order) {
        payment = order.payment;
        // Without payment data the flow stops here, with no payment, no toast and no submitItem
        // call.
        if (payment == null) {
            return;
        }
        WechatPay wechatPay = WechatPay.getInstance(this, payment.partnerid, payment.prepayid,
                payment.noncestr, payment.timestamp, "Sign=WXPay", payment.sign, "", new WechatPay.RespHandler() {
                    @Override
                    public void onData(int errCode) {
                        //提交实际支付结果
                        walletPresenter.submitItem(order.orderId);

                        // 0, -1 and -2 are WeChat's success, error and user-cancel codes. 800
                        // shows the duplicate-order message and then falls into default, which
                        // only breaks. Other codes show no toast.
                        switch (errCode) {
                            case 0:
                                presenter.showToast(RechargeBySMSAct.this, getString(R.string.str_pay_success));
                                break;
                            case -1:
                                presenter.showToast(RechargeBySMSAct.this, getString(R.string.str_pay_failure));
                                break;
                            case -2:
                                presenter.showToast(RechargeBySMSAct.this, getString(R.string.str_pay_cancel));
                                break;
                            case 800:
                                presenter.showToast(RechargeBySMSAct.this, getString(R.string.str_pay_orderid_repeat));
                            default:
                                break;
                        }
                    }
                });
        wechatPay.startPay();
    }

    @Override
    public void onListLoaded(List<?> list) {

    }

    @Override
    public void onStringsRequested() {

    }

    @Override
    public void onRefresh(int msgStatus) {
        // Any status opens the billing inquiry screen; msgStatus is not checked.
        launchActivity(this, BillingInquiryAct.class, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_recharge_by_sms);

        WxConfig.appId = AppConfig.wechatAppId;
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId);
    }

    @Override
    public void onStringsLoaded(final List<String> strings) {
        // Needs at least three strings, since items 0 to 2 are read directly. runOnUiThread keeps
        // the view updates on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnRecharge.setText(getString(R.string.str_confirm_recharge));
                rbFirst.setText(String.format(getString(R.string.str_yuan_recharge), strings.get(0)));
                rbSecond.setText(String.format(getString(R.string.str_yuan_recharge), strings.get(1)));
                rbThird.setText(String.format(getString(R.string.str_yuan_recharge), strings.get(2)));

                // selectedAmount takes the first option's new label, and the checked button is
                // left as it was.
                selectedAmount = rbFirst.getText().toString().trim();
                tvRechargeNumber.setText(String.format(getString(R.string.str_pay_money), selectedAmount));
            }
        });
    }

    @Override
    public void initViews() {

        setTitleText(getString(R.string.str_recharge_title));
        // The view returned by initCarNumButton is relabelled for billing.
        initCarNumButton().setText(R.string.str_billing);
        rgRechargeNumber = (RadioGroup) findViewById(R.id.rg_recharge_number);
        rbFirst = (RadioButton) findViewById(R.id.rb_first);
        rbSecond = (RadioButton) findViewById(R.id.rb_second);
        rbThird = (RadioButton) findViewById(R.id.rb_third);
        tvSmsTip = (TextView) findViewById(R.id.tv_sms_recharge_tip);
        tvRechargeNumber = (TextView) findViewById(R.id.tv_recharge_number);
        tvPhoneTip = (TextView) findViewById(R.id.tv_phone_recharge_tip);

        tvSmsTip.setText(String.format(getString(R.string.str_sms_rechrge_tip), AppConfig.emptyValueA));
        tvPhoneTip.setText(String.format(getString(R.string.str_phone_recharge_tip), AppConfig.emptyValueB));

        // This check happens before checkedListener is attached in initListeners, so
        // selectedAmount keeps its start value here.
        rbFirst.setChecked(true);

        btnRecharge = (Button) findViewById(R.id.btn_recharge);
        btnRecharge.setText(getString(R.string.str_getting_data));
    }

    @Override
    public void initListeners() {
        rgRechargeNumber.setOnCheckedChangeListener(checkedListener);
        btnRecharge.setOnClickListener(this);
        presenter = new PaymentPresenter(this, this);
        walletPresenter = new DataListPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge) {
            // Until the list presenter reports loaded, a press requests the list again instead of
            // ordering.
            if (walletPresenter.isLoaded()) {
                String amount;
                // A label with the "￥" sign has every "￥" removed, so "￥30" gives "30". Any other
                // label is cut before the first occurrence of the yuan unit string. That unit must
                // be present, because indexOf returns -1 otherwise and substring then throws.
                if (selectedAmount.contains("￥")) {
                    amount = selectedAmount.replace("￥", "");
                } else {
                    amount = selectedAmount.substring(0, selectedAmount.indexOf(getString(R.string.str_yuan_unit)));
                }
                // Alarm-notify orders carry an empty device id, unlike the service-fee order
                // placed by RechargeAct.
                presenter.placeOrder("", amount, getString(R.string.alarm_notify_recharge), "alarmNotify");
            } else {
                walletPresenter.loadList();
            }
        }
    }

    @Override
    public void onRefreshDone() {
        // Sets the failure label. A press then goes back to loadList while the list is not loaded.
        btnRecharge.setText(getString(R.string.str_getted_fail_click_retry));
    }

    /**
     * Each change copies the checked button's trimmed label into selectedAmount and shows it in
     * the pay-amount line. Ids other than the three buttons change nothing.
     */
    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_first) {
                selectedAmount = rbFirst.getText().toString().trim();
                tvRechargeNumber.setText(String.format(getString(R.string.str_pay_money), selectedAmount));
            } else if (checkedId == R.id.rb_second) {
                selectedAmount = rbSecond.getText().toString().trim();
                tvRechargeNumber.setText(String.format(getString(R.string.str_pay_money), selectedAmount));
            } else if (checkedId == R.id.rb_third) {
                selectedAmount = rbThird.getText().toString().trim();
                tvRechargeNumber.setText(String.format(getString(R.string.str_pay_money), selectedAmount));
            }
        }
    };
}
