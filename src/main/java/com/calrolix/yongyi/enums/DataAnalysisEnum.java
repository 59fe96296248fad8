/*
 * Six data-analysis statistics entries, each holding an icon drawable id, a text string id, a code
 * from 1 to 6, an enabled flag and a remark. Every constant is enabled, and setters change the
 * shared constant for all users. The constant names are shared with SettingTypeEnum; the text id
 * and remark argument say which statistic each entry is.
 */
package com.calrolix.yongyi.enums;

import com.calrolix.yongyi.R;

public enum DataAnalysisEnum {

    /**
     * The arguments are ic, resourse, dec, isEnable, remarts; isEnable is 1 in all six.
     */
    REFRESHTIME(R.drawable.ic_refreshime, R.string.str_mile_total, 1, 1,  "里程统计"),
    JIBENXINXI(R.drawable.btn_sel_user, R.string.str_offline_total, 2, 1,"离线统计"),
    XIUGAIMIMA(R.drawable.setting2, R.string.str_stick_total, 3, 1, "停留统计"),
    TISHIYINSHEZHI(R.drawable.setting5,R.string.str_poweroff_alarm_total,  4, 1,"断电报警统计"),
    QIEHUANYONGHU(R.drawable.setting6, R.string.str_fall_off_alarm_total, 5, 1,"脱落报警统计"),
    BAOJINGXINXIZHEZHI(R.drawable.setting3,R.string.str_defence_alarm_total, 6, 1,"围栏报警统计");


    private int ic;//图片id
    private int resourse;//文字id
    private int dec;//int 值
    private String  remarts;//标记
    private int isEnable;//是否启用

    /**
     * isEnable comes before remarts here, the reverse of the field order.
     */
    DataAnalysisEnum(int ic, int resourse, int dec,  int isEnable, String remarts ) {
        this.ic = ic;
        this.resourse = resourse;
        this.dec = dec;
        this.isEnable = isEnable;
        this.remarts = remarts;
    }

    public int getDec() {
        return dec;
    }

    public int getIc() {
        return ic;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public String getRemarts() {
        return remarts;
    }

    public int getResourse() {
        return resourse;
    }

    public void setDec(int dec) {
        this.dec = dec;
    }

    public void setIc(int ic) {
        this.ic = ic;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public void setRemarts(String remarts) {
        this.remarts = remarts;
    }

    public void setResourse(int resourse) {
        this.resourse = resourse;
    }
}
