/*
 * Holds one area record as four public String fields, read and written directly. Level and
 * CityCode stay text, so numeric comparisons need parsing first.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * 省市信息
 */

public class ProvinceCity implements Serializable {
    public String Id;
    public String AreaName;
    public String Level;
    public String CityCode;

    @Override
    public String toString() {
        return "ProvinceCity{" +
                "Id='" + Id + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", Level='" + Level + '\'' +
                ", CityCode='" + CityCode + '\'' +
                '}';
    }
}
