/*
 * Bundles one device model's map settings as public mutable fields that callers read and write
 * directly, with no accessors and no checks on values. Every int starts at 0, which for the
 * feature fields means the feature is absent, so a fresh instance has all such features off; the
 * four booleans start false and the three strings start empty. Some on/off settings are ints and
 * others are booleans, so check a field's type before testing it as a flag. Being Serializable, an
 * instance can be passed whole through Java serialization.
 */
package com.calrolix.ffb.basemapdesn.entity;

import java.io.Serializable;

/**
 * 地图用的配置参数
 */
public class BMUserTypeConfig implements Serializable {
    /**
     * Starts as an empty string rather than null, as do type and mactypeId, so calling String
     * methods on these fields of a fresh instance does not throw unless a caller later assigns
     * null to them.
     */
    public String name = "";
    /**
     * 当前车型重量数组
     */
    public int weightNumber = 0;
    /**
     * 当前车型里程数组
     */
    public int milNumber = 0;
    /**
     * 当前车型经纬度数组
     */
    public int latlngNumber = 0;
    /**
     * 当前车型汽油数组
     */
    public int oilNumber = 0;
    /**
     * 当前车型温度数组
     */
    public int tempcNumber = 0;
    /**
     * 当前车型GPS颗数数组
     */
    public int gpscountNumber = 0;
    /**
     * 当前车型主电压数组
     */
    public int powerVNumber = 0;
    /**
     * 当前车型电瓶电压数组
     */
    public int betteryVNumber = 0;
    /**
     * 当前车型基站数组
     */
    public int gsmlevelNumber = 0;
    /**
     * //当前车型是否有门 0 没有
     */
    public int door = 0;
    /**
     * /当前车型是否有ACC 0 没有
     */
    public int acc = 0;
    /**
     * //当前车型是否有SIM 0 没有
     */
    public int sim = 0;
    /**
     * //当前车型是否有防劫 0 没有
     */
    public int guard = 0;
    /**
     * //当前车型是否有电子锁 0 没有
     */
    public int oilElec = 0;
    /**
     * //当前车型是否有充电 0 没有
     */
    public int charger = 0;
    /**
     * //当前车型是否有正反转 0 没有
     */
    public int Clockwise = 0;
    /**
     * //当前车型是否有货到 0 没有
     */
    public int vehicle = 0;
    /**
     * 当前车型锁车次数最大显示个数
     */
    public int lockcnt = 0;

    /**
     * 当前车型是否有照片	0 没有
     */
    public int Photo = 0;
    /**
     * 当前车型是否有视频	0 没有
     */
    public int Video = 0;
    /**
     * 当前车型是否有发送命令	0 没有
     */
    public int cmd = 0;
    /**
     * //当前车型mac型号
     */
    public int mactype = 0;
    /**
     * //当前车型类型
     */
    public String type = "";
    /**
     * //当前车型时区
     */
    public int timeZone = 0;
    /**
     * //当前车型高度
     */
    public int heightNumber = 0;
    /**
     * 是否是OBD设备 0 不是
     */
    public int isOBDDevice = 0;
    /**
     * //当前车型是否有冲程 0 没有
     */
    public int stroke = 0;
    /**
     * //当前车型费用
     */
    public int money = 0;
    /**
     * //信号选择 0 卫星 1 基站 2 定位|(GPS =卫星 基站)
     */
    public int SignalType = 0;
    /**
     * 设备对应的mactypeId;
     */
    public String mactypeId = "";
    /**
     * 是否展示Wifi数据
     */
    public boolean SaveWifiData = false;
    /**
     * 是否展示Lbs数据
     */
    public boolean SaveLbsData = false;
    /**
     * 是否需要手机过滤
     */
    public boolean CanFilter = false;
    /**
     * 是否过滤解释LBS数据
     */
    public int CanExplainLBS = 0;
    /**
     * 是否展示租赁
     */
    public boolean Rental = false;
    /**
     * 是否展示停车保存历史状态
     */
    public int CanSaveHisState = 0;
    /**
     * 同一品牌的不同型号
     */
    public int MactypeSecond = 0;
    /**
     * 设备默认展示的图片类型
     */
    public int MactypeDefaultPic = 0;
    /**
     * 是否支持血压
     */
    public int Pressure = 0;

    /**
     * Builds a one-line dump for logging, with string fields wrapped in single quotes and numbers
     * and booleans printed bare; a fresh instance gives text that begins BMUserTypeConfig{name='',
     * weightNumber=0 and ends with Pressure=0}.
     */
    @Override
    public String toString() {
        // The chain lists every field in declaration order, so a field added to the class shows up
        // in this text only if it is also appended here.
        return "BMUserTypeConfig{" +
                "name='" + name + '\'' +
                ", weightNumber=" + weightNumber +
                ", milNumber=" + milNumber +
                ", latlngNumber=" + latlngNumber +
                ", oilNumber=" + oilNumber +
                ", tempcNumber=" + tempcNumber +
                ", gpscountNumber=" + gpscountNumber +
                ", powerVNumber=" + powerVNumber +
                ", betteryVNumber=" + betteryVNumber +
                ", gsmlevelNumber=" + gsmlevelNumber +
                ", door=" + door +
                ", acc=" + acc +
                ", sim=" + sim +
                ", guard=" + guard +
                ", oilElec=" + oilElec +
                ", charger=" + charger +
                ", Clockwise=" + Clockwise +
                ", vehicle=" + vehicle +
                ", lockcnt=" + lockcnt +
                ", Photo=" + Photo +
                ", Video=" + Video +
                ", cmd=" + cmd +
                ", mactype=" + mactype +
                ", type='" + type + '\'' +
                ", timeZone=" + timeZone +
                ", heightNumber=" + heightNumber +
                ", isOBDDevice=" + isOBDDevice +
                ", stroke=" + stroke +
                ", money=" + money +
                ", SignalType=" + SignalType +
                ", mactypeId='" + mactypeId + '\'' +
                ", SaveWifiData=" + SaveWifiData +
                ", SaveLbsData=" + SaveLbsData +
                ", CanFilter=" + CanFilter +
                ", CanExplainLBS=" + CanExplainLBS +
                ", Rental=" + Rental +
                ", CanSaveHisState=" + CanSaveHisState +
                ", MactypeSecond=" + MactypeSecond +
                ", MactypeDefaultPic=" + MactypeDefaultPic +
                ", Pressure=" + Pressure +
                '}';
    }
}
