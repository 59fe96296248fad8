// Stand-in for a Baidu navigation SDK internal (not served): told when the planned route's nodes change.
package com.baidu.navisdk.db.listener;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;

public interface RouteNodesListener {
    void onNodesUpdated(ArrayList<RoutePlanNode> nodes);
}
