/*
 * Serializable holder with the same five public field names as SettingType and DataAnalysisEnum;
 * toString prints all five, quoting only the remarts text.
 */
package com.calrolix.yongyi.entity;

import java.io.Serializable;

public class DataAnalysis implements Serializable {
    public int ic;
    public int resourse;
    public int dec;
    public int isEnable;
    public String remarts;

    @Override
    public String toString() {
        return "DataAnalysis{" +
                "ic=" + ic +
                ", resourse=" + resourse +
                ", dec=" + dec +
                ", isEnable=" + isEnable +
                ", remarts='" + remarts + '\'' +
                '}';
    }
}
