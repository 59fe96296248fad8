/*
 * Lets the user pick a platform usage fee and pay it. DelayOrderPresenter supplies the fee items
 * and starts payment; PaymentPresenter loads the balance and places orders. initListeners starts a
 * balance load whose result arrives in onSuccess. showData receives the item to pay and places an
 * order for Price divided by Proportion. If no balance has arrived yet, it sets pendingLoad
 * instead, so onSuccess reruns submitPayment. onFailure retries startPayment with the last item
 * from showData. Fee items reach UtilizationFeeAdapter through showWare, and the adapter's
 * selection decides what submitPayment does.
 */
package com.calrolix.ffb.shoppingmall.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.shoppingmall.BaseAct;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.BaseBalance;
import com.calrolix.ffb.shoppingmall.entity.EquipmentAccessSaoeWare;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallCarInfo;
import com.calrolix.ffb.shoppingmall.entity.SpecificItem;
import com.calrolix.ffb.shoppingmall.presenter.DelayOrderPresenter;
import com.calrolix.ffb.shoppingmall.presenter.PaymentPresenter;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;
import com.calrolix.ffb.shoppingmall.view.ResultView;
import com.calrolix.ffb.shoppingmall.view.WareView;
import com.calrolix.ffb.shoppingmall.view.adapter.UtilizationFeeAdapter;

public class PlatformExtensionAct extends BaseAct implements View.OnClickListener, WareView, ResultView {
    /**
     * Static, so it is shared by every instance and read when initViews runs; when true, the
     * title-bar button gets a notice label.
     */
    public static boolean showFeeNotice = false;
    private BaseBalance balance;
    private TextView deviceNumText;
    private DelayOrderPresenter feePresenter;
    private ListView feeListView;
    private Button submitButton;
    /**
     * Item last received in showData; onFailure reuses it for startPayment.
     */
    SpecificItem selectedItem;
    private UtilizationFeeAdapter feeAdapter;
    /**
     * Set when showData arrives before any balance; onSuccess clears it and reruns submitPayment
     * once.
     */
    private boolean pendingLoad = false;
    private PaymentPresenter rechargePresenter;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        inflateBottomLayout(R.layout.act_platform_extension);
    }

    @Override
    public void showWare(EquipmentAccessSaoeWare equipmentAccessSaoeWare) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformExtensionAct.this.feeAdapter.setWare(equipmentAccessSaoeWare);
            }
        });
    }

    @Override
    public <T> void showData(T t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SpecificItem specificItem = (SpecificItem) t;
                    PlatformExtensionAct.this.selectedItem = specificItem;
                    // With the balance not loaded yet, onSuccess resumes the payment once it is.
                    if (PlatformExtensionAct.this.balance == null) {
                        PlatformExtensionAct.this.pendingLoad = true;
                        return;
                    }
                    // The order amount is Price divided by Proportion, e.g. Price "30" with
                    // Proportion "10" gives 3.0. Unparsable text lands in the catch, and no order
                    // is placed. A Proportion of "0" yields Infinity rather than an exception.
                    PlatformExtensionAct.this.rechargePresenter.placeOrder(Double.parseDouble(specificItem.Price) / Double.parseDouble(PlatformExtensionAct.this.balance.Proportion));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public <T> void onSuccess(T t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each balance result replaces the stored one, so later showData calls use the
                // newest Proportion.
                PlatformExtensionAct.this.balance = (BaseBalance) t;
                if (PlatformExtensionAct.this.pendingLoad) {
                    PlatformExtensionAct.this.pendingLoad = false;
                    PlatformExtensionAct.this.submitPayment();
                }
            }
        });
    }

    @Override
    public void onRefresh(int i) {
        ShoppingMallStore.openPayTip(getContext2());
    }

    @Override
    public <T> void onFailure(T t) {
        // Starts payment again with the item from the last showData, which is null if showData
        // never ran.
        this.feePresenter.startPayment(this.selectedItem);
    }

    @Override
    public void initViews() {
        initTitleView(getString(R.string.str_recharge_title));
        if (showFeeNotice) {
            initCarNumButton().setText("缴费说明");
        }
        this.deviceNumText = (TextView) findViewById(R.id.tv_device_num);
        this.submitButton = (Button) findViewById(R.id.btn_recharge);
        try {
            // With no stored car info, or an empty carId, initViews returns here before the fee
            // list and feeAdapter are set up; submitPayment then returns at once because
            // feeAdapter is null.
            ShoppingMallCarInfo carInfo = ShoppingMallStore.getCarInfo(this);
            if (carInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(carInfo.carId)) {
                return;
            }
            String deviceNum = "";
            if (carInfo != null && !TextUtils.isEmpty(carInfo.deviceNum)) {
                deviceNum = carInfo.deviceNum;
            }
            // A missing device number fills the template with an empty string.
            this.deviceNumText.setText(String.format(getString(R.string.str_device_num), deviceNum));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.feeListView = (ListView) findViewById(R.id.lv_platform_utilization_fee);
        this.feeAdapter = new UtilizationFeeAdapter(this);
        this.feeListView.setAdapter(this.feeAdapter);
        this.feeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap only marks the item in the adapter; payment starts from the submit button.
                SpecificItem specificItem = (SpecificItem) PlatformExtensionAct.this.feeAdapter.getItem(position);
                PlatformExtensionAct.this.feeAdapter.setSelectedItem(specificItem);
            }
        });
    }

    @Override
    public void initListeners() {
        this.feePresenter = new DelayOrderPresenter(this, this);
        this.rechargePresenter = new PaymentPresenter(this, this);
        // The balance result goes to onSuccess and must be there before showData can place an
        // order without deferring.
        this.rechargePresenter.loadBalance(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == this.submitButton) {
            submitPayment();
        }
    }

    public void submitPayment() {
        // A selected fee item goes straight to startPayment. With no selection, the equipment
        // list is loaded instead.
        if (this.feeAdapter == null) {
            return;
        }
        // The selection comes from the adapter, set by taps in the fee list.
        SpecificItem selectedItem = this.feeAdapter.getSelectedItem();
        if (this.feePresenter == null || selectedItem != null) {
            this.feePresenter.startPayment(selectedItem);
        } else {
            this.feePresenter.loadEquipment();
        }
    }
}
