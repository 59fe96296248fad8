/*
 * Plain serializable holder for a sent command's description, parameter, result text and message,
 * all defaulting to empty strings, plus a numeric send time left at 0 until assigned.
 */
package com.example.Command.entity;

import java.io.Serializable;

public class   SendCmdRecord implements Serializable {
    public String Describe = "";
    public String Param = "";
    public String IsOK = "";
    public String Msg = "";
    public long SendTime; // 发送时间

    public SendCmdRecord() {
    }

    @Override
    public String toString() {
        return "SendCmdRecords{" +
                "Describe='" + Describe + '\'' +
                ", Param='" + Param + '\'' +
                ", IsOK='" + IsOK + '\'' +
                ", Msg='" + Msg + '\'' +
                ", SendTime=" + SendTime +
                '}';
    }
}
