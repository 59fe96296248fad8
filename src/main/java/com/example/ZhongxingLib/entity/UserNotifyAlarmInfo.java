/*
 * Carries a user's alarm-notification settings, all as text except the accepted-warning list, set
 * together by the constructor and then left as public mutable fields.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;
import java.util.List;

public class UserNotifyAlarmInfo implements Serializable {


    public String Balance;
    public String TelephoneNumber;
    public String IsOpen;
    public String IsLowerOpen;
    public List<String> AcceptWarns;


    public UserNotifyAlarmInfo(String balance, String telephoneNumber, String isOpen, String isLowerOpen, List<String> acceptWarns) {
        Balance = balance;
        TelephoneNumber = telephoneNumber;
        IsOpen = isOpen;
        IsLowerOpen = isLowerOpen;
        // The caller's list is kept by reference, not copied, so later changes to it show through
        // this object.
        AcceptWarns = acceptWarns;
    }

    @Override
    public String toString() {
        return "UserNotifyAlarmInfo{" +
                "Balance='" + Balance + '\'' +
                ", TelephoneNumber='" + TelephoneNumber + '\'' +
                ", IsOpen='" + IsOpen + '\'' +
                ", IsLowerOpen='" + IsLowerOpen + '\'' +
                ", AcceptWarns=" + AcceptWarns +
                '}';
    }
}
