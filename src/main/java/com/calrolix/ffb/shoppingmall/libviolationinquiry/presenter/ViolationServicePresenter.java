/*
 * Runs the purchase of a violation-query item and then polls until the resulting order reports a
 * final open status. The constructor starts loadEquipment, whose result supplies the equipment id
 * that every purchase needs; a session key must also be set through setSessionKey first. Payment
 * steps come from PayPasswordPresenter: onPayRequired asks the view to show payment, and
 * onPaymentConfirmed starts purchaseItem. A successful purchase posts the order id to
 * messageHandler two seconds later, which calls queryOpenStatus, and that call reposts itself
 * until a final status arrives.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.EquipmentAccessSaoeWare;
import com.calrolix.ffb.shoppingmall.entity.SellBatchExtensionResult;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.entity.SpecificItem;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.service.FunctionDelayService;
import com.calrolix.ffb.shoppingmall.libviolationinquiry.view.ViolationServiceView;
import com.calrolix.ffb.shoppingmall.presenter.PayPasswordPresenter;
import com.calrolix.ffb.shoppingmall.request.ExpendStateApi;
import com.calrolix.ffb.shoppingmall.request.SaleWareApi;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;

import java.util.List;

public class ViolationServicePresenter extends PayPasswordPresenter {
    private final Context context;
    private final ViolationServiceView view;
    /**
     * Stays null until loadEquipment succeeds; until then purchaseItem returns without doing
     * anything.
     */
    private EquipmentAccessSaoeWare equipment;
    /**
     * The item most recently passed through payment or purchase. It is set before the service
     * call, so it reflects the attempt in progress.
     */
    private SpecificItem selectedItem;
    private String sessionKey;

    public ViolationServicePresenter(Context context, ViolationServiceView view) {
        super(context);
        this.context = context;
        this.view = view;
        // Started here, ahead of any payment flow, so the equipment can already be loaded by the
        // time the user confirms a purchase.
        loadEquipment();
    }

    // Polls the open status of the order again once the delay has passed
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Clears any other queued message with what 0, so only this poll runs;
            // postResultDelayed always uses what 0.
            this.removeMessages(0);
            String extensionID = (String)msg.obj;
            queryOpenStatus(extensionID);
        }
    };

    /**
     * Returns silently when equipment or sessionKey is missing, so no message reaches the user in
     * that case. The price is passed to the service as a string, built by concatenating it with an
     * empty string.
     */
    private void purchaseItem(final SpecificItem item)
    {
        if( equipment == null ){
            return;
        }
        if (TextUtils.isEmpty(sessionKey)){
            return;
        }
        selectedItem = item;
        FunctionDelayService.queryFunctionDelay(context, equipment.Id, item.Price + "", item.Index, sessionKey, new DataCallback.DataCallbackAdapter(){

            @Override
            public void onError(NetworkReasonEnums error, String reason) {
                show(context,reason);
            }

            @Override
            public void onList(List data) {
                if (data.size() > 0){
                    SellBatchExtensionResult result = (SellBatchExtensionResult) data.get(0);
                    if (result != null){
                        if (result.success){
                            final String orderId = result.OrderId;
                            // A successful purchase call yields only an order id here; whether the
                            // service opened is learned by polling.
                            postResultDelayed(orderId);
                        } else {
                            String errorMsg = result.errMag;
                            // A failure whose message contains "NotBalance" reopens payment for
                            // the same item. Any other failure shows the open failure message.
                            if (errorMsg.contains("NotBalance")){
                                view.showPayment(item);
                            } else {
                                show(context, String.format(context.getString(R.string.com_wildcard_fail), context.getString(R.string.vq_open_violation_quiry)));
                            }
                        }
                    }
                }
            }
        });
    }

    private void postResultDelayed(final String extensionID)
    {
        // Stops the polling chain when the hosting Activity is finishing, so no further status
        // queries run after the screen closes. A context that is not an Activity never stops the
        // chain here.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // what 0 matches the removeMessages(0) call in the handler. The delay is 2 * 1000
        // milliseconds, two seconds.
        Message message = new Message();
        message.what = 0;
        message.obj = extensionID;
        messageHandler.sendMessageDelayed(message, 2 * 1000);
    }

    public void loadEquipment(){
        final ShoppingMallUserInfo userInfo = ShoppingMallStore.getUserInfo(context);
        if (userInfo == null){
            return;
        }
        if (TextUtils.isEmpty(userInfo.userId)){
            return;
        }
        // The result is expected through onSuccess; onList is overridden empty, and a null result
        // leaves equipment unset, which keeps purchaseItem from running.
        SaleWareApi.getSaleWare(context, userInfo.userId, 40000, new DataCallback.DataCallbackAdapter(){

            @Override
            public void onError(NetworkReasonEnums error, String reason) {
                show(context, reason);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (data == null){
                    return;
                }
                equipment = (EquipmentAccessSaoeWare) data;
                view.showEquipment(equipment);
            }

            @Override
            public void onList(List data) {
            }
        });

    }

    @Override
    protected <T> void onPayRequired(T data) {
        // The cast assumes the payment flow hands back a SpecificItem; onPaymentConfirmed makes
        // the same assumption.
        selectedItem = (SpecificItem) data;
        view.showPayment(selectedItem);
    }

    /**
     * Must be called with a non-empty key before purchaseItem will go past its checks.
     */
    public void setSessionKey(String key)
    {
        sessionKey = key;
    }

    @Override
    protected <T> void onPaymentConfirmed(T data) {
        selectedItem = (SpecificItem) data;
        purchaseItem(selectedItem);
    }

    /**
     * The status compare is exact and case-sensitive. Any value other than "Success" or "Failure"
     * schedules another check in two seconds. Polling stops on those two values, on an error or
     * once the screen is finishing.
     */
    public void queryOpenStatus(final String extensionID)
    {
        ExpendStateApi.getExpendState(context, extensionID, new DataCallback.DataCallbackAdapter(){

            @Override
            public void onError(NetworkReasonEnums error, String reason) {
                show(context, reason);
            }

            @Override
            public void onList(List data) {
                // Only the first element is read, cast to String; a null status would throw
                // NullPointerException at the equals call.
                String status = (String) data.get(0);
                if (status.equals("Success"))
                {
                    show(context, String.format(context.getString(R.string.com_wildcard_success), context.getString(R.string.vq_open_violation_quiry)));
                    view.onOpenSuccess();
                } else if (status.equals("Failure"))
                {
                    show(context, String.format(context.getString(R.string.com_wildcard_fail), context.getString(R.string.vq_open_violation_quiry)));
                } else {
                    postResultDelayed(extensionID);
                }
            }
        });
    }
}
