/*
 * Carries the four values entered for a vehicle, namely plate, engine number, VIN and city, from
 * DrivingLicensePresenter.saveDrivingLicense to VehicleFileAddService.addVehicleFiles. Each field
 * starts as an empty string, and the accessors store and return values with no checks; the
 * presenter rejects empty inputs before filling it.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.entity;

import java.io.Serializable;

public class DrivingLicense implements Serializable{
    private String plateNumber = "";
    private String engineNumber = "";
    private String vINNumber = "";
    private String city = "";

    public String getCity() {
        return city;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    /**
     * The accessor pair keeps the field's lower-case first letter, so it is getvINNumber and
     * setvINNumber.
     */
    public String getvINNumber() {
        return vINNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setvINNumber(String vINNumber) {
        this.vINNumber = vINNumber;
    }

    @Override
    public String toString() {
        return "DrivingLicense{" +
                "plateNumber='" + plateNumber + '\'' +
                ", engineNumber='" + engineNumber + '\'' +
                ", vINNumber='" + vINNumber + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
