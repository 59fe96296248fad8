// Stand-in for a Baidu navigation SDK internal (not served): a route node in E6 coordinates (for the util/db files).
package com.baidu.navisdk.model.datastruct;

public class RoutePlanNode {
    private int latitudeE6, longitudeE6, coordType;
    private String name, description, uid;

    public RoutePlanNode() {
    }

    public RoutePlanNode(int latE6, int lonE6, int coordType, String name, String desc, String uid) {
        this.latitudeE6 = latE6;
        this.longitudeE6 = lonE6;
        this.coordType = coordType;
        this.name = name;
        this.description = desc;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
