/*
 * Holds the payment parameters as seven public String fields, read and written directly with no
 * accessors. timestamp is text too, so any numeric use needs parsing.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * 支付相关参数Model
 */

public class Payment implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * The field cannot be named package because that is a reserved Java word, so reflection-based
     * mappers see the name packages.
     */
    public String packages;//(注意这里是packages)
    public String noncestr;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        return "Payment{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", packages='" + packages + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
