/*
 * Groups an Area string, a Describe string and a selection flag with a list of Server entries,
 * mapped to the aListOfServer table through @Table and @Column. The server list sits in one text
 * column marked serialized = 1. Every field starts non-null, as an empty string, false or an empty
 * list.
 */
package com.calrolix.ffb.desnnetlib.entity;

import com.galdeno.annotation.Table;
import com.galdeno.annotation.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "aListOfServer")
public class AListOfServer implements Serializable {
    @Column(name = "Area", type = "varchar")
    private String Area = "";
    @Column(name = "Describe", type = "varchar")
    private String Describe = "";
    @Column(name = "isSelected", type = "varchar")
    private boolean isSelected = false;
    @Column(name = "Servers", type = "text", serialized = 1)
    private List<Server> Servers = new ArrayList<>();

    public String getArea() {
        return Area;
    }

    public String getDescribe() {
        return Describe;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter this object;
     * setServers likewise keeps the caller's list as given.
     */
    public List<Server> getServers() {
        return Servers;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServers(List<Server> servers) {
        Servers = servers;
    }

    @Override
    public String toString() {
        return "AListOfServer{" +
                "Area='" + Area + '\'' +
                ", Describe='" + Describe + '\'' +
                ", isSelected=" + isSelected +
                ", Servers=" + Servers +
                '}';
    }
}
