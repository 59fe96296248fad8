// Stand-in for the Baidu map SDK (not served): a line through points on the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    private List<LatLng> points = new ArrayList<>();
    private final int width, color;
    private final boolean dotted;

    Polyline(List<LatLng> points, int width, int color, boolean dotted, int zIndex) {
        this.width = width;
        this.color = color;
        this.dotted = dotted;
        this.zIndex = zIndex;
        setPoints(points);
    }

    /** Keeps a copy: callers hand in lists (and sub-lists) that they go on changing. */
    public void setPoints(List<LatLng> points) {
        this.points = points != null ? new ArrayList<>(points) : new ArrayList<LatLng>();
        if (map != null) map.refresh();
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        if (points.size() < 2) return;
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setPathEffect(dotted ? new DashPathEffect(new float[]{width * 2, width * 2}, 0) : null);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }
}
