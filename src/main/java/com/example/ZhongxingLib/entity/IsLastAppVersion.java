/*
 * Carries the answer to an app version check: an integer flag isLastest plus several URL and text
 * fields for downloads, sharing and an update notice. Every field is set and read through plain
 * accessors with no parsing. The URLs therefore stay unvalidated strings, and what each integer
 * value of the flag means is left to the caller.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * 是否是最新的版本
 */

public class IsLastAppVersion implements Serializable{
    /**
     * An int rather than a boolean. It defaults to 0 when never set, so a caller cannot tell an
     * unset flag from a reply that sent 0.
     */
    private int isLastest;
    private String downloadUrl;
    private String shareLink;
    private String shareQcode;
    /**
     * command_downloadUrl and cmdPluginDownloadUrl are separate fields with their own accessors;
     * setting one leaves the other null.
     */
    private String command_downloadUrl;
    private String cmdPluginDownloadUrl;
    private String updateTitle;
    private String updateContent;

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

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateTitle() {
        return updateTitle;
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

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    /**
     * Prints all eight fields with the strings quoted. updateContent is printed in full, so long
     * update text makes the result long.
     */
    @Override
    public String toString() {
        return "IsLastAppVersion{" +
                "isLastest=" + isLastest +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", shareQcode='" + shareQcode + '\'' +
                ", command_downloadUrl='" + command_downloadUrl + '\'' +
                ", cmdPluginDownloadUrl='" + cmdPluginDownloadUrl + '\'' +
                ", updateTitle='" + updateTitle + '\'' +
                ", updateContent='" + updateContent + '\'' +
                '}';
    }

}
