/*
 * Runs a paid delay order for the stored car device. It loads the delay ware on construction. Once
 * the inherited password and balance flow confirms a SpecificItem, it sells that item and then
 * polls the order state every two seconds until the state reads Success or Failure. A main-looper
 * Handler carries both the polling (what 0) and dialog text updates (what 1), so the network
 * callbacks change the dialog only through it. One loading dialog shows progress and results; its
 * OK button closes the Activity only after a successful delay.
 */
package com.calrolix.ffb.shoppingmall.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.EquipmentAccessSaoeWare;
import com.calrolix.ffb.shoppingmall.entity.SellBatchExtensionResult;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallCarInfo;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.entity.SpecificItem;
import com.calrolix.ffb.shoppingmall.request.EquipmentAccessApi;
import com.calrolix.ffb.shoppingmall.request.ExpendStateApi;
import com.calrolix.ffb.shoppingmall.request.SellBatchExtensionApi;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;
import com.calrolix.ffb.shoppingmall.view.WareView;

import java.util.List;

public class DelayOrderPresenter extends PayPasswordPresenter {
    private final Context context;
    private final WareView view;

    /**
     * Null until loadEquipment's request returns a ware; placeOrder does nothing while it is null.
     */
    private EquipmentAccessSaoeWare ware;
    private SpecificItem selectedItem;
    private com.calrolix.ffb.desnutilslib.dialog.TipDialog loadingDialog;
    /**
     * Set only by checkDelay from the final order state, and read by the dialog's OK button.
     */
    private boolean postponed = false;

    // what 0: poll the order state, what 1: update the dialog message
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // Drops any other queued poll, so only this check for the order goes ahead.
                    handler.removeMessages(0);

                    String orderId = (String) msg.obj;

                    checkDelay(orderId);

                    break;
                case 1:
                    // Runs on the main looper, so callbacks on other threads change the dialog
                    // text this way.
                    loadingDialog.setMessage((String) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    public DelayOrderPresenter(Context context, WareView view) {
        super(context);
        this.context = context;
        this.view = view;
        // Starts fetching the ware right away; placeOrder stays a no-op until it arrives.
        loadEquipment();

        loadingDialog = new com.calrolix.ffb.desnutilslib.dialog.TipDialog(context, context.getString(R.string.str_tip));
        loadingDialog.setButton(context.getString(R.string.str_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a failure, OK only dismisses the dialog and leaves the screen open.
                if (postponed && context instanceof Activity) {
                    ((Activity) context).finish();
                }

                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Records the item, shows the waiting dialog and sends the sale request with the car's device
     * number, the ware Id, the item's price as text and its index.
     */
    private void placeOrder(final SpecificItem specificItem) {
        if (this.ware == null) {
            return;
        }

        // Stored before the car checks, so selectedItem changes even when no request is sent.
        this.selectedItem = specificItem;

        ShoppingMallCarInfo shoppingMallCarInfo = ShoppingMallStore.getCarInfo(context);
        if (shoppingMallCarInfo == null) {
            return;
        }

        // A product type is required although only deviceNum is sent, the same check loadEquipment
        // makes.
        if (TextUtils.isEmpty(shoppingMallCarInfo.productType)) {
            return;
        }

        // Shown before the request; later results only replace its text through the handler, and
        // only the OK button dismisses it.
        loadingDialog.setMessage(context.getString(R.string.shopping_in_the_delay_please_later));
        loadingDialog.show();

        SellBatchExtensionApi.sellBatchExtension(context, shoppingMallCarInfo.deviceNum, ware.Id,
                specificItem.Price + "", specificItem.Index, new DataCallback.DataCallbackAdapter() {
                    @Override
                    public void onError(NetworkReasonEnums networkReason, String message) {
                        // A request error is toasted but leaves the waiting text in the dialog.
                        show(DelayOrderPresenter.this.context, message);
                    }

                    @Override
                    public void onList(List data) {
                        // An empty list or a null result leaves the waiting message showing.
                        if (data.size() > 0) {
                            SellBatchExtensionResult result = (SellBatchExtensionResult) data.get(0);
                            if (result != null) {
                                if (result.success) {
                                    String orderId = result.OrderId;
                                    // A successful sale only yields an order id; the outcome is
                                    // learned by polling it.
                                    postDelayedCheck(orderId);
                                } else {
                                    // An error text containing NotBalance hands the item to the
                                    // view, as onPayRequired does, instead of reporting a failure.
                                    if (result.errMag.contains("NotBalance")) {
                                        view.showData(specificItem);
                                    } else {
                                        show(context, context.getString(R.string.str_delay_failure));
                                        postDialogMessage(context.getString(R.string.str_delay_failure));
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sent through the handler so the dialog text changes on the main thread.
     */
    private void postDialogMessage(String content) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = content;
        handler.sendMessage(msg);
    }

    /**
     * Schedules checkDelay after 2000 ms, but once the hosting Activity is finishing it clears any
     * queued checks and stops polling.
     */
    private void postDelayedCheck(String orderId) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            handler.removeMessages(0);
            return;
        }
        Message msg = new Message();
        msg.what = 0;
        msg.obj = orderId;
        handler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Needs a stored user with an id and a car with a product type; otherwise it returns without a
     * request or message, and ware stays null.
     */
    public void loadEquipment() {
        ShoppingMallUserInfo userInfo = ShoppingMallStore.getUserInfo(context);

        if (userInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(userInfo.userId)) {
            return;
        }

        ShoppingMallCarInfo carInfo = ShoppingMallStore.getCarInfo(context);

        if (carInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(carInfo.productType)) {
            return;
        }

        EquipmentAccessApi.getEquipmentAccessSaoeWare(context, userInfo.userId, carInfo.productType, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums networkReason, String message) {
                show(context, message);
            }

            @Override
            public void onList(List data) {
                if (data.size() > 0) {
                    // Only the first entry is used; a null entry keeps any earlier ware.
                    EquipmentAccessSaoeWare saoeWare = (EquipmentAccessSaoeWare) data.get(0);
                    if (saoeWare == null) {
                        return;
                    }
                    ware = saoeWare;
                    view.showWare(saoeWare);
                }
            }
        });
    }

    /**
     * Called by PayPasswordPresenter when the balance is lower than the item's price; the view
     * receives the item.
     */
    @Override
    protected <T> void onPayRequired(T data) {
        this.selectedItem = (SpecificItem) data;
        this.view.showData(data);
    }

    /**
     * Called after the password is accepted, or directly after a recharge, and starts the sale.
     */
    @Override
    protected <T> void onPaymentConfirmed(T data) {
        this.selectedItem = (SpecificItem) data;
        placeOrder(selectedItem);
    }

    /**
     * Polls once for the order's state. Success or Failure ends the loop; any other value,
     * including an empty list, schedules another check two seconds later.
     */
    public void checkDelay(final String orderId) {

        ExpendStateApi.getExpendState(context, orderId, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums networkReason, String message) {
                show(context, message);
            }

            @Override
            public void onList(List data) {
                String state = data.size() > 0 ? (String) data.get(0) : "";
                if (state.equals("Success")) {
                    // Must be set before OK is tapped, since that flag is what lets OK finish the
                    // Activity.
                    postponed = true;
                    show(context, context.getString(R.string.str_successful_postponement));
                    postDialogMessage(context.getString(R.string.str_successful_postponement));
                } else if (state.equals("Failure")) {
                    postponed = false;
                    show(context, context.getString(R.string.str_delay_failure));
                    postDialogMessage(context.getString(R.string.str_delay_failure));
                } else {
                    postDelayedCheck(orderId);
                }
            }
        });
    }
}
