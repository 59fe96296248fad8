/*
 * Callback through which a loaded balance is handed to the screen.
 */
package com.calrolix.ffb.shoppingmall.view;

import com.calrolix.ffb.shoppingmall.entity.BaseBalance;

public interface BalanceView {

    void showBalance(BaseBalance balance);
}
