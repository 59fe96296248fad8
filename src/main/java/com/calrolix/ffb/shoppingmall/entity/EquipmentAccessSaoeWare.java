/*
 * Serializable product record whose Lines list holds SpecificItem entries, one per specification.
 * Its scalar fields start as empty strings and both lists start empty rather than null.
 */
package com.calrolix.ffb.shoppingmall.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备接线扫一扫的商品
 *
 */

public class EquipmentAccessSaoeWare implements Serializable{
    public String Id = "";
    public String Theme  = "";
    public String Name  = "";
    public String Price  = ""; //单价
    /**
     * This is a raw list, so element types are not checked; toString prints each element with that
     * element's own toString.
     */
    public List Categories = new ArrayList();
    public boolean IsSpecification = false; //是否有商品规格
    public List<SpecificItem> Lines = new ArrayList<>();

    @Override
    public String toString() {
        return "EquipmentAccessSaoeWare{" +
                "Id='" + Id + '\'' +
                ", Theme='" + Theme + '\'' +
                ", Name='" + Name + '\'' +
                ", Price='" + Price + '\'' +
                ", Categories=" + Categories +
                ", IsSpecification=" + IsSpecification +
                ", Lines=" + Lines +
                '}';
    }
}
