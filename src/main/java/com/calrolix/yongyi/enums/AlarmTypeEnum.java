/*
 * Table of alarm types, each pairing a numeric code and its decimal string (dec) with a title
 * string id, a notification string id, an enable flag and a remark. The static lookups scan every
 * constant in declaration order and match on dec, returning -1 or "-1" when nothing matches.
 * Setters change the single shared constant, so a change shows up in every later lookup.
 */
package com.calrolix.yongyi.enums;

import com.calrolix.yongyi.R;

import java.util.ArrayList;
import java.util.List;

public enum AlarmTypeEnum {
    /**
     * In every constant dec is the decimal text of the second argument, for example 5 and "5";
     * codes run 1 to 41, then jump to 48.
     */
    SOS(R.string.str_sos,1,"1","0","SOS",R.string.str_sos),
    FANGDAO(R.string.str_anti_theft,2,"2","0","防盗",R.string.str_anti_theft),
    CHUJIE(R.string.str_out_of_bounds,3,"3","0","出界",R.string.str_out_of_bounds),
    RUJIE(R.string.str_inbound,4,"4","0","入界",R.string.str_inbound),
    /**
     * Each of the seven constants flagged "1" (codes 5, 6, 8, 9, 10, 21, 26) has a notification
     * string id that differs from its title id; constants flagged "0" reuse the title id.
     */
    DUANDIAN(R.string.ty_duandian,5,"5","1","断电",R.string.ty_duandian1),
    GAOSU(R.string.ty_gaosu,6,"6","1","高速",R.string.ty_gaosu1),
    DISU(R.string.str_low_speed,7,"7","0","低速",R.string.str_low_speed),
    DIDIAN(R.string.ty_didian,8,"8","1","低电",R.string.ty_didian1),
    ZHENDONG(R.string.ty_zhendong,9,"9","1","震动",R.string.ty_zhendong1),
    YIDONG(R.string.ty_yidong,10,"10","1","移动",R.string.ty_yidong1),
    FUWEI(R.string.str_reset,11,"11","0","复位",R.string.str_reset),
    RUMANGQU(R.string.str_into_the_blind_area,12,"12","0","入盲区",R.string.str_into_the_blind_area),
    CHUMANGQU(R.string.str_out_of_blind_area,13,"13","0","出盲区",R.string.str_out_of_blind_area),
    KAICHEMEN(R.string.str_open_door,14,"14","0","开车门",R.string.str_open_door),
    GUANCHEMEN(R.string.str_close_door,15,"15","0","关车门",R.string.str_close_door),
    ACCKAI(R.string.str_acc_open,16,"16","0","Acc开",R.string.str_acc_open),
    PENGZHUANG(R.string.str_collision,17,"17","0","碰撞",R.string.str_collision),
    FANGUN(R.string.str_roll,18,"18","0","翻滚",R.string.str_roll),
    GEO(R.string.str_geo_x,19,"19","0","GEO(X)",R.string.str_geo_x),
    DAISU(R.string.str_idling,20,"20","0","怠速",R.string.str_idling),
    PIJIA(R.string.ty_pijia,21,"21","1","疲驾",R.string.ty_pijia1),
    WANGGUAN(R.string.str_gateway_x,22,"22","0","网关(X)",R.string.str_gateway_x),
    TUOCHE(R.string.str_trailer_x,23,"23","0","拖车(X)",R.string.str_trailer_x),
    CHAOTING(R.string.str_stop_over,24,"24","0","超停",R.string.str_stop_over),
    JIUYUAN(R.string.str_4s_rescue,25,"25","0","4s救援",R.string.str_4s_rescue),
    OBDGUZHANG(R.string.ty_obdguzhang,26,"26","1","OBD故障",R.string.ty_obdguzhang1),
    YOULIANGBAOJING(R.string.str_oil_level,27,"27","0","油量报警",R.string.str_oil_level),
    CHEKUANGYICHANG(R.string.str_abnormal_condition,28,"28","0","车况异常",R.string.str_abnormal_condition),
    GAOYA(R.string.str_high_pressure,29,"29","0","高压",R.string.str_high_pressure),
    OBDYANCHONGGUZHANG(R.string.str_obd_serious_fault,30,"30","0","OBD严重故障",R.string.str_obd_serious_fault),
    TUOGUANBAOJING(R.string.str_get_rid_of_control,31,"31","0","脱管报警",R.string.str_get_rid_of_control),
    LANYABAOJING(R.string.str_bluetooth,32,"32","0","蓝牙模块报警",R.string.str_bluetooth),
    GPSXINHAOGANYAOBAOJING(R.string.str_gps_signal_interference,33,"33","0","GPS信号干扰报警",R.string.str_gps_signal_interference),
    GSMXINHAOGANYAOBINGJING(R.string.str_gsm_signal_interference,34,"34","0","GSM信号干扰报警",R.string.str_gsm_signal_interference),
    GUANGDIANBAOJING(R.string.str_photoelectricity,35,"35","0","光电报警",R.string.str_photoelectricity),
    YIZHANGBAOJING(R.string.str_abnormal,36,"36","0","异常报警",R.string.str_abnormal),
    LIXIANBAOJING(R.string.str_off_line_alarm,37,"37","0","离线报警",R.string.str_off_line_alarm),
    CHAIXIEBAOJING(R.string.str_removing,38,"38","0","拆卸报警",R.string.str_removing),
    TINGCHEBAOJING(R.string.str_parking,39,"39","0","停车报警",R.string.str_parking),
    GANRAOBAOJING(R.string.str_interfere,40,"40","0","干扰报警",R.string.str_interfere),
    FEIFAQIDONGBAOJING(R.string.str_illegal_start,41,"41","0","非法启动报警",R.string.str_illegal_start),
    CHABABAOJING(R.string.str_plug,48,"48","0","插拔报警",R.string.str_plug);

    private int resourse;
    private String dec;
    private int desn_hex;
    private String isEnable;
    private String remarts;
    private int notifyContent;

    /**
     * The arguments come in the order resourse, desn_hex, dec, isEnable, remarts, notifyContent,
     * which is not the order the fields are declared in.
     */
    AlarmTypeEnum(int resourse,int desn_hex, String dec,String isEnable,String remarts, int notifyContent ) {
        this.resourse = resourse;
        this.dec = dec;
        this.desn_hex = desn_hex;
        this.isEnable = isEnable;
        this.remarts = remarts;
        this.notifyContent = notifyContent;
    }

    public String getDec() {
        return dec;
    }

    public int getDesn_hex() {
        return desn_hex;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public int getNotifyContent() {
        return notifyContent;
    }

    public String getRemarts() {
        return remarts;
    }

    public int getResourse() {
        return resourse;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public void setDesn_hex(int desn_hex) {
        this.desn_hex = desn_hex;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setNotifyContent(int notifyContent) {
        this.notifyContent = notifyContent;
    }

    public void setRemarts(String remarts) {
        this.remarts = remarts;
    }

    public void setResourse(int resourse) {
        this.resourse = resourse;
    }

    /**
     * Returns the title string id for a dec; for example, "5" yields R.string.ty_duandian. A null
     * or unknown dec yields -1.
     */
    public static int getName(String dec) {
        for (AlarmTypeEnum e : AlarmTypeEnum.values()) {
            if (e.getDec().equals(dec)) {
                return e.getResourse();
            }
        }
        return -1;//err
    }


    /**
     * Same scan as getName but returns the notification id, so "5" yields R.string.ty_duandian1,
     * and the result is -1 on no match.
     */
    public static int getContent(String dec) {
        for (AlarmTypeEnum e : AlarmTypeEnum.values()) {
            if (e.getDec().equals(dec)) {
                return e.getNotifyContent();
            }
        }
        return -1;//err
    }


    /**
     * This static lookup overloads the instance getter of the same name; it returns the text "-1"
     * rather than null when no dec matches.
     */
    public static String getRemarts(String dec) {
        for (AlarmTypeEnum e : AlarmTypeEnum.values()) {
            if (e.getDec().equals(dec)) {
                return e.getRemarts();
            }
        }
        return "-1";//err
    }


    /**
     * Collects the dec of every constant whose flag equals "1", in declaration order, which gives
     * {"5","6","8","9","10","21","26"} unless setIsEnable has changed a flag.
     */
    public static String[] getEnable(){
        List<String> list = new ArrayList<>();
        for (AlarmTypeEnum e : AlarmTypeEnum.values()) {
            if (e.getIsEnable().equals("1")) {
                list.add(e.dec);
            }
        }
        return list.toArray(new String[list.size()]);
    }
}
