package com.calrolix.ffb.shoppingmall.libviolationinquiry.view;

import java.util.List;

/**
 * 添加违章查询车辆页
 */
public interface DrivingLicenseView {
    void showRegisterCities(List cities);

    String getPlateNumber();

    String getEngineNumber();

    String getVinNumber();

    String getCity();

    void onSaveSuccess();
}
