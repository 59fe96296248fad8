package com.calrolix.ffb.shoppingmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商城的车辆信息（选车时由 AppUtils.addToCart 保存）
 */
public class ShoppingMallCarInfo implements Parcelable {
    public String carId;
    /** 设备号（sim 卡号） */
    public String deviceNum;
    /** 设备型号 */
    public String productType;

    public ShoppingMallCarInfo(String carId, String deviceNum, String productType) {
        this.carId = carId;
        this.deviceNum = deviceNum;
        this.productType = productType;
    }

    protected ShoppingMallCarInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public static final Creator<ShoppingMallCarInfo> CREATOR = new Creator<ShoppingMallCarInfo>() {
        @Override
        public ShoppingMallCarInfo createFromParcel(Parcel in) {
            return new ShoppingMallCarInfo(in);
        }

        @Override
        public ShoppingMallCarInfo[] newArray(int size) {
            return new ShoppingMallCarInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carId);
        dest.writeString(deviceNum);
        dest.writeString(productType);
    }
}
