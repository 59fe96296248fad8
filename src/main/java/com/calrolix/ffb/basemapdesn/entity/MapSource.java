/*
 * Pairs a BaseContent built from a content string with a separately assigned mapType that starts
 * null.
 */
package com.calrolix.ffb.basemapdesn.entity;

import com.calrolix.ffb.loopview.view.loopview.BaseContent;

public class MapSource extends BaseContent {
    public String mapType;

    public MapSource(String content) {
        super(content);
    }

    /**
     * Prints only mapType, not the constructor's content; an unset instance prints
     * MapSource{mapType='null'}.
     */
    @Override
    public String toString() {
        return "MapSource{" +
                "mapType='" + mapType + '\'' +
                '}';
    }
}
