/*
 * Holds the details returned for a new registration: url, phone, deviceId, carNum, pwd and
 * returnID. All are Strings with one getter and one setter each and no checks, so null or empty
 * values pass through unchanged.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * 返回的新用户注册信息
 */

public class Registers implements Serializable {
    private String url;
    private String phone;
    private String deviceId;
    private String carNum;
    private String pwd;
    private String returnID;

    public String getCarNum() {
        return carNum;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getReturnID() {
        return returnID;
    }

    public String getUrl() {
        return url;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setReturnID(String returnID) {
        this.returnID = returnID;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints every field quoted, pwd included, and shows fields that were never set as 'null'.
     */
    @Override
    public String toString() {
        return "Registers{" +
                "url='" + url + '\'' +
                ", phone='" + phone + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", carNum='" + carNum + '\'' +
                ", pwd='" + pwd + '\'' +
                ", returnID='" + returnID + '\'' +
                '}';
    }
}
