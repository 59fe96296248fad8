/*
 * Serializable order request holding a quantity, a product id, an account id, a pay app id and a
 * pay type. count defaults to 0 and the strings to null, which toString prints literally as null.
 */
package com.calrolix.ffb.shoppingmall.entity;

import java.io.Serializable;

/**
 * 商品下单
 */

public class PlaceAnOrder implements Serializable{
    public int count;
    public String wareId;
    public String accountId;
    public String payAppId;
    public String payType;

    @Override
    public String toString() {
        return "PlaceAnOrder{" +
                "count=" + count +
                ", wareId='" + wareId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", payAppId='" + payAppId + '\'' +
                ", payType='" + payType + '\'' +
                '}';
    }
}
