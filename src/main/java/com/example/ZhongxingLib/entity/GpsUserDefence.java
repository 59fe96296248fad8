/*
 * Carries one fence record: coordinates DefenceLat and DefenceLon, a radius DefenceRad, an int
 * DefenceStatus, a SpeedLimit, the strings macid, Id, RegionName and EventCode, plus language and
 * mapType. Each getter and setter reads or writes one field with no checks, so negative radii or
 * out-of-range coordinates are stored as given.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * 围栏相关的信息
 */

public class GpsUserDefence implements Serializable{
    private String macid;
    /**
     * The numeric fields are primitives, so an unset value reads as 0.0 (or 0 for DefenceStatus)
     * and cannot be told apart from a real zero.
     */
    private double DefenceLat;
    private double DefenceLon;
    private double DefenceRad;
    private int DefenceStatus;
    private double SpeedLimit;
    private String language;
    private String mapType;
    /**
     * Id, RegionName and EventCode keep capitalized field names. Anything that maps keys to field
     * names by reflection must use these exact spellings.
     */
    private String Id;
    private String RegionName;
    private String EventCode;

    public double getDefenceLat() {
        return DefenceLat;
    }

    public double getDefenceLon() {
        return DefenceLon;
    }

    public double getDefenceRad() {
        return DefenceRad;
    }

    public int getDefenceStatus() {
        return DefenceStatus;
    }

    public String getEventCode() {
        return EventCode;
    }

    public String getId() {
        return Id;
    }

    public String getLanguage() {
        return language;
    }

    public String getMacid() {
        return macid;
    }

    public String getMapType() {
        return mapType;
    }

    public String getRegionName() {
        return RegionName;
    }

    public double getSpeedLimit() {
        return SpeedLimit;
    }

    public void setDefenceLat(double defenceLat) {
        DefenceLat = defenceLat;
    }

    public void setDefenceLon(double defenceLon) {
        DefenceLon = defenceLon;
    }

    public void setDefenceRad(double defenceRad) {
        DefenceRad = defenceRad;
    }

    /**
     * Stores any int; the meaning of each status value is not defined in this class.
     */
    public void setDefenceStatus(int defenceStatus) {
        DefenceStatus = defenceStatus;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public void setSpeedLimit(double speedLimit) {
        SpeedLimit = speedLimit;
    }

    /**
     * Quotes the string fields and prints the numbers bare; null strings appear as 'null' inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "GpsUserDefence{" +
                "macid='" + macid + '\'' +
                ", DefenceLat=" + DefenceLat +
                ", DefenceLon=" + DefenceLon +
                ", DefenceRad=" + DefenceRad +
                ", DefenceStatus=" + DefenceStatus +
                ", SpeedLimit=" + SpeedLimit +
                ", language='" + language + '\'' +
                ", mapType='" + mapType + '\'' +
                ", Id='" + Id + '\'' +
                ", RegionName='" + RegionName + '\'' +
                ", EventCode='" + EventCode + '\'' +
                '}';
    }
}
