/*
 * Callbacks for a geofence screen: one after a fence is saved, one to display a fence.
 */
package com.calrolix.ffb.desngooglemapjs.view;

import com.example.ZhongxingLib.entity.GpsUserDefence;

public interface DefenceView {
    void onDefenceSaved(GpsUserDefence defence);

    void showDefence(GpsUserDefence defence);
}
