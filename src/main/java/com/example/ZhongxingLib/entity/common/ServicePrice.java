package com.example.ZhongxingLib.entity.common;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 服务价目
 */
public class ServicePrice implements Serializable {

    /**
     * Entries keep insertion order; Gson reads the values as text.
     */
    public LinkedHashMap<String, String> ServicePrice;

    public ServicePrice() {
        ServicePrice = new LinkedHashMap<>();
    }

    @Override
    public String toString() {
        return "ServicePrice{" +
                "ServicePrice=" + ServicePrice +
                '}';
    }
}
