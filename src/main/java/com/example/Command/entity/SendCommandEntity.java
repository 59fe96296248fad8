/*
 * Describes one command addressed to a device id, with its command name, parameter, password and
 * send time, all stored as strings. The constructor fills only these five. The command number,
 * status and the two message fields start as null or false and are filled later through their
 * setters. toString prints every field, including pwd.
 */
package com.example.Command.entity;

import java.io.Serializable;

public class SendCommandEntity implements Serializable {
    private String macid;
    private String cmd;
    private String param;
    private String pwd;
    /**
     * Stored as given; no time format is checked or parsed.
     */
    private String sendTime;
    private String CmdNo;
    /**
     * Defaults to false until setStatus is called.
     */
    private boolean Status;
    private String ReturnMsg;
    private String ResponseMsg;

    /**
     * Leaves CmdNo, ReturnMsg and ResponseMsg null and Status false.
     */
    public SendCommandEntity(String macid, String cmd, String param, String pwd, String sendTime) {
        this.macid = macid;
        this.cmd = cmd;
        this.param = param;
        this.pwd = pwd;
        this.sendTime = sendTime;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public String toString() {
        return "SendCommandEntity{" +
                "macid='" + macid + '\'' +
                ", cmd='" + cmd + '\'' +
                ", param='" + param + '\'' +
                ", pwd='" + pwd + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", CmdNo='" + CmdNo + '\'' +
                ", Status=" + Status +
                ", ReturnMsg='" + ReturnMsg + '\'' +
                ", ResponseMsg='" + ResponseMsg + '\'' +
                '}';
    }

    public String getCmdNo() {
        return CmdNo;
    }

    public void setCmdNo(String cmdNo) {
        CmdNo = cmdNo;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getReturnMsg() {
        return ReturnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        ReturnMsg = returnMsg;
    }

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        ResponseMsg = responseMsg;
    }
}
