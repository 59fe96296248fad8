/*
 * Holds everything for one device marker on the map: position, timestamps, identifiers, display
 * text and view flags, plus an optional ExpansionMarkerData. Fields are private and reached
 * through getters and setters that store and return values without checks. Strings start empty,
 * and of the five view flags isMore, isChoose and isShowAddr start true while isMyLoc and
 * isShowHeartTime start false. deepCopy clones the whole object graph through Java serialization,
 * which is why this class and ExpansionMarkerData both implement Serializable.
 */
package com.calrolix.ffb.basemapdesn.entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MarkerDataEntity implements Serializable{

    private long sys_time;//系统时间
    private String user_name = "";//名称
    /**
     * Latitude and longitude stay 0.0 unless set by the two-argument constructor or the setters,
     * so an entity built with no arguments sits at 0,0.
     */
    private double lat;//纬度
    private double lng;//经度
    private long datetime;//GPS数据绝对时间
    private long heart_time;//心跳时间
    private String su = "";//车速
    private String status = "";//状态
    private float hangxiang;
    private String sim_id = "";//SIM卡号
    private String user_id = "";//用户ID
    private String sale_type = "";//销售类型
    public String iconType = "";//图标类型
    private long server_time ;//数据库系统时间
    private String product_type = "";
    private String expire_date = "";//过期时间
    private String group_id = "";//所属组ID
    /**
     * Because the field name itself begins with set, its accessors are getSetSignalType and
     * setSetSignalType.
     */
    private String setSignalType="";//信号类型
    private String electric = "";//电量
    private String describe="";//描述
    private String statusStr = "";//状态描述
    private String addr = "";//地址

    /**
     * The fields keep the is prefix but their accessors drop it, for example isMore() and
     * setMore(), and the same pattern holds for isEnable and isExpire.
     */
    private boolean isMore = true;//查看更多
    private boolean isMyLoc = false;//我的位置
    private boolean isChoose = true;//是否选中
    private boolean isShowHeartTime = false;//是否展示心跳时间
    private boolean isShowAddr = true;//是否展示地址

    private String Statenumber = "";//静置时长
    private String motionState = "";//运动状态
    private String motionDescription = "";//运动状态描述
    /**
     * Unlike the view flags above, isEnable and isExpire have no initializer and start false.
     */
    private boolean isEnable;//按钮是否可编辑
    private boolean isExpire;//是否过期
    private String left = "";//左边部分的显示文字
    /**
     * Starts null; toString then prints expansionMarkerData=null, and serialization in deepCopy
     * carries the null over as is.
     */
    private ExpansionMarkerData expansionMarkerData;//扩展数据

    // 通过序列化深拷贝当前对象，失败时返回传入的对象
    public Object deepCopy(Object obj) {
        // The object is written into this in-memory buffer and read back from it, so the copy gets
        // its own ExpansionMarkerData and TreeMap instead of sharing them with this instance.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Serializes this instance, not the argument; obj is used only as the fallback result.
            oos.writeObject(MarkerDataEntity.this);

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            // Returns the rebuilt MarkerDataEntity typed as Object, so callers cast it back.
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a value in the expansion TreeMap that is not serializable
            // raising NotSerializableException, prints the stack trace and returns obj unchanged;
            // entity.deepCopy(entity) then gives back the same instance rather than a copy.
            return obj;
        }
    }


    /**
     * Leaves every field at its declared default, for filling through setters.
     */
    public MarkerDataEntity() {
    }


    /**
     * Sets only the position; for example, new MarkerDataEntity(22.5, 114.1) still has user_name
     * '' and isChoose true, and expansionMarkerData stays null.
     */
    public MarkerDataEntity(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }



    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * iconType is also public, so callers can read or write it directly; both that access and this
     * accessor touch the same field.
     */
    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public boolean isMyLoc() {
        return isMyLoc;
    }

    public void setMyLoc(boolean myLoc) {
        isMyLoc = myLoc;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }


    public long getSys_time() {
        return sys_time;
    }

    public void setSys_time(long sys_time) {
        this.sys_time = sys_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public long getHeart_time() {
        return heart_time;
    }

    public void setHeart_time(long heart_time) {
        this.heart_time = heart_time;
    }

    public String getSu() {
        return su;
    }

    public void setSu(String su) {
        this.su = su;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getHangxiang() {
        return hangxiang;
    }

    public void setHangxiang(float hangxiang) {
        this.hangxiang = hangxiang;
    }

    public String getSim_id() {
        return sim_id;
    }

    public void setSim_id(String sim_id) {
        this.sim_id = sim_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSale_type() {
        return sale_type;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }


    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }



    public String getSetSignalType() {
        return setSignalType;
    }

    public void setSetSignalType(String setSignalType) {
        this.setSignalType = setSignalType;
    }

    public boolean isShowHeartTime() {
        return isShowHeartTime;
    }

    public void setShowHeartTime(boolean showHeartTime) {
        isShowHeartTime = showHeartTime;
    }

    public boolean isShowAddr() {
        return isShowAddr;
    }

    public void setShowAddr(boolean showAddr) {
        isShowAddr = showAddr;
    }

    public String getStatenumber() {
        return Statenumber;
    }

    /**
     * The field name is capitalized, so the assignment needs no this qualifier even though the
     * parameter differs from the field only in case.
     */
    public void setStatenumber(String statenumber) {
        Statenumber = statenumber;
    }

    public String getMotionState() {
        return motionState;
    }

    public void setMotionState(String motionState) {
        this.motionState = motionState;
    }

    public String getMotionDescription() {
        return motionDescription;
    }

    public void setMotionDescription(String motionDescription) {
        this.motionDescription = motionDescription;
    }

    /**
     * Returns the live object, so changes made through it affect this entity; deepCopy is how to
     * get an independent one.
     */
    public ExpansionMarkerData getExpansionMarkerData() {
        return expansionMarkerData;
    }

    /**
     * Stores the reference as given, so the caller and this entity share one map afterwards; null
     * is accepted.
     */
    public void setExpansionMarkerData(ExpansionMarkerData expansionMarkerData) {
        this.expansionMarkerData = expansionMarkerData;
    }

    /**
     * Lists every field in declaration order, quoting strings and nesting ExpansionMarkerData's
     * own text, which prints the TreeMap entries; an entity built with no arguments ends with
     * expansionMarkerData=null}.
     */
    @Override
    public String toString() {
        return "MarkerDataEntity{" +
                "sys_time=" + sys_time +
                ", user_name='" + user_name + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", datetime=" + datetime +
                ", heart_time=" + heart_time +
                ", su='" + su + '\'' +
                ", status='" + status + '\'' +
                ", hangxiang=" + hangxiang +
                ", sim_id='" + sim_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", sale_type='" + sale_type + '\'' +
                ", iconType='" + iconType + '\'' +
                ", server_time=" + server_time +
                ", product_type='" + product_type + '\'' +
                ", expire_date='" + expire_date + '\'' +
                ", group_id='" + group_id + '\'' +
                ", setSignalType='" + setSignalType + '\'' +
                ", electric='" + electric + '\'' +
                ", describe='" + describe + '\'' +
                ", statusStr='" + statusStr + '\'' +
                ", addr='" + addr + '\'' +
                ", isMore=" + isMore +
                ", isMyLoc=" + isMyLoc +
                ", isChoose=" + isChoose +
                ", isShowHeartTime=" + isShowHeartTime +
                ", isShowAddr=" + isShowAddr +
                ", Statenumber='" + Statenumber + '\'' +
                ", motionState='" + motionState + '\'' +
                ", motionDescription='" + motionDescription + '\'' +
                ", isEnable=" + isEnable +
                ", isExpire=" + isExpire +
                ", left='" + left + '\'' +
                ", expansionMarkerData=" + expansionMarkerData +
                '}';
    }
}
