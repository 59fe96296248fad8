// Stand-in for the Baidu location SDK (not served): one location fix; type 61 = GPS, 161 = network, 62 = no fix.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    String time;
    int locType;
    double latitude, longitude, altitude;
    float radius, speed, direction;
    int satelliteNumber;

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** km/h. */
    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getDirection() {
        return direction;
    }

    /** Addresses come from the Baidu servers: none here. */
    public String getAddrStr() {
        return null;
    }

    /** 0: operator unknown. */
    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return null;
    }
}
