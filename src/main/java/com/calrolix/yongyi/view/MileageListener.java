/*
 * Declares callbacks for a Mileage list with its date string, and for the case of no data.
 */
package com.calrolix.yongyi.view;

import com.example.ZhongxingLib.entity.Mileage;

import java.util.List;

public interface MileageListener {
    void onMileageLoaded(List<Mileage> result, String date);
    void onNoData();
}
