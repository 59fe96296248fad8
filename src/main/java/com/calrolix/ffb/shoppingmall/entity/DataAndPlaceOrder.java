/*
 * Pairs a Payment with an order id and a data string. payment starts null, so toString shows
 * payment=null until one is set, and otherwise embeds Payment's own toString.
 */
package com.calrolix.ffb.shoppingmall.entity;

import java.io.Serializable;

/**
 * 获取验证状态扩展/下单接口实体类
 *
 */

public class DataAndPlaceOrder implements Serializable{
    public Payment payment;
    public String OrderId = "";
    public String Data  = "";

    @Override
    public String toString() {
        return "DataAndPlaceOrder{" +
                "payment=" + payment +
                ", OrderId='" + OrderId + '\'' +
                ", Data='" + Data + '\'' +
                '}';
    }
}
