/*
 * Declares one callback that delivers a ServiceProviderInfo to the implementer.
 */
package com.calrolix.yongyi.view;

import com.example.ZhongxingLib.entity.ServiceProviderInfo;

public interface ProviderInfoListener {
    void onProviderLoaded(ServiceProviderInfo providerInfo);
}
