/*
 * Callbacks a car screen implements to show a car list, grouped lists and categorized maps, and to
 * refresh.
 */
package com.calrolix.ffb.desngooglemapjs.view;

import com.example.ZhongxingLib.entity.CarInfo;

import java.util.List;
import java.util.TreeMap;

public interface CarInfoView {

    void showCars(List<CarInfo> cars);

    void showCarGroups(List... cars);

    void showCarMaps(TreeMap... categorizedMaps);

    void onRefresh();
}
