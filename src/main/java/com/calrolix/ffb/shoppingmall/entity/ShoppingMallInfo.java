/*
 * Parcelable wrapper for the mall's user info and car info. CREATOR rebuilds it through the
 * protected constructor, which reads the two objects back in the same order that writeToParcel
 * writes them.
 */
package com.calrolix.ffb.shoppingmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingMallInfo implements Parcelable {
    public ShoppingMallUserInfo userInfo;
    public ShoppingMallCarInfo carInfo;

    public static final Creator<ShoppingMallInfo> CREATOR = new Creator<ShoppingMallInfo>() {
        @Override
        public ShoppingMallInfo createFromParcel(Parcel in) {
            return new ShoppingMallInfo(in);
        }

        @Override
        public ShoppingMallInfo[] newArray(int size) {
            return new ShoppingMallInfo[size];
        }
    };

    /**
     * Reads must match writeToParcel's order of userInfo first, then carInfo; swapping either side
     * would give each field the other's data.
     */
    protected ShoppingMallInfo(Parcel in) {
        userInfo = in.readParcelable(ShoppingMallUserInfo.class.getClassLoader());
        carInfo = in.readParcelable(ShoppingMallCarInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.carInfo, flags);
    }
}
