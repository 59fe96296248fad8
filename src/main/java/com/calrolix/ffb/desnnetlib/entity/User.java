/*
 * Represents a login account mapped to the user table, holding name, password, user id, service
 * address and name, mds, server prefix, login type, account type, grade and the isAuto and isSaved
 * flags. Objects come either from the no-argument constructor or from the full constructor. The
 * full constructor assigns everything and then hands the object straight to LoginUtils.saveLogin.
 * Two helpers URL-encode and URL-decode strings in UTF-8 and do not touch the object's fields.
 */
package com.calrolix.ffb.desnnetlib.entity;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.galdeno.annotation.Table;
import com.galdeno.annotation.Column;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;

@Table(name = "user")
public class User implements Serializable {
    @Column(name = "accountType", type = "varchar")
    private String accountType;
    @Column(name = "grade", type = "varchar")
    private String grade = "8";
    @Column(name = "userName", type = "varchar")
    private String userName;//用户名称
    @Column(name = "psw", type = "varchar")
    private String psw;//用户密码
    @Column(name = "userId", type = "varchar")
    private String userId;
    @Column(name = "serviceUrl", type = "varchar")
    private String serviceUrl;//服务域名地址
    @Column(name = "serviceName", type = "varchar")
    private String serviceName;//服务名称
    @Column(name = "mds", type = "varchar")
    private String mds;
    @Column(name = "serverPrefix", type = "varchar")
    private String serverPrefix;
    @Column(name = "loginType", type = "varchar")
    private String loginType;
    @Column(name = "isAuto", type = "varchar")
    private boolean isAuto;
    @Column(name = "isSaved", type = "varchar")
    private boolean isSaved;//是否保存

    /**
     * Leaves every field but grade at its default, null for strings and false for flags; grade
     * keeps "8" from its initializer.
     */
    public User() {

    }

    /**
     * Copies the arguments into fields, storing name as userName, and leaves accountType null
     * because no argument feeds it. saveLogin runs last, after grade is set, so it receives a
     * fully assigned object; the context is used only for that call. Building a User this way
     * always triggers the save, so the no-argument constructor is the route for objects that must
     * not reach LoginUtils.
     */
    public User(Context context, String userId, String name, String psw, String serviceUrl, String serviceName,
                String mds, String serverPrefix, String loginType, boolean isAuto, boolean isSaved) {
        this.userName = name;
        this.psw = psw;
        this.userId = userId;
        this.serviceUrl = serviceUrl;
        this.serviceName = serviceName;
        this.mds = mds;
        this.serverPrefix = serverPrefix;
        this.loginType = loginType;
        this.isAuto = isAuto;
        this.isSaved = isSaved;
        this.grade = "8";
        LoginUtils.saveLogin(context, this);
    }

    public String getAccountType() {
        return accountType;
    }

    public String getGrade() {
        return grade;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMds() {
        return mds;
    }

    public String getPsw() {
        return psw;
    }

    public String getServerPrefix() {
        return serverPrefix;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    /**
     * Decodes percent escapes and '+' signs as UTF-8, so "a+b%20c" becomes "a b c". If decoding
     * throws, as on a malformed escape or a null input, the original string is returned unchanged
     * because the return sits in finally.
     */
    public String urlDecode(String str) {
        String strencoder = str;
        try {
            strencoder = URLDecoder.decode(str, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return strencoder;
        }
    }

    /**
     * Encodes the text in UTF-8 form encoding, so "a b&c" becomes "a+b%26c"; on any exception the
     * input is returned as given.
     */
    public String urlEncode(String name) {
        String strencoder = name;
        try {
            strencoder = URLEncoder.encode(name, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return strencoder;
        }
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMds(String mds) {
        this.mds = mds;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public void setServerPrefix(String serverPrefix) {
        this.serverPrefix = serverPrefix;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "User{" +
                "userName='" + userName + '\'' +
                ", psw='" + psw + '\'' +
                ", userId='" + userId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", serviceUrl='" + serviceUrl + '\'' +
                ", mds='" + mds + '\'' +
                ", serverPrefix='" + serverPrefix + '\'' +
                ", loginType='" + loginType + '\'' +
                ", isSaved=" + isSaved +
                ", isAuto=" + isAuto +
                ", accountType='" + accountType + '\'' +
                ", grade='" + grade + '\'' +
                '}';
    }
}
