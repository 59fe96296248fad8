/*
 * Screen contract that receives a raw car list and a finish notice.
 */
package com.calrolix.ffb.desngooglemapjs.view;

import java.util.List;

public interface CarListView {
    void setCarList(List cars);
    void onFinish();
}
