/*
 * Holds one command's fields (id, name resource key, type, action code, parameters, enable flag,
 * remarks, tip) and carries them between Android components through Parcelable. The Parcel
 * constructor and writeToParcel are a pair. They read and write the same eight values in the same
 * order: an int, four strings, an int, then two strings. The CREATOR hands incoming Parcel data to
 * that constructor. The getters and setters store and return values with no checks or conversion.
 */
package com.example.Command.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Command implements Parcelable {
    /**
     * Every field starts as 0 or an empty string, so a Command built with the no-argument
     * constructor and never set returns "" rather than null from its String getters.
     */
    private int commandId = 0;
    private String commandNameRes = "";
    private String commandType = "";//命令类型
    private String commandAction = "";//命令代码
    private String parameters = "";//参数
    private int enable = 0;//是否可用
    private String remarks = "";//备注
    private String tip = "";//注意事项

    public Command() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so adding, removing or swapping a field on only one side shifts every later value,
     * and an int slot can then be read as a string.
     */
    protected Command(Parcel in) {
        commandId = in.readInt();
        commandNameRes = in.readString();
        commandType = in.readString();
        commandAction = in.readString();
        parameters = in.readString();
        enable = in.readInt();
        remarks = in.readString();
        tip = in.readString();
    }

    /**
     * The Android framework uses this to rebuild Command objects from Parcel data; newArray
     * supplies typed arrays when a whole array is unparcelled.
     */
    public static final Creator<Command> CREATOR = new Creator<Command>() {
        @Override
        public Command createFromParcel(Parcel in) {
            return new Command(in);
        }

        @Override
        public Command[] newArray(int size) {
            return new Command[size];
        }
    };

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setCommandNameRes(String commandNameRes) {
        this.commandNameRes = commandNameRes;
    }

    public String getCommandNameRes() {
        return commandNameRes;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setCommandType(String type) {
        commandType = type;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandAction(String action) {
        commandAction = action;
    }

    public String getCommandAction() {
        return commandAction;
    }

    public void setParameters(String param) {
        parameters = param;
    }

    public String getParameters() {
        return parameters;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getEnable() {
        return enable;
    }


    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTip() {
        return tip;
    }


    /**
     * Some printed labels (command_type, command_action, isEnable, remarts) differ from the field
     * names, so log searches must use these labels.
     */
    @Override
    public String toString() {
        return "Command{" +
                "commandId=" + commandId +
                ", commandNameRes='" + commandNameRes + '\'' +
                ", command_type='" + commandType + '\'' +
                ", command_action='" + commandAction + '\'' +
                ", parameters='" + parameters + '\'' +
                ", isEnable=" + enable +
                ", remarts='" + remarks + '\'' +
                ", tip='" + tip + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this
     * value reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, and each field is written unconditionally. The order here must stay
     * in step with Command(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commandId);
        dest.writeString(commandNameRes);
        dest.writeString(commandType);
        dest.writeString(commandAction);
        dest.writeString(parameters);
        dest.writeInt(enable);
        dest.writeString(remarks);
        dest.writeString(tip);
    }


}
