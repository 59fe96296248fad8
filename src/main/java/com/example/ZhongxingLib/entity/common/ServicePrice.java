package com.example.ZhongxingLib.entity.common;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 服务价目
 */
public class ServicePrice implements Serializable {

    /**
     * Raw LinkedHashMap: entries keep insertion order, but keys and values are untyped Objects.
     */
    public LinkedHashMap ServicePrice;

    public ServicePrice() {
        ServicePrice = new LinkedHashMap();
    }

    @Override
    public String toString() {
        return "ServicePrice{" +
                "ServicePrice=" + ServicePrice +
                '}';
    }
}
