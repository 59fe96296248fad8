package com.calrolix.ffb.desnnetlib.service.handler;

import com.calrolix.ffb.desnnetlib.service.Request;

/**
 * 请求处理
 *
 *
 */
public interface RequestHandler {
    /**
     * 处理请求队列中的请求
     *
     * @param request
     * @param callback
     * @return
     */
    String handle(Request<?> request, ResponseCallback callback);
}
