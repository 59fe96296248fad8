/*
 * Holds seven values for one provider entry: type, number, name and address strings, latitude and
 * longitude as doubles, and a picture string, behind getters and setters with no checks. The
 * strings start null and the coordinates start at 0.0, and because the field names are capitalized
 * the setters assign without this.
 */
package com.calrolix.ffb.basemapdesn.entity;

import java.io.Serializable;

public class ServiceProvider implements Serializable {

    private String FranchiseeType;
    private String LinkNumber;
    private String FranchiseeName;
    private String Address;
    /**
     * Coordinates are plain doubles, so an unset entry reports 0.0 instead of null, unlike the
     * string fields.
     */
    private double Lat;
    private double Lon;
    private String FacadePic;

    public String getFranchiseeType() {
        return FranchiseeType;
    }

    public void setFranchiseeType(String franchiseeType) {
        FranchiseeType = franchiseeType;
    }

    public String getLinkNumber() {
        return LinkNumber;
    }

    public void setLinkNumber(String linkNumber) {
        LinkNumber = linkNumber;
    }

    public String getFranchiseeName() {
        return FranchiseeName;
    }

    public void setFranchiseeName(String franchiseeName) {
        FranchiseeName = franchiseeName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double lon) {
        Lon = lon;
    }

    public String getFacadePic() {
        return FacadePic;
    }

    public void setFacadePic(String facadePic) {
        FacadePic = facadePic;
    }

    /**
     * Wraps every value in single quotes, including the two doubles, so Lat prints as Lat='22.5'
     * and unset strings print as 'null'.
     */
    @Override
    public String toString() {
        return "JoinIns{" +
                "FranchiseeType='" + FranchiseeType + '\'' +
                ", LinkNumber='" + LinkNumber + '\'' +
                ", FranchiseeName='" + FranchiseeName + '\'' +
                ", Address='" + Address + '\'' +
                ", Lat='" + Lat + '\'' +
                ", Lon='" + Lon + '\'' +
                ", FacadePic='" + FacadePic + '\'' +
                '}';
    }
}
