/*
 * Starts a balance load as soon as it is built and forwards the loaded Balance to a
 * BalanceListener.
 */
package com.calrolix.yongyi.presenter;

import android.content.Context;

import com.calrolix.yongyi.view.BalanceListener;
import com.example.ZhongxingLib.entity.Balance;

/**
 * 余额模块
 */
public class BalancePresenter extends BalanceLoader {
    private final BalanceListener balanceView;
    private final Context context;

    public BalancePresenter(Context context, BalanceListener balanceView) {
        this.context = context;
        this.balanceView = balanceView;
        // This runs after balanceView is set, so the callback finds a listener.
        loadBalance(context);
    }

    @Override
    void onBalanceLoaded(Balance balance) {
        balanceView.onBalanceLoaded(balance);
    }
}
