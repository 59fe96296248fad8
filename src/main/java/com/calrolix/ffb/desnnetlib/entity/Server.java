/*
 * Describes one server entry mapped to the server table through @Table and @Column, with its
 * Function flags held in one text column marked serialized = 1 rather than in separate columns.
 * The string fields all start as empty strings and Function starts as a new Function with every
 * flag "0", so a new Server returns no nulls until a setter passes one. Getters return the stored
 * references directly, so changes made to the object from getFunction show up in this Server.
 * toString writes every field, nesting Function's own toString.
 */
package com.calrolix.ffb.desnnetlib.entity;

import com.galdeno.annotation.Table;
import com.galdeno.annotation.Column;

import java.io.Serializable;

@Table(name = "server")
public class Server implements Serializable {
    @Column(name = "Name", type = "varchar")
    private String Name = "";
    @Column(name = "Api", type = "varchar")
    private String Api = "";
    @Column(name = "Logo", type = "varchar")
    private String Logo = "";
    @Column(name = "Background", type = "varchar")
    private String Background = "";
    @Column(name = "Color", type = "varchar")
    private String Color = "";
    @Column(name = "Remarks", type = "varchar")
    private String Remarks = "";
    @Column(name = "ServerPrefix", type = "varchar")
    private String ServerPrefix = "";
    @Column(name = "Area", type = "varchar")
    private String Area = "";
    /**
     * Declared as a text column with serialized = 1, the same setting AListOfServer uses for its
     * list of Server.
     */
    @Column(name = "Function", type = "text", serialized = 1)
    private Function Function = new Function();

    public String getApi() {
        return Api;
    }

    public String getArea() {
        return Area;
    }

    public String getBackground() {
        return Background;
    }

    public String getColor() {
        return Color;
    }

    public Function getFunction() {
        return Function;
    }

    public String getLogo() {
        return Logo;
    }

    public String getName() {
        return Name;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getServerPrefix() {
        return ServerPrefix;
    }

    public void setApi(String api) {
        Api = api;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public void setColor(String color) {
        Color = color;
    }

    /**
     * Stores the given object as is; passing null replaces the default Function and makes
     * getFunction return null.
     */
    public void setFunction(Function function) {
        Function = function;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setServerPrefix(String serverPrefix) {
        ServerPrefix = serverPrefix;
    }

    @Override
    public String toString() {
        return "Server{" +
                "Name='" + Name + '\'' +
                ", Api='" + Api + '\'' +
                ", Logo='" + Logo + '\'' +
                ", Background='" + Background + '\'' +
                ", Color='" + Color + '\'' +
                ", Remarks='" + Remarks + '\'' +
                ", ServerPrefix='" + ServerPrefix + '\'' +
                ", Area='" + Area + '\'' +
                ", Function=" + Function +
                '}';
    }
}
