/*
 * Maps a JSON device-type configuration onto public fields through Gson's @SerializedName keys,
 * which often differ in case from the field names and in one place contain a space. The
 * no-argument constructor fills every field first, so a key missing from the JSON leaves a known
 * default rather than null. Apart from name, type and mactypeId as text and four boolean flags,
 * every field is an int. toString prints them all for logging.
 */
package com.example.ZhongxingLib.entity;

import com.calrolix.ffb.desnnetlib.entity.BaseEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserTypeConfig extends BaseEntity implements Serializable {


    /**
     * Each annotation gives the exact JSON key, and Gson matches it case-sensitively, so
     * "WeightNumber" fills weightNumber but a JSON key spelled "weightNumber" would be ignored.
     */
    @SerializedName("name")
    public String name;
    @SerializedName("WeightNumber")
    public int weightNumber;
    @SerializedName("MilNumber")
    public int milNumber;
    @SerializedName("LatlngNumber")
    public int latlngNumber;
    @SerializedName("OilNumber")
    public int oilNumber;
    @SerializedName("TempcNumber")
    public int tempcNumber;
    @SerializedName("GpsCountNumber")
    public int gpscountNumber;
    @SerializedName("PowerVNumber")
    public int powerVNumber;
    @SerializedName("BetteryVNumber")
    public int betteryVNumber;
    @SerializedName("GsmLevelNumber")
    public int gsmlevelNumber;
    @SerializedName("door")
    public int door;
    @SerializedName("Acc")
    public int acc;
    @SerializedName("Sim")
    public int sim;
    @SerializedName("Guard")
    public int guard;
    @SerializedName("OilElec")
    public int oilElec;
    @SerializedName("Charger")
    public int charger;
    @SerializedName("Clockwise")
    public int Clockwise;
    @SerializedName("Vehicle")
    public int vehicle;
    @SerializedName("Lockcnt")
    public int lockcnt;
    @SerializedName("Photo")
    public int Photo;
    @SerializedName("Video")
    public int Video;
    @SerializedName("Cmd")
    public int cmd;
    @SerializedName("MacType")
    public int mactype;
    /**
     * type is text, unlike mactype above, which is an int; mactypeId below is also text.
     */
    @SerializedName("type")
    public String type;
    /**
     * The key contains a space, so the JSON must spell it "Time Zone" exactly for timeZone to be
     * filled.
     */
    @SerializedName("Time Zone")
    public int timeZone;
    @SerializedName("HeightNumber")
    public int heightNumber;
    @SerializedName("IsOBDDevice")
    public int isOBDDevice;
    @SerializedName("Stroke")
    public int stroke;
    @SerializedName("Money")
    public int money;
    @SerializedName("SignalType")
    public int SignalType;
    @SerializedName("MacTypeId")
    public String mactypeId;
    /**
     * SaveWifiData and SaveLbsData, with CanFilter and Rental below, are the only boolean fields
     * and default to false.
     */
    @SerializedName("SaveWifiData")
    public boolean SaveWifiData;
    @SerializedName("SaveLbsData")
    public boolean SaveLbsData;

    @SerializedName("CanFilter")
    public boolean CanFilter;
    @SerializedName("CanExplainLBS")
    public int CanExplainLBS;


    @SerializedName("Rental")
    public boolean Rental;

    @SerializedName("CanSaveHisState")
    public int CanSaveHisState;

    @SerializedName("MactypeSecond")
    public int MactypeSecond;
    @SerializedName("MactypeDefaultPic")
    public int MactypeDefaultPic;
    @SerializedName("Pressure")
    public int Pressure;

    /**
     * Gson uses this no-argument constructor before applying the JSON, so absent keys keep these
     * values. Only the three string assignments change anything from Java's own defaults: name,
     * type and mactypeId start as empty text instead of null, so callers can use them without a
     * null check.
     */
    public UserTypeConfig() {
        name = "";
        weightNumber = 0;
        milNumber = 0;
        latlngNumber = 0;
        oilNumber = 0;
        tempcNumber = 0;
        gpscountNumber = 0;
        powerVNumber = 0;
        betteryVNumber = 0;
        gsmlevelNumber = 0;
        door = 0;
        acc = 0;
        sim = 0;
        guard = 0;
        oilElec = 0;
        charger = 0;
        Clockwise = 0;
        vehicle = 0;
        lockcnt = 0;
        Photo = 0;
        Video = 0;
        cmd = 0;
        mactype = 0;
        type = "";
        timeZone = 0;
        heightNumber = 0;
        isOBDDevice = 0;
        stroke = 0;
        money = 0;
        SignalType = 0;
        mactypeId = "";
        SaveWifiData = false;
        SaveLbsData = false;
        CanFilter = false;
        CanExplainLBS = 0;
        Rental = false;
        CanSaveHisState = 0;
        MactypeSecond = 0;
        MactypeDefaultPic = 0;
        Pressure = 0;


    }


    @Override
    public String toString() {
        // Quotes only the three string fields; numbers and flags print bare, so a default instance
        // starts UserTypeConfig{name='', weightNumber=0, and so on.
        return "UserTypeConfig{" +
                "name='" + name + '\'' +
                ", weightNumber=" + weightNumber +
                ", milNumber=" + milNumber +
                ", latlngNumber=" + latlngNumber +
                ", oilNumber=" + oilNumber +
                ", tempcNumber=" + tempcNumber +
                ", gpscountNumber=" + gpscountNumber +
                ", powerVNumber=" + powerVNumber +
                ", betteryVNumber=" + betteryVNumber +
                ", gsmlevelNumber=" + gsmlevelNumber +
                ", door=" + door +
                ", acc=" + acc +
                ", sim=" + sim +
                ", guard=" + guard +
                ", oilElec=" + oilElec +
                ", charger=" + charger +
                ", Clockwise=" + Clockwise +
                ", vehicle=" + vehicle +
                ", lockcnt=" + lockcnt +
                ", Photo=" + Photo +
                ", Video=" + Video +
                ", cmd=" + cmd +
                ", mactype=" + mactype +
                ", type='" + type + '\'' +
                ", timeZone=" + timeZone +
                ", heightNumber=" + heightNumber +
                ", isOBDDevice=" + isOBDDevice +
                ", stroke=" + stroke +
                ", money=" + money +
                ", SignalType=" + SignalType +
                ", mactypeId='" + mactypeId + '\'' +
                ", SaveWifiData=" + SaveWifiData +
                ", SaveLbsData=" + SaveLbsData +
                ", CanFilter=" + CanFilter +
                ", CanExplainLBS=" + CanExplainLBS +
                ", Rental=" + Rental +
                ", CanSaveHisState=" + CanSaveHisState +
                ", MactypeSecond=" + MactypeSecond +
                ", MactypeDefaultPic=" + MactypeDefaultPic +
                ", Pressure=" + Pressure +
                '}';
    }
}
