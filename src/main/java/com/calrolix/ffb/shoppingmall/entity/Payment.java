/*
 * Serializable set of seven payment parameters (app id, partner id, prepay id, package, nonce,
 * timestamp and signature), each a string that starts empty; DataAndPlaceOrder carries one of
 * these next to its order id.
 */
package com.calrolix.ffb.shoppingmall.entity;

import java.io.Serializable;

/**
 * 微信支付信息
 *
 */

public class Payment implements Serializable{
    public String appid = "";
    public String partnerid = "";
    public String prepayid = "";
    public String packages = "";
    public String noncestr = "";
    public String timestamp = "";
    public String sign = "";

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
