/*
 * Declares one callback that delivers a GpsUserDefence to the implementer.
 */
package com.calrolix.yongyi.view;

import com.example.ZhongxingLib.entity.GpsUserDefence;

public interface GpsDefenceListener {

    void onDefenceLoaded(GpsUserDefence defence);
}
