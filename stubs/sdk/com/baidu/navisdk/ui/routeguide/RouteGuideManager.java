// Stand-in for a Baidu navigation SDK internal (not served): the guidance manager, which keeps its node listeners
// (no guidance runs, so they are never told of a node).
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.db.listener.RouteNodeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouteGuideManager {
    private static final RouteGuideManager INSTANCE = new RouteGuideManager();
    private final List<RouteNodeListener> listeners = new CopyOnWriteArrayList<>();

    public static RouteGuideManager getInstance() {
        return INSTANCE;
    }

    public void addRouteNodeListener(RouteNodeListener listener) {
        listeners.add(listener);
    }
}
