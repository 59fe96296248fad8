/*
 * Collects four callbacks that an implementer receives: a Balance, an untyped list, a refresh-done
 * signal and a DataAndPlaceOrder entity.
 */
package com.calrolix.yongyi.view;

import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.DataAndPlaceOrder;

import java.util.List;

public interface OrderDataListener {

    void onBalanceLoaded(Balance balance);

    void onListLoaded(List<?> boundList);

    void onRefreshDone();

    void onOrderLoaded(DataAndPlaceOrder order);
}
