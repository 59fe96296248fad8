/*
 * Serializable product-on-sale record. Unlike EquipmentAccessSaoeWare, it keeps Categories and
 * Lines as plain strings and adds a Content list and an IsOff flag; strings start empty and flags
 * start false.
 */
package com.calrolix.ffb.shoppingmall.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息(在售)
 *
 */

public class SaleWare implements Serializable{
    public String Id = "";
    public String Theme = "";
    public String Name = "";
    public String Price = ""; //单价
    public String Categories = "";
    public boolean IsSpecification = false; //是否有商品规格
    public String Lines = "";
    /**
     * This is a raw list, so element types are not checked; toString wraps its printed form in
     * quotes, the same way it does for the string fields.
     */
    public List Content = new ArrayList();

    public boolean IsOff = false;
    @Override
    public String toString() {
        return "SaleWare{" +
                "Id='" + Id + '\'' +
                ", Theme='" + Theme + '\'' +
                ", Name='" + Name + '\'' +
                ", Price='" + Price + '\'' +
                ", Categories='" + Categories + '\'' +
                ", IsSpecification=" + IsSpecification +
                ", Lines='" + Lines + '\'' +
                ", Content='" + Content + '\'' +
                ", IsOff=" + IsOff +
                '}';
    }
}
