// Stand-in for the Baidu location SDK (not served): a place near a fix (the stand-in finds none: it needs the Baidu servers).
package com.baidu.location;

public class Poi {
    private String id, name;
    private double rank;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
