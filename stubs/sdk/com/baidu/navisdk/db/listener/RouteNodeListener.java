// Stand-in for a Baidu navigation SDK internal (not served): told when a route node is added or all are cleared.
package com.baidu.navisdk.db.listener;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

public interface RouteNodeListener {
    void onNodeAdded(RoutePlanNode node);

    void onNodesCleared();
}
