package com.calrolix.ffb.shoppingmall.libviolationinquiry.view;

import com.calrolix.ffb.shoppingmall.entity.EquipmentAccessSaoeWare;
import com.calrolix.ffb.shoppingmall.entity.SpecificItem;

/**
 * 开通违章查询服务
 */
public interface ViolationServiceView {
    /** 在后台线程调用 */
    void showEquipment(EquipmentAccessSaoeWare equipment);

    /** 余额不足，先充值 */
    void showPayment(SpecificItem item);

    void onOpenSuccess();
}
