/*
 * Declares one callback, onBalanceLoaded, through which an implementer receives a Balance.
 */
package com.calrolix.yongyi.view;

import com.example.ZhongxingLib.entity.Balance;

public interface BalanceListener {

    void onBalanceLoaded(Balance balance);
}
