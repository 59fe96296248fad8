/*
 * Screen callback for one loaded ware, plus an arbitrary extra result.
 */
package com.calrolix.ffb.shoppingmall.view;

import com.calrolix.ffb.shoppingmall.entity.EquipmentAccessSaoeWare;

public interface WareView {

    void showWare(EquipmentAccessSaoeWare bean);

    <T> void showData(T data);
}
