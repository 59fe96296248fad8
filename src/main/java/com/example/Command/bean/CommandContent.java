/*
 * Describes one parameter entry tied to a command through commandId: a name resource key, a shown
 * value, a value type, a view type, remarks and a separate real value. It moves between Android
 * components as a Parcelable. The Parcel constructor reads, and writeToParcel writes, the same
 * eight values in one fixed order: int, int, string, string, int, then three strings. The
 * accessors store and return values unchanged, with no validation.
 */
package com.example.Command.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommandContent implements Parcelable {
    /**
     * Defaults are 0 and empty strings, so an instance that was only constructed never returns
     * null from its getters.
     */
    private int id = 0;
    private int commandId = 0;
    private String nameResKey = "";//参数文本资源名称
    private String value = "";//参数值
    private int valueType = 0;//参数值类型
    private String viewType = "";//参数值显示样式
    private String remarks = "";//备注
    private String realValue = "";//参数真实值


    public CommandContent() {
    }


    /**
     * Must mirror writeToParcel value for value. valueType is the fifth value read, so inserting
     * or removing a field on only one side misaligns it and everything after it.
     */
    protected CommandContent(Parcel in) {
        id = in.readInt();
        commandId = in.readInt();
        nameResKey = in.readString();
        value = in.readString();
        valueType = in.readInt();
        viewType = in.readString();
        remarks = in.readString();
        realValue = in.readString();
    }

    /**
     * The framework entry point for turning Parcel data back into CommandContent objects and typed
     * arrays of them.
     */
    public static final Creator<CommandContent> CREATOR = new Creator<CommandContent>() {
        @Override
        public CommandContent createFromParcel(Parcel in) {
            return new CommandContent(in);
        }

        @Override
        public CommandContent[] newArray(int size) {
            return new CommandContent[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNameResKey(String key) {
        nameResKey = key;
    }

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNameResKey() {
        return nameResKey;
    }

    public void setValueType(int type) {
        valueType = type;
    }

    public void setViewType(String type) {
        viewType = type;
    }

    public String getValue() {
        return value;
    }


    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getValueType() {
        return valueType;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public String getViewType() {
        return viewType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRealValue() {
        return realValue;
    }

    /**
     * The remarks value is printed under the label remarts, not under the field name.
     */
    @Override
    public String toString() {
        return "CommandContent{" +
                "id=" + id +
                ", commandId=" + commandId +
                ", nameResKey='" + nameResKey + '\'' +
                ", value='" + value + '\'' +
                ", valueType=" + valueType +
                ", viewType='" + viewType + '\'' +
                ", remarts='" + remarks + '\'' +
                ", realValue='" + realValue + '\'' +
                '}';
    }

    /**
     * flags is ignored. The write order must match CommandContent(Parcel) exactly, since the
     * reader relies on position alone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(commandId);
        dest.writeString(nameResKey);
        dest.writeString(value);
        dest.writeInt(valueType);
        dest.writeString(viewType);
        dest.writeString(remarks);
        dest.writeString(realValue);
    }
}
