// Stand-in for the Baidu map SDK (not served): something drawn on the map, kept by its BaiduMap.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    boolean visible = true;

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }

    abstract void draw(Canvas canvas, Projection projection, Paint paint);
}
