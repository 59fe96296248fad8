/*
 * Holds app-wide settings as mutable static fields that other classes read and overwrite at run
 * time. Examples are the server address written on service selection and the feature flags copied
 * from server data.
 */
package com.calrolix.yongyi.util;

public class AppConfig {
    //  服务器地址
    public static String serverUrl = "http://203.0.113.10:8088/";
    // 应用文件夹名称,用于存储本地文件 (图标、欢迎背景图都依赖于这个字段来存为本地文件)
    public static String appFolder = "xyYongyi";
    // 微信开放平台的appid
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static String loginName = "xyYongyi";
    // 应用类型
    public static String appType = "ENTERPRISE";
    // 是否启用服务充值
    public static boolean servicePayEnabled = false;
    // 短信电话，是否启用充值功能
    public static boolean smsTelPayEnabled = false;
    //是否启用积分系统
    public static boolean coinEnabled = false;
    public static boolean pendingFlag = false;
    // 存储本地文件的相对路径，最前面和最后面，都要加"/"符号
    public static String imageDirectory = "/img/";
    // 空值时默认赋值内容
    public static String emptyValueA = "--";
    // 空值时默认赋值内容
    public static String emptyValueB = "--";
    // 空值时默认赋值内容
    public static String emptyValueC = "--";
    // 选中的平台服务费
    public static String serviceFeeValue = "--";

    /**
     * Restores only serverUrl, appFolder, loginName and appType; the feature flags, display
     * defaults and wechatAppId keep their current values.
     */
    public static void resetDefaults() {
        serverUrl = "http://203.0.113.10:8088/";
        appFolder = "xyYongyi";
        loginName = "xyYongyi";
        appType = "ENTERPRISE";
    }
}
