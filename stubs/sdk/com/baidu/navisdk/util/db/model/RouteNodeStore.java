// Stand-in for a Baidu navigation SDK internal (not served): the store of route nodes, kept in memory.
package com.baidu.navisdk.util.db.model;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;

public class RouteNodeStore {
    private static final RouteNodeStore INSTANCE = new RouteNodeStore();
    private final ArrayList<RoutePlanNode> nodes = new ArrayList<>();

    public static RouteNodeStore getInstance() {
        return INSTANCE;
    }

    public synchronized void saveNodes(ArrayList<RoutePlanNode> list) {
        nodes.clear();
        if (list != null) nodes.addAll(list);
    }

    public synchronized ArrayList<RoutePlanNode> loadNodes() {
        return new ArrayList<>(nodes);
    }

    public synchronized void saveNode(RoutePlanNode node) {
        nodes.add(node);
    }

    public synchronized void clearNodes() {
        nodes.clear();
    }
}
