/*
 * Loads bills one page at a time for a DataView: loadPage sends the page index with a fixed page
 * size of 30 and hands the raw list to the view, while errors go both to the view and to a toast.
 */
package com.calrolix.ffb.shoppingmall.presenter;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.shoppingmall.toast.MainThreadToaster;
import com.calrolix.ffb.shoppingmall.request.BillingApi;
import com.calrolix.ffb.shoppingmall.view.DataView;

import java.util.List;

public class PagedListPresenter extends MainThreadToaster {

    private Context context;
    private DataView view;

    public PagedListPresenter(Context context, DataView view) {
        this.context = context;
        this.view = view;
    }

    public void loadPage(int pageIndex) {

        // Page index and size are sent as strings; for example, loadPage(2) sends 2 and 30.
        BillingApi.getBills(context, pageIndex + "", "30", new DataCallback.DataCallbackAdapter() {
            @Override
            public void onList(List data) {
                view.showList(data);
            }

            @Override
            public void onError(NetworkReasonEnums networkReason, String message) {
                view.showError(message);
                show(context, message);
            }
        });
    }
}
