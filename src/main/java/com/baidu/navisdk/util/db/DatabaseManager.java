/*
 * Persists route-plan nodes on a background thread and shares one reference-counted SQLite handle
 * between table classes. init creates the helper once, registers listeners on the route planner
 * and the guide manager, and starts a worker HandlerThread. Listener callbacks turn node events
 * into messages, and the handler runs the matching RouteNodeStore operation on that worker thread.
 * acquire and release open and close the shared database under a lock, so getDatabase is only
 * meant to be used between a matching acquire and release.
 */
package com.baidu.navisdk.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.db.listener.RouteNodeListener;
import com.baidu.navisdk.db.listener.RouteNodesListener;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.db.model.RouteNodeStore;

import java.util.ArrayList;

public class DatabaseManager {
    /**
     * Shared writable handle; it is opened lazily by acquire and closed and nulled when the
     * reference count returns to zero.
     */
    private static SQLiteDatabase database;
    private static DatabaseHelper helper;
    /**
     * Number of outstanding acquire calls, guarded by lock.
     */
    private static int refCount;
    private static HandlerThread handlerThread;
    private static Looper looper;
    /**
     * Null until init succeeds, and the post methods drop their work while it is null.
     */
    private static Handler handler;
    private static final Object lock = new Object();

    private DatabaseManager() {
    }

    /**
     * 初始化数据库管理及其工作线程
     */
    public static void init(Context ctx) {
        // The helper doubles as the "already initialised" flag, so repeated init calls do not
        // register the listeners twice or start a second thread.
        if (helper == null) {
            helper = new DatabaseHelper(ctx);

            BNRoutePlaner.getInstance().addRouteNodesListener(nodesListener); // 注册对路线节点数据的改变的监听
            RouteGuideManager.getInstance().addRouteNodeListener(eventListener);

            try {
                handlerThread = new HandlerThread("DBManager");
                handlerThread.start();
                looper = handlerThread.getLooper();
                // Messages are queued on the worker looper, so store work runs one message at a
                // time, in the order posted.
                handler = new Handler(looper) {

                    ArrayList<RoutePlanNode> pendingNodes = null;
                    DbCallback callback = null;

                    @Override
                    public void handleMessage(Message msg) {
                        // Cleared at the start of each message so the list from the previous save
                        // is not kept referenced between messages.
                        pendingNodes = null;
                        switch (msg.what) {
                            // Code 34 carries a node list, 35 a single node and 36 no payload; 33
                            // loads the stored nodes and then runs the optional callback on the
                            // worker thread.
                            case 34:
                                pendingNodes = (ArrayList<RoutePlanNode>) msg.obj;
                                RouteNodeStore.getInstance().saveNodes(pendingNodes);
                                break;
                            case 33:
                                callback = (DbCallback) msg.obj;
                                RouteNodeStore.getInstance().loadNodes();
                                if (callback != null) {
                                    callback.onComplete();
                                }
                                break;
                            case 35:
                                RoutePlanNode node = (RoutePlanNode) msg.obj;
                                RouteNodeStore.getInstance().saveNode(node);
                                break;
                            case 36:// 清空数据库
                                RouteNodeStore.getInstance().clearNodes();
                                break;
                            default:
                                break;
                        }

                    }
                };
            } catch (Throwable e) {
                LogUtil.e("DBManager", "init: LogUtil -->> Failed to init db!");
            }

        }
    }

    /**
     * Notified on the worker thread once a load message has finished.
     */
    public interface DbCallback {
        void onComplete();
    }

    /**
     * 存储增量结点
     */
    public static void saveNode(RoutePlanNode node) {
        if (handler == null) {
            return;
        }
        final Message message = handler.obtainMessage();
        message.what = 35;
        message.obj = node;
        handler.sendMessage(message);
    }

    /**
     * 保存算路结点
     */
    public static void saveNodes(ArrayList<RoutePlanNode> nodes) {
        if (handler == null) {
            return;
        }
        final Message message = handler.obtainMessage();
        message.what = 34;
        message.obj = nodes;
        handler.sendMessage(message);
    }

    /**
     * 打开数据库并增加引用计数
     */
    public static boolean acquire() {
        // If getWritableDatabase throws, the exception skips the increment, so a failed open
        // returns false without changing the count.
        try {
            synchronized (lock) {
                if (database == null && helper != null) {
                    database = helper.getWritableDatabase();
                }
                ++refCount;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * 减少引用计数，计数归零时关闭数据库
     */
    public static void release() {
        synchronized (lock) {
            --refCount;
            if (refCount <= 0) {
                // Clamped so that extra releases cannot push the count negative and make a later
                // acquire fail to reopen.
                refCount = 0;
                if (database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    /**
     * 清空数据库
     */
    public static void clearNodes() {
        // Dropped silently if the worker was never created.
        if (handler == null) {
            return;
        }
        final Message message = handler.obtainMessage();
        message.what = 36;
        handler.sendMessage(message);

    }

    /**
     * 监听算路结点更新
     */
    private static RouteNodesListener nodesListener = new RouteNodesListener() {

        @Override
        public void onNodesUpdated(ArrayList<RoutePlanNode> arrayList) {
            saveNodes(arrayList);
        }
    };

    /**
     * 监听结点增加与清空
     */
    private static RouteNodeListener eventListener = new RouteNodeListener() {

        @Override
        public void onNodeAdded(RoutePlanNode rpn) {
            saveNode(rpn);
        }

        @Override
        public void onNodesCleared() {
            clearNodes();
        }

    };
}
