/*
 * Holds one vehicle entry of a stop list: plate number, macid, the latstoptime and latgpstime
 * strings, a lat/lng pair, contact name and phone, address and full name. The accessors are
 * one-line reads and writes with no validation or conversion. The field layout matches
 * GpsUserOffline apart from latstoptime.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * 点怠速车辆列表
 */

public class GpsUserStopList implements Serializable {
    private String platenumber;
    private String macid;
    /**
     * latstoptime and latgpstime are separate strings. No code here derives one from the other or
     * checks that either is a valid time.
     */
    private String latstoptime,latgpstime;
    /**
     * Both default to 0.0 when unset. setLat and setLng accept any double, including NaN or values
     * outside the usual coordinate ranges.
     */
    private double lat, lng;
    private String linkName, linkTel;
    private String addr,fullName;

    public String getAddr() {
        return addr;
    }

    public String getFullName() {
        return fullName;
    }

    public double getLat() {
        return lat;
    }

    public String getLatgpstime() {
        return latgpstime;
    }

    public String getLatstoptime() {
        return latstoptime;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public double getLng() {
        return lng;
    }

    public String getMacid() {
        return macid;
    }

    public String getPlatenumber() {
        return platenumber;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLatgpstime(String latgpstime) {
        this.latgpstime = latgpstime;
    }

    public void setLatstoptime(String latstoptime) {
        this.latstoptime = latstoptime;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public void setPlatenumber(String platenumber) {
        this.platenumber = platenumber;
    }

    /**
     * Prints strings quoted and null strings as 'null', in the same layout as
     * GpsUserOffline.toString apart from the class name and latstoptime.
     */
    @Override
    public String toString() {
        return "GpsUserStopList{" +
                "platenumber='" + platenumber + '\'' +
                ", macid='" + macid + '\'' +
                ", latstoptime='" + latstoptime + '\'' +
                ", latgpstime='" + latgpstime + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", linkName='" + linkName + '\'' +
                ", linkTel='" + linkTel + '\'' +
                ", addr='" + addr + '\'' +
                ", fullName='" + fullName + '\'' +
                '}';
    }
}
