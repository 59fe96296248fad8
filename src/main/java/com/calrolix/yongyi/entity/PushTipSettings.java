/*
 * Serializable push-notification setting whose fields are all strings except the isChecked flag;
 * toString lists every string field.
 */
package com.calrolix.yongyi.entity;

import java.io.Serializable;

public class PushTipSettings implements Serializable {

    public String pushTipSettingId;//设置id ,类型,唯一
    public String imgResKey;//控件名称,或资源ID名
    public String explain;//说明
    public String cie_value;//cei值
    public String pushType;//设置主键
    public String isUse;//是否启用 1：启用  0：不启用
    public String isOBD;//是否OBD设备 1：是  0：否
    public String getSwitch;
    public String setSwitch;
    /**
     * The only non-string field, read and written through isChecked and setChecked, and left out
     * of toString.
     */
    public boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "PushTipSettings{" +
                "pushTipSettingId='" + pushTipSettingId + '\'' +
                ", imgResKey='" + imgResKey + '\'' +
                ", explain='" + explain + '\'' +
                ", cie_value='" + cie_value + '\'' +
                ", pushType='" + pushType + '\'' +
                ", isUse='" + isUse + '\'' +
                ", isOBD='" + isOBD + '\'' +
                ", getSwitch='" + getSwitch + '\'' +
                ", setSwitch='" + setSwitch + '\'' +
                '}';
    }
}
