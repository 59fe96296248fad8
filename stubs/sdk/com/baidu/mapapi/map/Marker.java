// Stand-in for the Baidu map SDK (not served): a map marker with its icon, position, anchor, rotation and extra info.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private Bitmap image;
    private Bundle extraInfo;
    private float anchorX = 0.5f, anchorY = 1f, rotate;

    Marker(BaiduMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        image = icon != null ? icon.image(map.context()) : null;
        map.refresh();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.refresh();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.refresh();
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
        map.refresh();
    }

    /** Degrees, counter-clockwise. */
    public void setRotate(float rotate) {
        this.rotate = rotate;
        map.refresh();
    }

    public void setToTop() {
        map.toTop(this);
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        map.refresh();
    }

    /** True when the screen point lies on the marker's image. */
    boolean hit(Projection projection, float x, float y) {
        if (image == null || position == null) return false;
        Point p = projection.toScreenLocation(position);
        float left = p.x - anchorX * image.getWidth(), top = p.y - anchorY * image.getHeight();
        return x >= left && x <= left + image.getWidth() && y >= top && y <= top + image.getHeight();
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint) {
        if (image == null || position == null) return;
        Point p = projection.toScreenLocation(position);
        canvas.save();
        canvas.rotate(-rotate, p.x, p.y);
        canvas.drawBitmap(image, p.x - anchorX * image.getWidth(), p.y - anchorY * image.getHeight(), paint);
        canvas.restore();
    }
}
