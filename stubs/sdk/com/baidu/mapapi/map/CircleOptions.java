// Stand-in for the Baidu map SDK (not served): the settings of a circle, and the circle overlay it makes.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private int fillColor = 0xFF000000, radius;
    private LatLng center;
    private Stroke stroke;

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    /** In metres. */
    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        return new Circle(center, radius, fillColor, stroke);
    }

    static final class Circle extends Overlay {
        private final LatLng center;
        private final int radius, fillColor;
        private final Stroke stroke;

        Circle(LatLng center, int radius, int fillColor, Stroke stroke) {
            this.center = center;
            this.radius = radius;
            this.fillColor = fillColor;
            this.stroke = stroke;
        }

        @Override
        void draw(Canvas canvas, Projection projection, Paint paint) {
            if (center == null) return;
            Point p = projection.toScreenLocation(center);
            float r = radius * projection.metersToPixels(center.latitude);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawCircle(p.x, p.y, r, paint);
            if (stroke != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke.strokeWidth);
                paint.setColor(stroke.color);
                canvas.drawCircle(p.x, p.y, r, paint);
            }
        }
    }
}
