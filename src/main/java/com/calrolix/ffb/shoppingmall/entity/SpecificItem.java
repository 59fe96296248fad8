/*
 * Serializable specification entry kept in EquipmentAccessSaoeWare's Lines list. It holds an
 * index, a unit price, a data string, a price tip and a raw Displays list; the strings start empty
 * and the list starts empty.
 */
package com.calrolix.ffb.shoppingmall.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备接线扫一扫接口的规格项
 *
 */

public class SpecificItem implements Serializable{
    public String Index = "";
    public String Price  = ""; //单价
    public String Data  = "";
    public String priTip  = "";
    public List Displays = new ArrayList();

    @Override
    public String toString() {
        return "SpecificItem{" +
                "Index='" + Index + '\'' +
                ", Price='" + Price + '\'' +
                ", Data='" + Data + '\'' +
                ", priTip='" + priTip + '\'' +
                ", Displays=" + Displays +
                '}';
    }
}
