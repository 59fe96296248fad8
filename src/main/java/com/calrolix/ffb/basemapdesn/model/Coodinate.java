/*
 * Carries one longitude/latitude pair as two public doubles and makes it Parcelable, so it can
 * travel inside Android Intents and Bundles; writeToParcel and CREATOR have to agree on field
 * order.
 */
package com.calrolix.ffb.basemapdesn.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Coodinate implements Parcelable {
    public double longitude;// 经度
    public double latitude;// 纬度

    public Coodinate() {
        super();
    }

    public Coodinate(double longitude, double latitude) {
        super();
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude is written first and longitude second; createFromParcel reads in the same
        // order, and changing only one side would swap the coordinates.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public static final Parcelable.Creator<Coodinate> CREATOR = new Parcelable.Creator<Coodinate>() {
        public Coodinate createFromParcel(Parcel source) {
            Coodinate coodinate = new Coodinate();
            coodinate.latitude = source.readDouble();
            coodinate.longitude = source.readDouble();
            return coodinate;
        }

        public Coodinate[] newArray(int size) {
            return new Coodinate[size];
        }

        ;
    };
}
