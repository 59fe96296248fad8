package com.calrolix.ffb.shoppingmall.libviolationinquiry.view;

import com.calrolix.ffb.shoppingmall.libviolationinquiry.entity.ViolationDetail;

import java.util.List;

/**
 * 违章详情页
 */
public interface ViolationDetailView {
    void showViolations(List<ViolationDetail.ViolationRecord> records);

    void onQueryFailed(String reason);
}
