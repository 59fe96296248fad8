package com.calrolix.ffb.basemapdesn.coords;

import com.calrolix.ffb.basemapdesn.model.Coodinate;

/**
 * WGS-84 (GPS) to GCJ-02 (the offset coordinates of maps in China), by the public formulas.
 * Points outside China come back unchanged.
 */
public class CoordinateConverter2 {
    private static final double A = 6378245.0, EE = 0.00669342162296594323;

    public static Coodinate wgs84ToGcj02(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new Coodinate(lng, lat);
        }
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x, y * Math.PI, 160.0, 320.0);
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x, x * Math.PI, 150.0, 300.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = dLng * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new Coodinate(lng + dLng, lat + dLat);
    }

    private static double wave(double x, double t, double a, double b) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)
                + 20.0 * Math.sin(t) + 40.0 * Math.sin(t / 3.0) + a * Math.sin(t / 12.0) + b * Math.sin(t / 30.0)) * 2.0 / 3.0;
    }
}
