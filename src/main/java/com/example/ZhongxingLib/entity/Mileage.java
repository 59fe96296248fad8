/*
 * Holds one mileage record for a device: Macid, Fullname, a GpsTime string and the three doubles
 * MinMil, MaxMil and Mil. The class stores each value as set and computes nothing. Mil is not
 * derived from MaxMil and MinMil, and no order between them is enforced.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * 里程信息
 */

public class Mileage implements Serializable{
    private String Fullname;
    private String GpsTime;
    private String Macid;
    /**
     * A record with MinMil 120.5 and MaxMil 100.0 is accepted as is, so callers that subtract the
     * two must handle a negative result.
     */
    private double MinMil;
    private double MaxMil;
    private double Mil;

    public String getFullname() {
        return Fullname;
    }

    public String getGpsTime() {
        return GpsTime;
    }

    public String getMacid() {
        return Macid;
    }

    public double getMaxMil() {
        return MaxMil;
    }

    public double getMil() {
        return Mil;
    }

    public double getMinMil() {
        return MinMil;
    }

    public void setFullname(String fullname) {
        Fullname = fullname;
    }

    public void setGpsTime(String gpsTime) {
        GpsTime = gpsTime;
    }

    public void setMacid(String macid) {
        Macid = macid;
    }

    public void setMaxMil(double maxMil) {
        MaxMil = maxMil;
    }

    public void setMil(double mil) {
        Mil = mil;
    }

    public void setMinMil(double minMil) {
        MinMil = minMil;
    }

    @Override
    public String toString() {
        return "Mileage{" +
                "Fullname='" + Fullname + '\'' +
                ", GpsTime='" + GpsTime + '\'' +
                ", Macid='" + Macid + '\'' +
                ", MinMil=" + MinMil +
                ", MaxMil=" + MaxMil +
                ", Mil=" + Mil +
                '}';
    }
}
