package com.calrolix.dynamicload.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交给指令模块的登录用户与当前设备
 */
public class UserInfo implements Parcelable {

    public String ip;
    public String account;
    public String password;
    public String macid;
    public String userCode;
    public String userId;
    public String deviceName;
    public String productType;
    public String loginName;
    public String carNum;

    public UserInfo(String ip, String account, String password, String macid, String userCode) {
        this.ip = ip;
        this.account = account;
        this.password = password;
        this.macid = macid;
        this.userCode = userCode;
    }

    protected UserInfo(Parcel in) {
        ip = in.readString();
        account = in.readString();
        password = in.readString();
        macid = in.readString();
        userCode = in.readString();
        userId = in.readString();
        deviceName = in.readString();
        productType = in.readString();
        loginName = in.readString();
        carNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(account);
        dest.writeString(password);
        dest.writeString(macid);
        dest.writeString(userCode);
        dest.writeString(userId);
        dest.writeString(deviceName);
        dest.writeString(productType);
        dest.writeString(loginName);
        dest.writeString(carNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
