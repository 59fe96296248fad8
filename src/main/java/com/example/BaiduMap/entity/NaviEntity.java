/*
 * Carries one navigation request: a start coordinate pair (sla, sln), an end pair (ela, eln) and
 * the Activity it belongs to. Callers fill it through the constructor or the setters and read it
 * back through the getters. It is Serializable, but the Activity is left out when it is written.
 */
package com.example.BaiduMap.entity;

import android.app.Activity;

import java.io.Serializable;

public class NaviEntity implements Serializable {
    /**
     * Because the field is transient, it is not written during serialization and reads back as
     * null afterwards, so a restored copy needs setActivity before getActivity is useful.
     */
    private transient Activity activity;      //上下文
    private double sla, sln;              //起点经纬度
    private double ela, eln;              //终点经纬度

    /**
     * The coordinates are stored as given with no range check, so out-of-range values are kept
     * unchanged.
     */
    public NaviEntity(Activity activity,double sla, double sln, double ela, double eln) {
        this.activity = activity;
        this.sla = sla;
        this.sln = sln;
        this.ela = ela;
        this.eln = eln;
    }

    public Activity getActivity() {
        return activity;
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

    public void setActivity(Activity activity) {
        this.activity = activity;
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
        // The activity is printed through its own toString, and a deserialized copy shows
        // activity=null.
        return "NaviEntity{" +
                "activity=" + activity +
                ", sla=" + sla +
                ", sln=" + sln +
                ", ela=" + ela +
                ", eln=" + eln +
                '}';
    }
}
