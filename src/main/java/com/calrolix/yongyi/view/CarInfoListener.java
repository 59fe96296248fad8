/*
 * Declares one callback that delivers a CarInfo entity to the implementer.
 */
package com.calrolix.yongyi.view;

import com.example.ZhongxingLib.entity.CarInfo;

public interface CarInfoListener {

    void onCarInfoLoaded(CarInfo carInfo);
}
