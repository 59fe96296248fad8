/*
 * Settings-menu entries, each holding an icon id (drawable or mipmap), a title string id, a
 * numeric code, an enabled flag of 0 or 1 and a remark. The codes are the numbers 0 to 14, each
 * used once, but they are not in declaration order, so values() order differs from code order.
 * Nine constants have isEnable 1 and six have 0. Setters change the single shared constant, so
 * changes reach every caller.
 */
package com.calrolix.yongyi.enums;

import com.calrolix.yongyi.R;

public enum SettingTypeEnum {

    /**
     * FINANCE has code 12 and is disabled (0); MYWALLET, declared next, takes the highest code,
     * 13.
     */
    FINANCE(R.drawable.card, R.string.str_finance_service, 12, 0, "\u02e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"),
    MYWALLET(R.mipmap.ic_wallet, R.string.str_my_wallet, 13, 1, "我的钱包"),
    PROVIDER(R.drawable.btn_sel_user, R.string.str_service_provider_infor, 10, 1, "\u02e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"),
    REFRESHTIME(R.drawable.ic_refreshime, R.string.str_refresh_time_setting, 9, 1, "\u02e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"),
    /**
     * The code 0 entry is disabled, like TISHIYINSHEZHI, QIEHUANYONGHU, YAOYIYAO and MAPSOURCE
     * below it.
     */
    JIBENXINXI(R.drawable.btn_sel_user, R.string.main_jibenxinxi, 0, 0, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2"),
    XIUGAIMIMA(R.drawable.setting2, R.string.main_xiugaimima, 1, 1, "\ufffd\u07b8\ufffd\ufffd\ufffd\ufffd\ufffd"),
    TISHIYINSHEZHI(R.drawable.setting5, R.string.main_tishiy, 5, 0, "\ufffd\ufffd\u02be\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"),
    QIEHUANYONGHU(R.drawable.setting6, R.string.main_qiehuanyonghu, 2, 0, "\ufffd\u043b\ufffd\ufffd\u00fb\ufffd"),
    BAOJINGXINXIZHEZHI(R.drawable.setting3, R.string.gonnengshezhi, 3, 1, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd"),
    /**
     * NOTIFICATION reuses the setting5 icon from TISHIYINSHEZHI but has its own title string and
     * code 14.
     */
    NOTIFICATION(R.drawable.setting5, R.string.main_tongzhishezhi_authority, 14, 1, "\ufffd\u02f3\ufffd\ufffd\ufffd\u00bc"),
    YIJIANFENXIANG(R.drawable.setting4, R.string.main_yijianfenx, 4, 1, "\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"),
    YAOYIYAO(R.drawable.on, R.string.str_yaoyiyao, 6, 0, "\u04a1\u04bb\u04a1"),
    GUANYUWOMEN(R.drawable.about, R.string.about, 7, 1, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"),
    MAPSOURCE(R.drawable.im_map_switch, R.string.map_source, 11, 0, "地图来源"),
    TUICHUDENGLU(R.drawable.setting7, R.string.main_tuichudenglu, 8, 1, "\ufffd\u02f3\ufffd\ufffd\ufffd\u00bc");


    private int ic;//图片id
    private int resourse;//文字id
    private int dec;//int 值
    private String remarts;//标记
    private int isEnable;//是否启用

    /**
     * The arguments are ic, resourse, dec, isEnable, remarts, the same layout as DataAnalysisEnum,
     * so the two enums line up field for field with SettingType.
     */
    SettingTypeEnum(int ic, int resourse, int dec, int isEnable, String remarts) {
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
