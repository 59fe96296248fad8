/*
 * Recharges the user's account through WeChat Pay. placeOrder needs a recharge SaleWare. If none
 * is loaded yet, it fetches one and, once it arrives, repeats placeOrder with the remembered
 * amount. The order carries the amount as a whole count, and the returned payment parameters start
 * the WeChat payment. The payment's result code is reported by toast; code 0 also notifies a
 * listener passed in the Activity's intent. Balance results from the base class go to the view's
 * onSuccess.
 */
package com.calrolix.ffb.shoppingmall.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.baseacitylib.inter.IActCallbackListener;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.BaseBalance;
import com.calrolix.ffb.shoppingmall.entity.DataAndPlaceOrder;
import com.calrolix.ffb.shoppingmall.entity.Payment;
import com.calrolix.ffb.shoppingmall.entity.PlaceAnOrder;
import com.calrolix.ffb.shoppingmall.entity.SaleWare;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.request.RechargeOrderApi;
import com.calrolix.ffb.shoppingmall.request.RechargeSaleWareApi;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;
import com.calrolix.ffb.shoppingmall.view.ResultView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class PaymentPresenter extends BalancePresenterBase {
    private final ResultView view;
    private final Context context;
    /**
     * Set by loadSaleWare; placeOrder treats a null value or a blank Id as not loaded.
     */
    private SaleWare saleWare;
    /**
     * Remembered so that loadSaleWare can retry the order after fetching the ware.
     */
    private double amount = 0;

    public PaymentPresenter(Context context, ResultView view) {
        this.context = context;
        this.view = view;
    }

    public void placeOrder(double amount) {
        this.amount = amount;

        // Without a usable ware the order is deferred: loadSaleWare(true) calls placeOrder again
        // with the stored amount once a ware with an Id arrives.
        if (this.saleWare == null || TextUtils.isEmpty(this.saleWare.Id)) {
            loadSaleWare(true);
            return;
        }

        ShoppingMallUserInfo userInfo = ShoppingMallStore.getUserInfo(context);
        if (userInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(userInfo.userId)) {
            return;
        }

        final PlaceAnOrder order = new PlaceAnOrder();
        order.wareId = saleWare.Id;
        order.accountId = userInfo.userId;
        // Converts the amount to hundredths with rounding: 19.99 × 100 is 1998.9999999999998 as a
        // double, which rounds to 1999 where a plain cast would give 1998. Amounts above
        // 21474836.47 overflow the int.
        order.count = (int) Math.round(amount * 100);
        order.payAppId = userInfo.payAppId;

        RechargeOrderApi.placeRechargeOrder(context, order, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums networkReason, String message) {
                show(context, message);
            }

            @Override
            public void onList(final List list) {
                // The WeChat launch moves off the callback's thread onto a new one; an empty list
                // ends it without any message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (list.size() == 0) return;

                        DataAndPlaceOrder result = (DataAndPlaceOrder) list.get(0);
                        launchWechatPay(result);
                    }
                }).start();
            }
        });
    }

    @Override
    public void showBalance(BaseBalance balance) {
        this.view.onSuccess(balance);
    }

    public void launchWechatPay(DataAndPlaceOrder result) {

        Payment payment = result.payment;

        // A missing payment block ends the attempt without a message.
        if (payment == null) {
            return;
        }

        // Stored in the shared WxConfig before createWXAPI reads it back on the next line.
        net.sourceforge.simcpux.WxConfig.appId = payment.appid;

        WXAPIFactory.createWXAPI(context, net.sourceforge.simcpux.WxConfig.appId);

        // Arguments go in the order partnerid, prepayid, noncestr, timestamp, the fixed package
        // value Sign=WXPay, then sign; the handler receives the SDK's result code.
        net.sourceforge.simcpux.WechatPay.getInstance(

                context, payment.partnerid

                , payment.prepayid

                , payment.noncestr

                , payment.timestamp

                , "Sign=WXPay"

                , payment.sign

                , ""

                , new net.sourceforge.simcpux.WechatPay.RespHandler() {

                    @Override

                    public void onData(int errCode) {

                        // Codes other than the four handled here produce no message.
                        switch (errCode) {

                            case (0):
                                show(context, context.getString(R.string.str_pay_success));
                                view.onFailure(null);
                                // The listener comes from the intent extra named listener, and the
                                // Activity finishes only when that listener exists.
                                if (context instanceof Activity) {
                                    IActCallbackListener actorListener = (IActCallbackListener) ((Activity) context).getIntent().getSerializableExtra("listener");
                                    if (actorListener != null) {
                                        actorListener.onNotify(null);
                                        ((Activity) context).finish();
                                    }
                                }
                                return;

                            case (-1):
                                show(context, context.getString(R.string.str_pay_failure));
                                return;

                            case (-2):
                                show(context, context.getString(R.string.str_pay_cancel));
                                return;
                            case (800):
                                show(context, context.getString(R.string.str_pay_orderid_repeat));
                                return;

                        }

                    }

                }).startPay();
    }

    /**
     * Fetches the recharge ware for the stored user; when isAutoPlaceOrder is set and the
     * remembered amount is positive, it continues the pending placeOrder.
     */
    public void loadSaleWare(final boolean isAutoPlaceOrder) {
        ShoppingMallUserInfo userInfo = ShoppingMallStore.getUserInfo(context);
        if (userInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(userInfo.userId)) {
            return;
        }

        RechargeSaleWareApi.getRechargeSaleWare(context, userInfo.userId, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums networkReason, String message) {
                show(context, message);
            }

            @Override
            public void onList(List data) {
                // An empty list leaves saleWare unchanged.
                if (data.isEmpty()) {
                    return;
                }
                saleWare = ((SaleWare) data.get(0));

                if (isAutoPlaceOrder && saleWare != null && !TextUtils.isEmpty(saleWare.Id)) {
                    // amount stays 0 unless placeOrder ran with a positive amount, so a plain
                    // preload never places an order.
                    if (amount > 0) {
                        placeOrder(amount);
                    }
                }
            }
        });
    }
}
