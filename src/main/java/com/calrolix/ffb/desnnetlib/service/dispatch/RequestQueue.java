/*
 * Process-wide singleton that owns a static priority queue of requests and the dispatcher threads
 * that drain it. add numbers each new request and enqueues it. restart quits the current
 * dispatchers and starts threadCount new ones sharing the same queue and handler.
 */
package com.calrolix.ffb.desnnetlib.service.dispatch;

import com.calrolix.ffb.desnnetlib.service.Request;
import com.calrolix.ffb.desnnetlib.service.handler.RequestFactory;
import com.calrolix.ffb.desnnetlib.service.handler.RequestHandler;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求队列
 *
 */
public final class RequestQueue {

    /**
     * 请求队列
     */
    public static BlockingQueue<Request<?>> queue = new PriorityBlockingQueue<>();
    /**
     * 单例
     */
    private static RequestQueue instance;
    /**
     * 处理请求队列的thread(dispatchers)
     */
    private static RequestDispatcher[] dispatchers;
    /**
     * 默认线程数
     */
    public static int defaultThreadCount = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * 请求序号
     */
    private AtomicInteger sequenceNumber = new AtomicInteger(0);
    /**
     * 当前线程池的线程数
     */
    private int threadCount = defaultThreadCount;
    /**
     * 请求数据处理
     */
    private RequestHandler handler;

    /**
     * The counter starts at 0, so the first request gets 1 and the second gets 2.
     */
    private int nextSequence() {
        return sequenceNumber.incrementAndGet();
    }

    /**
     * @param threadCount
     * @param handler
     */
    private RequestQueue(int threadCount, RequestHandler handler) {
        this.threadCount = threadCount;
        // A null handler falls back to a new NetStringRequest from RequestFactory.
        this.handler = handler != null ? handler : RequestFactory.create();
    }

    /**
     * @param threadCount
     * @param handler
     * @return
     */
    public static RequestQueue getInstance(int threadCount, RequestHandler handler) {
        // Arguments only matter on the first call; later calls return the existing instance
        // unchanged.
        if (null == instance) {
            instance = new RequestQueue(threadCount, handler);
        }
        return instance;
    }

    /**
     * 停止已有的分发器并重新启动
     */
    public void restart() {
        stopAll();
        startDispatchers();
    }

    /**
     * 设置监听器，并启动监听
     */
    private final void startDispatchers() {
        // A threadCount of 0 gives an empty array, so nothing takes from the queue.
        dispatchers = new RequestDispatcher[threadCount];
        for (int i = 0; i < threadCount; i++) {
            dispatchers[i] = new RequestDispatcher(queue, handler);
            dispatchers[i].start();
        }
    }

    /**
     * 停止服务
     */
    public static void stopAll() {
        // On the first restart the array is still null and nothing is stopped.
        if (dispatchers != null && dispatchers.length > 0) {
            for (int i = 0; i < dispatchers.length; i++) {
                // quit does not wait for the thread to end, so an old dispatcher may still be
                // handling a request while new ones start.
                dispatchers[i].quit();
            }
        }
    }

    /**
     * 添加请求记录，
     * 并设置id，以便分发结果
     *
     * @param request
     */
    public void add(Request<?> request) {
        // Detection relies on Request's equals; a duplicate keeps its old sequence and is not
        // added again.
        if (!queue.contains(request)) {
            request.setSequence(nextSequence());
            queue.add(request);
        } else {
            LogUtils.w("", "### 请求队列中已经含有");
        }
    }
}
