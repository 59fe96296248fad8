/*
 * Serializable bean holding one service entry: English and Chinese descriptions, a logo URL, a
 * server URL and a server prefix, each read and written through a plain getter and setter. Nothing
 * is validated or defaulted, so every field stays null until its setter runs.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

public class Services implements Serializable {


    private String describe_en;

    private String describe_cn;

    private String logoURL;

    private String serverURL;

    private String serverPrefix;


    public String getDescribe_en() {
        return describe_en;
    }

    public String getDescribe_cn() {
        return describe_cn;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public String getServerPrefix() {
        return serverPrefix;
    }

    public void setDescribe_en(String describe_en) {
        this.describe_en = describe_en;
    }

    public void setDescribe_cn(String describe_cn) {
        this.describe_cn = describe_cn;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public void setServerPrefix(String serverPrefix) {
        this.serverPrefix = serverPrefix;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    @Override
    public String toString() {
        // Wraps each field in single quotes, so an unset field prints as 'null', for example
        // logoURL='null'.
        return "Services{" +
                "describe_en='" + describe_en + '\'' +
                ", describe_cn='" + describe_cn + '\'' +
                ", logoURL='" + logoURL + '\'' +
                ", serverURL='" + serverURL + '\'' +
                ", serverPrefix='" + serverPrefix + '\'' +
                '}';
    }
}
