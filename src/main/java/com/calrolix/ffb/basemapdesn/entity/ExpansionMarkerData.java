/*
 * Holds extra marker values in one sorted map that is serialized and printed along with its owning
 * marker.
 */
package com.calrolix.ffb.basemapdesn.entity;

import java.io.Serializable;
import java.util.TreeMap;

public class ExpansionMarkerData implements Serializable {

    /**
     * Raw TreeMap: keys must be comparable with one another, and values must be serializable for a
     * marker's deepCopy to succeed.
     */
    public TreeMap treeMap = new TreeMap();

    @Override
    public String toString() {
        return "ExpansionMarkerData{" +
                "treeMap=" + treeMap +
                '}';
    }
}
