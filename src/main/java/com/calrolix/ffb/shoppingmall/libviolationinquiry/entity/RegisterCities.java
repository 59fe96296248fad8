/*
 * Models a province with its code and the list of cities under it, used when choosing a
 * registration city. Both the province and each Citys entry extend BaseContent and pass a name to
 * its constructor. DrivingLicensePresenter.loadRegisterCities hands the service's list to the
 * view's showRegisterCities only when that list is non-empty.
 */
package com.calrolix.ffb.shoppingmall.libviolationinquiry.entity;

import com.calrolix.ffb.loopview.view.loopview.BaseContent;

import java.util.ArrayList;
import java.util.List;

public class RegisterCities extends BaseContent{
    private String Province = "";
    private String Province_code = "";
    /**
     * Starts as an empty list. setCitys replaces the reference, so passing null makes getCitys
     * return null.
     */
    private List<Citys> Citys = new ArrayList<>();

    /**
     * The name goes only to BaseContent; Province and Province_code stay empty strings until their
     * setters run.
     */
    public RegisterCities(String name) {
        super(name);
    }

    public List<RegisterCities.Citys> getCitys() {
        return Citys;
    }

    public String getProvince() {
        return Province;
    }

    public String getProvince_code() {
        return Province_code;
    }

    public void setCitys(List<RegisterCities.Citys> citys) {
        Citys = citys;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setProvince_code(String province_code) {
        Province_code = province_code;
    }

    /**
     * The city list prints through each Citys.toString, which leaves out the name held by
     * BaseContent.
     */
    @Override
    public String toString() {
        return "RegisterCities{" +
                "Province='" + Province + '\'' +
                ", Province_code='" + Province_code + '\'' +
                ", Citys=" + Citys +
                '}';
    }

    /**
     * Inner class, so creating one needs an enclosing RegisterCities instance. Its constructor
     * name likewise goes only to BaseContent and is kept apart from City_name.
     */
    public class Citys extends BaseContent{
        private String City_name = "";
        private String City_code = "";
        private String Abbr = "";

        public Citys(String name) {
            super(name);
        }

        public String getAbbr() {
            return Abbr;
        }

        public String getCity_code() {
            return City_code;
        }

        public String getCity_name() {
            return City_name;
        }

        public void setAbbr(String abbr) {
            Abbr = abbr;
        }

        public void setCity_code(String city_code) {
            City_code = city_code;
        }

        public void setCity_name(String city_name) {
            City_name = city_name;
        }

        @Override
        public String toString() {
            return "Citys{" +
                    "City_name='" + City_name + '\'' +
                    ", City_code='" + City_code + '\'' +
                    ", Abbr='" + Abbr + '\'' +
                    '}';
        }
    }
}
