/*
 * Holds an int isLastest together with three download URL strings and two share strings, all
 * reached through plain getters and setters with no checks. Unlike the table-mapped classes beside
 * it, it carries no @Table or @Column annotations and only implements Serializable. Its toString
 * prints isLastest first and then the rest in an order different from the declaration.
 */
package com.calrolix.ffb.desnnetlib.entity;

import java.io.Serializable;

public class IsLastAppVersion implements Serializable {
    private String cmdPluginDownloadUrl;
    private String command_downloadUrl;
    private String downloadUrl;
    /**
     * isLastest starts at 0 while every String field starts as null, so callers must check the
     * URLs for null before using them.
     */
    private int isLastest;
    private String shareLink;
    private String shareQcode;

    public String getCmdPluginDownloadUrl() {
        return cmdPluginDownloadUrl;
    }

    public String getCommand_downloadUrl() {
        return command_downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getIsLastest() {
        return isLastest;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareQcode() {
        return shareQcode;
    }

    public void setCmdPluginDownloadUrl(String cmdPluginDownloadUrl) {
        this.cmdPluginDownloadUrl = cmdPluginDownloadUrl;
    }

    public void setCommand_downloadUrl(String command_downloadUrl) {
        this.command_downloadUrl = command_downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIsLastest(int isLastest) {
        this.isLastest = isLastest;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShareQcode(String shareQcode) {
        this.shareQcode = shareQcode;
    }

    @Override
    public String toString() {
        return "IsLastAppVersion{" +
                "isLastest=" + isLastest +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareQcode='" + shareQcode + '\'' +
                ", command_downloadUrl='" + command_downloadUrl + '\'' +
                ", cmdPluginDownloadUrl='" + cmdPluginDownloadUrl + '\'' +
                '}';
    }
}
