/*
 * Holds one vehicle entry: plate number, macid, the two time strings latoffline and latgpstime, a
 * lat/lng position, contact name and phone, address and full name. It has the same shape as
 * GpsUserStopList except that latoffline takes the place of latstoptime. Like that class it does
 * no conversion: the times stay strings, and every accessor reads or writes one field.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * 脱管车辆列表
 */

public class GpsUserOffline implements Serializable{
    private String platenumber;
    private String macid;
    /**
     * Both time values are kept as raw strings. Nothing here parses or orders them, so comparing
     * them as strings only gives time order if the source uses a fixed-width format.
     */
    private String latoffline, latgpstime;
    /**
     * Primitive doubles default to 0.0, so an entry whose position was never set reads as 0.0, 0.0
     * rather than as missing.
     */
    private double lat, lng;
    private String linkName, linkTel;
    private String addr, fullName;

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

    public String getLatoffline() {
        return latoffline;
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

    public void setLatoffline(String latoffline) {
        this.latoffline = latoffline;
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
     * Quotes every string field and prints lat and lng bare, so an unset position shows lat=0.0,
     * lng=0.0.
     */
    @Override
    public String toString() {
        return "GpsUserOffline{" +
                "platenumber='" + platenumber + '\'' +
                ", macid='" + macid + '\'' +
                ", latoffline='" + latoffline + '\'' +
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
