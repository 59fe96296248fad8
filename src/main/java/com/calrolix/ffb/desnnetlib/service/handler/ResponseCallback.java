package com.calrolix.ffb.desnnetlib.service.handler;

/**
 * 接受网络请求的返回信息
 *
 * <p>
 * 请求结果回调
 */
public interface ResponseCallback {
    /**
     * 处理请求结果
     *
     * @param response
     */
    <T> void deliver(T response);
}
