/*
 * Storage form of a route-plan node that adds a row order, a group id and a flag to RoutePlanNode.
 * The static helpers turn loaded rows back into a plain node list and decide whether two nodes
 * count as the same place, matching by name and description or, failing that, by nearby
 * coordinates.
 */
package com.baidu.navisdk.util.db.object;

import android.text.TextUtils;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 作为数据表映射，需要存入数据库字段
 */
public class DbRoutePlanNode extends RoutePlanNode implements DbEntity {

    /**
     * Receives the row id that DbTable.insert2 assigns after an insert.
     */
    private int order;

    private int groupId;
    private int flag;

    public DbRoutePlanNode() {
        super();
    }

    public DbRoutePlanNode(int latE6, int lonE6, int coordType, String name, String desc, String uid) {
        super(latE6, lonE6, coordType, name, desc, uid);
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Never returns null; a null input yields an empty list, and the elements are the same
     * objects, only typed as RoutePlanNode.
     */
    public static ArrayList<RoutePlanNode> copyToNodeList(List<DbRoutePlanNode> dbNodes) {
        ArrayList<RoutePlanNode> nodes = null;
        if (dbNodes != null) {
            nodes = new ArrayList<RoutePlanNode>(dbNodes.size());
            for (int i = 0; i < dbNodes.size(); i++) {
                nodes.add(dbNodes.get(i));
            }
        }
        if (nodes == null) {
            nodes = new ArrayList<RoutePlanNode>(0);
        }
        return nodes;
    }

    /**
     * Returns false when either node is null.
     */
    public static boolean isSameNode(RoutePlanNode dbNode, RoutePlanNode newNode) {
        if (dbNode != null) {
            if (newNode == null) {
                return false;
            }
            String dbNodeName = dbNode.getName();
            String newNodeName = newNode.getName();
            // Without two names, identity falls back to position: the nodes match when each E6
            // coordinate differs by at most 3. For example, latitudes 39900000 and 39900003 match,
            // but 39900000 and 39900004 do not.
            if (TextUtils.isEmpty(dbNodeName) || TextUtils.isEmpty(newNodeName)) {
                if (Math.abs(dbNode.getLatitudeE6() - newNode.getLatitudeE6()) > 3
                        || Math.abs(dbNode.getLongitudeE6() - newNode.getLongitudeE6()) > 3) {
                    return false;
                }
            } else if (dbNodeName.equals(newNodeName)) {
                String dbNodeDesc = dbNode.getDescription();
                String newNodeDesc = newNode.getDescription();
                // With equal names and both descriptions present, the descriptions decide; if
                // either is missing, the same 3-unit coordinate check is used instead.
                if (!TextUtils.isEmpty(dbNodeDesc)
                        && !TextUtils.isEmpty(newNodeDesc)) {
                    if (!dbNodeDesc.equals(newNodeDesc)) {
                        return false;
                    }
                } else {
                    if (Math.abs(dbNode.getLatitudeE6()
                            - newNode.getLatitudeE6()) > 3
                            || Math.abs(dbNode.getLongitudeE6()
                            - newNode.getLongitudeE6()) > 3) {
                        return false;
                    }
                }
            } else {
                // Two different non-empty names never match, whatever the coordinates.
                return false;
            }
            return true;
        }
        return false;
    }

}
