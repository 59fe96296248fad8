/*
 * Declares callbacks for a plate name paired with its int index, and for a
 * GpsUserFullNameAndPlateNumber entry.
 */
package com.calrolix.yongyi.view;

import com.example.ZhongxingLib.entity.GpsUserFullNameAndPlateNumber;

public interface PlateNumberListener {
    void onIndexedName(int index, String plateName);

    void onPlateLoaded(GpsUserFullNameAndPlateNumber entry);
}
