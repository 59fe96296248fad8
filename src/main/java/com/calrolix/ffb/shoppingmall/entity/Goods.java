/*
 * Serializable record of a product on sale that links its own Id to a WareId and to a category by
 * both id and name; all six fields start as empty strings and toString prints each one.
 */
package com.calrolix.ffb.shoppingmall.entity;

import java.io.Serializable;

/**
 * 商品信息(在售扩展)
 */

public class Goods implements Serializable{
    public String Id = "";
    public String WareId  = "";
    public String Theme  = "";
    public String Name  = "";
    public String CategoryId = "";
    public String CategoryName = "";

    @Override
    public String toString() {
        return "Goods{" +
                "Id='" + Id + '\'' +
                ", WareId='" + WareId + '\'' +
                ", Theme='" + Theme + '\'' +
                ", Name='" + Name + '\'' +
                ", CategoryId='" + CategoryId + '\'' +
                ", CategoryName='" + CategoryName + '\'' +
                '}';
    }
}
