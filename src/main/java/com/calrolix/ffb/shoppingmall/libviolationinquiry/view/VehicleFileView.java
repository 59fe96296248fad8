package com.calrolix.ffb.shoppingmall.libviolationinquiry.view;

/**
 * 违章查询车辆列表页
 */
public interface VehicleFileView {
    void showVehicleFiles(Object files);

    /** 空消息表示没有车辆 */
    void showError(String msg);
}
