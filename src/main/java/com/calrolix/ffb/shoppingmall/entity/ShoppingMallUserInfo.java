package com.calrolix.ffb.shoppingmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录商城的用户信息（登录时由 AppUtils.openMall 保存）
 */
public class ShoppingMallUserInfo implements Parcelable {
    public String serviceUrl;
    public String userName;
    /** 登录密码，也是支付密码 */
    public String psw;
    /** 微信支付 appId */
    public String payAppId;
    /** 商城和违章查询接口的用户 id */
    public String userId;

    public ShoppingMallUserInfo(String serviceUrl, String userName, String psw, String payAppId) {
        this.serviceUrl = serviceUrl;
        this.userName = userName;
        this.psw = psw;
        this.payAppId = payAppId;
    }

    protected ShoppingMallUserInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
        userId = in.readString();
    }

    public static final Creator<ShoppingMallUserInfo> CREATOR = new Creator<ShoppingMallUserInfo>() {
        @Override
        public ShoppingMallUserInfo createFromParcel(Parcel in) {
            return new ShoppingMallUserInfo(in);
        }

        @Override
        public ShoppingMallUserInfo[] newArray(int size) {
            return new ShoppingMallUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceUrl);
        dest.writeString(userName);
        dest.writeString(psw);
        dest.writeString(payAppId);
        dest.writeString(userId);
    }
}
