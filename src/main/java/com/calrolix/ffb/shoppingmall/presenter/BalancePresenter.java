/*
 * Connects a BalanceView to balance loading: refreshBalance starts the inherited request with the
 * stored Context, and the balance that the base class hands to showBalance goes straight to the
 * view.
 */
package com.calrolix.ffb.shoppingmall.presenter;

import android.content.Context;

import com.calrolix.ffb.shoppingmall.entity.BaseBalance;
import com.calrolix.ffb.shoppingmall.view.BalanceView;

public class BalancePresenter extends BalancePresenterBase {

    private final Context context;
    private final BalanceView view;

    public BalancePresenter(Context context, BalanceView view) {
        this.context = context;
        this.view = view;
    }

    public void refreshBalance() {
        loadBalance(context);
    }

    @Override
    public void showBalance(BaseBalance balance) {
        view.showBalance(balance);
    }
}
