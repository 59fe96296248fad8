/*
 * Holds the same start pair (sla, sln) and end pair (ela, eln) as NaviEntity but with no Activity,
 * so every field is written when it is serialized. Values come from the constructor and can be
 * changed later through the setters.
 */
package com.example.BaiduMap.entity;

import java.io.Serializable;

public class NaviEntityLatLng implements Serializable {
    private double sla, sln;              //起点经纬度
    private double ela, eln;              //终点经纬度

    /**
     * Arguments go in the order start pair, then end pair, and are stored with no range check.
     */
    public NaviEntityLatLng( double sla, double sln, double ela, double eln) {
        this.sla = sla;
        this.sln = sln;
        this.ela = ela;
        this.eln = eln;
    }
    public double getEla() {
        return ela;
    }
    public double getEln() {
        return eln;
    }
    public double getSla() {
        return sla;
    }
    public double getSln() {
        return sln;
    }
    public void setEla(double ela) {
        this.ela = ela;
    }
    public void setEln(double eln) {
        this.eln = eln;
    }
    public void setSla(double sla) {
        this.sla = sla;
    }
    public void setSln(double sln) {
        this.sln = sln;
    }

    @Override
    public String toString() {
        return "NaviEntityLatLng{" +
                "sla=" + sla +
                ", sln=" + sln +
                ", ela=" + ela +
                ", eln=" + eln +
                '}';
    }

}
