/*
 * Backs a top-up screen on an OrderDataListener. loadAccounts fetches unit prices for the fixed
 * app code "xyYongyi", and placeOrder submits an order with a fixed payment channel string.
 * Balance results from the BalanceLoader superclass are forwarded through onBalanceLoaded.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.view.OrderDataListener;
import com.example.ZhongxingLib.api.DataAndPlaceOrderApi;
import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;
import com.example.ZhongxingLib.price.UnitPriceFetcher;
import com.example.ZhongxingLib.utils.AppHelper;

import java.util.List;

public class PaymentPresenter extends BalanceLoader {

    private final Context context;
    private final OrderDataListener view;

    public PaymentPresenter(Context context, OrderDataListener view) {
        this.context = context;
        this.view = view;
    }


    public void loadAccounts() {
        UnitPriceFetcher.fetchUnitPrices(context, "xyYongyi", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                // On error, both a toast and onRefreshDone are sent. An empty or null success list
                // returns without calling the view at all.
                showToast(context, result);
                view.onRefreshDone();
            }


            @Override
            public void onList(List result) {
                if (result == null || result.size() <= 0) {
                    return;
                }
                view.onListLoaded(result);
            }
        });
    }



    /**
     * Called by BalanceLoader with a loaded balance, which goes straight to the view.
     */
    @Override
    void onBalanceLoaded(Balance balance) {
        view.onBalanceLoaded(balance);
    }

    public void placeOrder(String psd, String userAccount, String productId, String source) {
        // A null or empty psd is replaced by the value from AppHelper.loadUserValue, so callers
        // may pass "" to use the stored one.
        if (TextUtils.isEmpty(psd) || psd.equals("")) {
            psd = AppHelper.loadUserValue(context);
        }
        DataAndPlaceOrderApi.fetchDataAndPlaceOrder(context, userAccount, psd, "xyYongyi", productId, source, "wechat", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reason, String result) {
                showToast(context, result);
            }

            @Override
            public void onList(final List result) {
                // The empty check and onOrderLoaded run on a new thread. Only the first element,
                // cast to DataAndPlaceOrder, is passed on.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.size() == 0) {
                            return;
                        }
                        DataAndPlaceOrder dataAndPlaceOrder = (DataAndPlaceOrder) result.get(0);
                        view.onOrderLoaded(dataAndPlaceOrder);
                    }
                }).start();
            }
        });
    }


}
