/*
 * Loads one page of billing records and passes it to the view. On error the view gets the message
 * text through onMessage, and a toast is shown as well.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.yongyi.view.ListAndMessageListener;
import com.example.ZhongxingLib.api.BillingApi;

import java.util.List;

public class MessageListPresenter extends BaseToastPresenter {
    private Context context;
    private ListAndMessageListener view;

    public MessageListPresenter(Context context, ListAndMessageListener view) {
        this.context = context;
        this.view = view;
    }

    public void loadMessages(int pageNumber) {
        // The page number is sent as a string, and the page size is fixed at "30".
        BillingApi.fetchBill(context, "" + pageNumber, "30", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums reasonEnum, String error) {
                view.onMessage(error);
                showToast(context, error);

            }

            @Override
            public void onList(List list) {
                view.onListLoaded(list);
            }
        });
    }

}
