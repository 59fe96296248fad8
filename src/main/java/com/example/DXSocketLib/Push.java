/*
 * Holds the server name, user name and password for a push account as one Serializable value.
 * ServiceHelper.savePushId reads the three getters to build the cached push id string.
 */
package com.example.DXSocketLib;

import java.io.Serializable;

public class Push implements Serializable {
    private String serverName;
    private String userName;
    private String pwd;
    /**
     * Stores the arguments without checks. A null argument is later formatted by savePushId as the
     * text "null".
     */
    public  Push (String serverName, String userName, String pwd){
        this.serverName=serverName;
        this.userName=userName;
        this.pwd=pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }


    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    @Override
    public String toString() {
        return "Push{" +
                "serverName='" + serverName + '\'' +
                ", userName='" + userName + '\'' +
                ", pwd='" + pwd + '\'' +
                '}';
    }
}
