/*
 * Loads the sale wares that belong to the stored user and passes the list straight to a
 * ListDataView, toasting any error. The first load starts in the constructor, and loadUserItems
 * can be called again to refresh. Without a stored user or user id, it returns without a request
 * or message.
 */
package com.calrolix.ffb.shoppingmall.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.toast.MainThreadToaster;
import com.calrolix.ffb.shoppingmall.request.SaleWareListApi;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;
import com.calrolix.ffb.shoppingmall.view.ListDataView;

import java.util.List;

public class UserItemsPresenter extends MainThreadToaster {

    private final Context context;
    private final ListDataView view;

    public UserItemsPresenter(Context context, final ListDataView view) {
        this.view = view;
        this.context = context;
        // Runs after both fields are set, since the request uses context and the callback uses
        // view.
        loadUserItems();
    }

    public void loadUserItems() {
        ShoppingMallUserInfo userInfo = ShoppingMallStore.getUserInfo(context);

        if (userInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(userInfo.userId)) {
            return;
        }

        SaleWareListApi.getSaleWareList(context, userInfo.userId, new DataCallback.DataCallbackAdapter() {
            @Override
            public void onError(NetworkReasonEnums networkReason, String message) {
                show(context, message);
            }

            @Override
            public void onList(List data) {
                // The list goes to the view as received, empty lists included.
                view.showItems(data);
            }
        });

    }
}
