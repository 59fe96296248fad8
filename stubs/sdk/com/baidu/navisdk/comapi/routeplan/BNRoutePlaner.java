// Stand-in for a Baidu navigation SDK internal (not served): the route planner, which keeps its node listeners
// (no planning engine runs, so they are never told of a route).
package com.baidu.navisdk.comapi.routeplan;

import com.baidu.navisdk.db.listener.RouteNodesListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BNRoutePlaner {
    private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();
    private final List<RouteNodesListener> listeners = new CopyOnWriteArrayList<>();

    public static BNRoutePlaner getInstance() {
        return INSTANCE;
    }

    public void addRouteNodesListener(RouteNodesListener listener) {
        listeners.add(listener);
    }
}
