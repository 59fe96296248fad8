/*
 * Supplies a new NetStringRequest on each call; RequestQueue uses it when given no handler.
 */
package com.calrolix.ffb.desnnetlib.service.handler;

import com.calrolix.ffb.desnnetlib.net.NetStringRequest;

/**
 * 网络请求方式
 * <p>
 */
public final class RequestFactory {

    /**
     * 创建网络请求方式
     *
     * @return
     */
    public static NetStringRequest create() {
        return new NetStringRequest();
    }
}
