/*
 * Worker thread that takes requests from a shared blocking queue and hands each to a
 * RequestHandler. It skips canceled requests and those whose Activity context fails isTopActivity.
 * After a hand-off it waits on the queue's monitor until a handler callback calls notifyAll. quit
 * ends the loop by setting a flag and interrupting the thread.
 */
package com.calrolix.ffb.desnnetlib.service.dispatch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.NetStringRequest;
import com.calrolix.ffb.desnnetlib.service.Request;
import com.calrolix.ffb.desnnetlib.service.handler.RequestHandler;
import com.calrolix.ffb.desnnetlib.service.handler.ResponseCallback;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;

import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * 网络请求信息分发器
 *
 */
public final class RequestDispatcher extends Thread implements ResponseCallback {
    /**
     * 请求队列
     */
    private BlockingQueue<Request<?>> queue;
    /**
     * 是否须要终止请求
     */
    private boolean quitting = false;
    /**
     * 请求处理
     */
    private RequestHandler handler;
    /**
     * 锁
     */
    public static final Object lock = new Object();

    /**
     * 请求分发，请求处理器
     *
     * @param queue
     * @param handler
     */
    public RequestDispatcher(BlockingQueue<Request<?>> queue, RequestHandler handler) {
        this.queue = queue;
        this.handler = handler;
    }

    /**
     * The argument is ignored and the queue is left unset; because handler is still null here,
     * this constructor always installs a NetStringRequest.
     */
    public RequestDispatcher(Request request) {
        if (null == handler)
            handler = new NetStringRequest();
    }

    /**
     * 带有分发器的功能，引入终止请求方法
     */
    public void quit() {
        quitting = true;
        // Wakes a dispatcher blocked in take or wait; the InterruptedException then ends run.
        this.interrupt();
    }

    /**
     * Does nothing; run passes its own anonymous callback to the handler instead of this one.
     */
    @Override
    public <T> void deliver(T input) {

    }

    /**
     * 判断context是否仍可用于执行请求
     *
     * @param context
     * @param topActivityName
     */
    public boolean isTopActivity(Context context, String topActivityName) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        // An empty or missing task list counts as not on top.
        if (runningTaskInfos == null || runningTaskInfos.size() <= 0) {
            return false;
        }
        // run passes the context's own class name, so an Activity that is not finishing passes
        // even when another Activity is in front.
        boolean isInTopActivity = topActivityName.equals(runningTaskInfos.get(0).topActivity.getClassName())
                || context instanceof Application
                || (context instanceof Activity && !((Activity) context).isFinishing());
        return isInTopActivity;
    }

    /**
     * 真正执行请求
     */
    @Override
    public void run() {
        try {
            while (true && !quitting) {
                // 从任务队列中取出请求
                // Taken before the monitor: a dispatcher blocked here must not hold it, or the
                // delivery below could not notify. Handing off is one dispatcher at a time; wait()
                // below releases the monitor.
                Request<?> request = queue.take();
                synchronized (queue) {
                    Context context = request.getContext();
                    // Only Activity contexts are checked here; any other context goes straight to
                    // the handler.
                    if (request.isCanceled() || (context instanceof Activity
                            && !isTopActivity(context, context.getClass().getName()))) {
                        LogUtils.w("### ", "### 取消执行了:" + request.getUrl() + "\n" +
                                "context=" + context.getClass().getName());
                        // This dispatcher does not wait after a skip, so it loops back to take the
                        // next request.
                        queue.notifyAll();
                    } else {
                        // With no handler, the taken request is dropped without handling or
                        // waiting.
                        if (null != handler) {
                            handler.handle(request, new ResponseCallback() {

                                @Override
                                public <T> void deliver(T input) {
                                    // notifyAll requires holding the monitor, which is free while
                                    // the waiting dispatcher sits in wait(); it wakes every
                                    // waiting dispatcher, not only this one.
                                    synchronized (queue) {
                                        queue.notifyAll();
                                    }
                                }
                            });
                            // 请求加锁
                            queue.wait();
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            // Reached when quit interrupts the thread; the dispatcher then ends.
            LogUtils.i("", "### 请求分发器退出");
        }
    }
}
