/*
 * Holds one vehicle list entry as thirteen String fields. Setters store values unchanged,
 * including null, and the getters normalise at read time. Eleven of the getters turn a null field
 * into the empty string, while getMacId and getSurplusLoan return the field as is and may yield
 * null. toString reads the fields directly, so it shows null where the matching getter would
 * return "".
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * 新的车辆列表信息
 */

public class GpsUserFullNameAndPlateNumber implements Serializable{
    /**
     * Fields are declared several to a line with capitalized names; each starts as null until its
     * setter is called.
     */
    private String MacId, PlateNumber, FullName, AddTime, LinkName, LinkTel, Sim, MacName;
    private String Out_Time, BlockDate, MactypeIdSecond, MactypePic, SurplusLoan;

    /**
     * Returns "" rather than null, so callers can concatenate or compare without a null check. A
     * value that came in empty and one that was never set look the same here.
     */
    public String getAddTime() {
        if (AddTime == null) {
            return "";
        } else {
            return AddTime;
        }

    }

    public String getBlockDate() {
        if (BlockDate == null) {
            return "";
        } else {
            return BlockDate;
        }

    }

    public String getFullName() {
        if (FullName == null) {
            return "";
        } else {
            return FullName;
        }

    }

    public String getLinkName() {
        if (LinkName == null) {
            return "";
        } else {
            return LinkName;
        }

    }

    public String getLinkTel() {
        if (LinkTel == null) {
            return "";
        } else {
            return LinkTel;
        }

    }

    /**
     * No null fallback here: calling equals or length on the result throws NullPointerException if
     * setMacId was never called.
     */
    public String getMacId() {
        return MacId;
    }

    public String getMacName() {
        if (MacName == null) {
            return "";
        } else {
            return MacName;
        }

    }

    public String getMactypeIdSecond() {
        if (MactypeIdSecond == null) {
            return "";
        } else {
            return MactypeIdSecond;
        }

    }

    public String getMactypePic() {
        if (MactypePic == null) {
            return "";
        } else {
            return MactypePic;
        }

    }

    public String getOut_Time() {
        if (Out_Time == null) {
            return "";
        } else {
            return Out_Time;
        }

    }

    public String getPlateNumber() {
        if (PlateNumber == null) {
            return "";
        } else {
            return PlateNumber;
        }

    }

    public String getSim() {
        if (Sim == null) {
            return "";
        } else {
            return Sim;
        }

    }

    /**
     * Also unguarded. The value is kept as text, so any arithmetic on it needs both a null check
     * and parsing first.
     */
    public String getSurplusLoan() {
        return SurplusLoan;
    }


    /**
     * Setters do no trimming or null replacement; passing null here makes getAddTime return ""
     * again.
     */
    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public void setBlockDate(String blockDate) {
        BlockDate = blockDate;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setLinkName(String linkName) {
        LinkName = linkName;
    }

    public void setLinkTel(String linkTel) {
        LinkTel = linkTel;
    }

    public void setMacId(String macId) {
        MacId = macId;
    }

    public void setMacName(String macName) {
        MacName = macName;
    }

    public void setMactypeIdSecond(String mactypeIdSecond) {
        MactypeIdSecond = mactypeIdSecond;
    }

    public void setMactypePic(String mactypePic) {
        MactypePic = mactypePic;
    }

    public void setOut_Time(String outTime) {
        Out_Time = outTime;
    }

    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }

    public void setSim(String sim) {
        Sim = sim;
    }

    public void setSurplusLoan(String surplusLoan) {
        SurplusLoan = surplusLoan;
    }

    /**
     * Example: with only MacId set to "A1", this prints MacId='A1' and PlateNumber='null', while
     * getPlateNumber() returns "".
     */
    @Override
    public String toString() {
        return "GpsUserFullNameAndPlateNumber{" +
                "MacId='" + MacId + '\'' +
                ", PlateNumber='" + PlateNumber + '\'' +
                ", FullName='" + FullName + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", LinkName='" + LinkName + '\'' +
                ", LinkTel='" + LinkTel + '\'' +
                ", Sim='" + Sim + '\'' +
                ", MacName='" + MacName + '\'' +
                ", Out_Time='" + Out_Time + '\'' +
                ", BlockDate='" + BlockDate + '\'' +
                ", MactypeIdSecond='" + MactypeIdSecond + '\'' +
                ", MactypePic='" + MactypePic + '\'' +
                ", SurplusLoan='" + SurplusLoan + '\'' +
                '}';
    }
}
