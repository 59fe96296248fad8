/*
 * Holds one message record as fourteen public String fields and is Serializable, so an instance
 * can be written out and read back as a whole. Eleven fields have a getter and a setter. Phone,
 * Content and Time have none and are read or written directly. toString lists every field in
 * declaration order.
 */
package com.example.DXSocketLib;

import java.io.Serializable;

public class Data implements Serializable {

    public String address;
    public String title;
    public String info;
    public String classify;
    public String macid;
    public String OffStr;
    public String fullName;
    public String CmdType;
    public String result;
    public String content;
    public String  type;

    /**
     * Phone, Content and Time have no accessors, so code that uses them reads and assigns these
     * public fields directly.
     */
    public String Phone;
    /**
     * Java names are case-sensitive, so Content is a separate field from content. getContent and
     * setContent only touch the lowercase one.
     */
    public String Content;
    public String Time;

    public String getAddress() {
        return address;
    }

    public String getClassify() {
        return classify;
    }

    public String getCmdType() {
        return CmdType;
    }

    public String getContent() {
        return content;
    }

    public String getFullName() {
        return fullName;
    }

    public String getInfo() {
        return info;
    }

    public String getMacid() {
        return macid;
    }

    public String getOffStr() {
        return OffStr;
    }

    public String getResult() {
        return result;
    }


    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setCmdType(String cmdType) {
        CmdType = cmdType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public void setOffStr(String offStr) {
        OffStr = offStr;
    }


    public void setResult(String result) {
        this.result = result;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
    /**
     * String concatenation prints an unset field as null, so a fresh instance shows every value as
     * 'null'.
     */
    @Override
    public String toString() {
        return "Data{" +
                "address='" + address + '\'' +
                ", title='" + title + '\'' +
                ", info='" + info + '\'' +
                ", classify='" + classify + '\'' +
                ", macid='" + macid + '\'' +
                ", OffStr='" + OffStr + '\'' +
                ", fullName='" + fullName + '\'' +
                ", CmdType='" + CmdType + '\'' +
                ", result='" + result + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", Phone='" + Phone + '\'' +
                ", Content='" + Content + '\'' +
                ", Time='" + Time + '\'' +
                '}';
    }

}
