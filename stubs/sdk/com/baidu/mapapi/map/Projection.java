// Stand-in for the Baidu map SDK (not served): Web-Mercator projection between points and the map view's pixels.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double scale() {
        return 256 * Math.pow(2, status.zoom);
    }

    private double x(double lng) {
        return (lng + 180) / 360 * scale();
    }

    private double y(double lat) {
        double r = Math.toRadians(Math.max(-85, Math.min(85, lat)));
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * scale();
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(x(p.longitude) - x(status.target.longitude) + width / 2.0),
                (int) Math.round(y(p.latitude) - y(status.target.latitude) + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double wx = x(status.target.longitude) + p.x - width / 2.0, wy = y(status.target.latitude) + p.y - height / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / scale())))), wx / scale() * 360 - 180);
    }

    /** Pixels per metre at the given latitude. */
    float metersToPixels(double lat) {
        return (float) (scale() / (40075016.686 * Math.cos(Math.toRadians(lat))));
    }
}
