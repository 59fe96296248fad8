/*
 * Builds the shared request queue and starts its dispatcher threads in one call.
 */
package com.calrolix.ffb.desnnetlib.service.dispatch;

import com.calrolix.ffb.desnnetlib.service.handler.RequestHandler;

/**
 * 网络请求队列工厂类
 * <p>
 */
public final class QueueFactory {

    /**
     * 创建网络队列
     *
     * @param threadCount
     * @param handler
     * @return
     */
    public static RequestQueue create(int threadCount, RequestHandler handler) {
        // Negative counts become 0, which starts no dispatchers; once the singleton exists, both
        // arguments are ignored.
        RequestQueue queue = RequestQueue.getInstance(Math.max(0, threadCount), handler);
        // Stops any running dispatchers before starting new ones, so repeated calls do not pile up
        // threads.
        queue.restart();
        return queue;
    }
}
