// Stand-in for the Baidu map SDK (not served): a point of interest on the map (the stand-in map has none).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private LatLng position;

    public LatLng getPosition() {
        return position;
    }
}
