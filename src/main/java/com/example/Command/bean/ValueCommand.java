/*
 * Carries the same eight values as CommandContent: command id, id, name resource key, value, value
 * type, view type, remarks and real value. It uses java.io.Serializable instead of Parcelable, so
 * it works wherever plain Java serialization is used. No Parcel ordering applies here. Default
 * serialization matches fields by name, so renaming a field changes the serialized form. The
 * getters and setters copy values in and out without checks.
 */
package com.example.Command.bean;

import java.io.Serializable;

public class ValueCommand implements Serializable {
    /**
     * Fields default to 0 or empty strings. The remarks field is spelled remarts here, and its
     * getter and setter follow that spelling, unlike CommandContent's remarks.
     */
    private int commandId = 0;
    private int id = 0;
    private String nameResKey = "";//参数文本资源名称
    private String value = "";//参数值
    private int valueType = 0;//参数值类型
    private String viewType = "";//参数值显示样式
    private String remarts = "";//备注
    private String realValue = "";//参数真实值

    public int getCommandId() {
        return commandId;
    }

    public int getId() {
        return id;
    }

    public String getNameResKey() {
        return nameResKey;
    }

    public String getRealValue() {
        return realValue;
    }

    public String getRemarts() {
        return remarts;
    }

    public String getValue() {
        return value;
    }

    public int getValueType() {
        return valueType;
    }

    public String getViewType() {
        return viewType;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNameResKey(String nameResKey) {
        this.nameResKey = nameResKey;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public void setRemarts(String remarts) {
        this.remarts = remarts;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        return "ValueCommand{" +
                "commandId=" + commandId +
                ", id=" + id +
                ", nameResKey='" + nameResKey + '\'' +
                ", value='" + value + '\'' +
                ", valueType=" + valueType +
                ", viewType='" + viewType + '\'' +
                ", remarts='" + remarts + '\'' +
                ", realValue='" + realValue + '\'' +
                '}';
    }
}
