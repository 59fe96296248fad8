/*
 * Holds a service provider's address, phone, department name and contact as four public String
 * fields with no accessors. toString quotes each field and shows null fields as 'null'.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * 终端服务商信息
 */

public class ServiceProviderInfo implements Serializable {
    public String Addr;
    public String Tel;
    public String Deptname;
    public String Contact;


    @Override
    public String toString() {
        return "ServiceProviderInfo{" +
                "Addr='" + Addr + '\'' +
                ", Tel='" + Tel + '\'' +
                ", Deptname='" + Deptname + '\'' +
                ", Contact='" + Contact + '\'' +
                '}';
    }
}
