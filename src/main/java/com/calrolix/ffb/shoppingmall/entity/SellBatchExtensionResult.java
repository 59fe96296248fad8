/*
 * FunctionDelayService builds this result envelope with Gson from a response's data object, so
 * JSON keys must match these field names exactly, and any absent key leaves the field's default in
 * place.
 */
package com.calrolix.ffb.shoppingmall.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在售商品的实体(扩展接口)
 *
 */

public class SellBatchExtensionResult implements Serializable{

    /**
     * Because the list is raw, Gson fills it with generic maps, numbers and strings rather than
     * typed objects.
     */
    public List result = new ArrayList();
    public String status = "";
    public String errMag = "";
    public boolean success = false;
    public String OrderId = "";

    @Override
    public String toString() {
        return "SellBatchExtensionResult{" +
                "result='" + result + '\'' +
                ", status='" + status + '\'' +
                ", errMag='" + errMag + '\'' +
                ", success=" + success +
                ", OrderId='" + OrderId + '\'' +
                '}';
    }
}
