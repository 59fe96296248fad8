/*
 * Holds the parsed reply of a device list request. Gson fills key, records and groups from the
 * JSON names given in their @SerializedName annotations. carInfos, moreCarToMap, treeMapCarInfo
 * and carInfoHashMap carry no annotation and are reached through their setters. Each accessor
 * reads or replaces exactly one field, so the class keeps no link between the raw records and the
 * CarInfo collections; whoever fills those collections must keep them consistent. The nested
 * Groups and Key types hold two other parts of the same reply, and the whole object graph is
 * Serializable.
 */
package com.example.ZhongxingLib.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 用户名取车列表返回的信息列表
 */

public class DeviceListByCustomId implements Serializable {
    /**
     * Bound to the JSON key "key" and left null when the reply has no such key, so callers of
     * getKey must handle null.
     */
    @SerializedName("key")
    private Key key;
    /**
     * Each inner list is one row of strings. The declared nesting is checked only by the compiler,
     * because the raw-typed getRecords and setRecords below let any List through.
     */
    @SerializedName("records")
    private List<List<String>> records;
    /**
     * Null rather than empty when the reply omits "groups"; an empty JSON array gives an empty
     * list instead.
     */
    @SerializedName("groups")
    private List<Groups> groups;
    /**
     * Not annotated. These two lists and the two maps below are independent fields, so setting one
     * never updates the others.
     */
    private List<CarInfo> carInfos;
    private List<CarInfo> moreCarToMap;
    /**
     * Iterates in ascending natural order of its String keys, so the key "10" comes before "9"
     * because '1' sorts before '9'.
     */
    private TreeMap<String, CarInfo> treeMapCarInfo;
    /**
     * Keyed by String like the TreeMap above, but with no defined iteration order. In both maps a
     * duplicate key keeps only the last CarInfo put in.
     */
    private HashMap<String, CarInfo> carInfoHashMap;

    /**
     * Returns the stored map itself, not a copy, so changes made through the result show up in
     * this object.
     */
    public HashMap<String, CarInfo> getCarInfoHashMap() {
        return carInfoHashMap;
    }

    public List<CarInfo> getCarInfos() {
        return carInfos;
    }

    public List<Groups> getGroups() {
        return groups;
    }

    public Key getKey() {
        return key;
    }

    /**
     * Returns the stored list reference, or null when setMoreCarToMap was never called.
     */
    public List<CarInfo> getMoreCarToMap() {
        return moreCarToMap;
    }

    /**
     * Declared with a raw List, so callers get unchecked access to the List<List<String>> field
     * and must cast each row themselves.
     */
    public List getRecords() {
        return records;
    }

    public TreeMap<String, CarInfo> getTreeMapCarInfo() {
        return treeMapCarInfo;
    }

    /**
     * Replaces the reference rather than merging entries. Passing null makes getCarInfoHashMap
     * return null.
     */
    public void setCarInfoHashMap(HashMap<String, CarInfo> carInfoHashMap) {
        this.carInfoHashMap = carInfoHashMap;
    }


    public void setCarInfos(List<CarInfo> carInfos) {
        this.carInfos = carInfos;
    }

    public void setGroups(List<Groups> groups) {
        this.groups = groups;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    public void setMoreCarToMap(List<CarInfo> moreCarToMap) {
        this.moreCarToMap = moreCarToMap;
    }

    /**
     * Accepts any List through the raw type and keeps the reference as given. A caller must pass a
     * list whose elements are String lists, or later reads that treat rows as List<String> fail
     * with ClassCastException.
     */
    public void setRecords(List records) {
        this.records = records;
    }

    /**
     * Replaces the whole sorted map; the previous entries are dropped, not merged.
     */
    public void setTreeMapCarInfo(TreeMap<String, CarInfo> treeMapCarInfo) {
        this.treeMapCarInfo = treeMapCarInfo;
    }


    /**
     * Concatenates every field and calls toString on the nested lists, maps, Key and Groups. Null
     * fields print as the text null, and a long records list makes the result equally long.
     */
    @Override
    public String toString() {
        return "DeviceListByCustomId{" +
                "key=" + key +
                ", records=" + records +
                ", groups=" + groups +
                ", carInfos=" + carInfos +
                ", moreCarToMap=" + moreCarToMap +
                ", treeMapCarInfo=" + treeMapCarInfo +
                ", carInfoHashMap=" + carInfoHashMap +
                '}';
    }

    /**
     * One entry of the "groups" array, bound by the JSON names "id" and "name"; either field is
     * null when its key is absent.
     */
    public static class Groups implements Serializable {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * Quotes name but not id, so an entry with both fields unset prints as id=null,
         * name='null'.
         */
        @Override
        public String toString() {
            return "Groups{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * The "key" object of the reply. Every field is an int, so Gson leaves 0 for any key missing
     * from the JSON and fails with JsonSyntaxException on a value that is not a whole number
     * within int range.
     */
    public static class Key implements Serializable {
        @SerializedName("sys_time")
        private int sys_time;
        /**
         * user_name is held as an int like every other field here, so a non-numeric text value in
         * the JSON fails parsing rather than being stored.
         */
        @SerializedName("user_name")
        private int user_name;
        @SerializedName("jingdu")
        private int jingdu;
        @SerializedName("weidu")
        private int weidu;
        @SerializedName("ljingdu")
        private int ljingdu;
        @SerializedName("lweidu")
        private int lweidu;
        @SerializedName("datetime")
        private int datetime;
        @SerializedName("heart_time")
        private int heart_time;
        @SerializedName("su")
        private int su;
        @SerializedName("status")
        private int status;
        @SerializedName("hangxiang")
        private int hangxiang;
        @SerializedName("sim_id")
        private int sim_id;
        @SerializedName("user_id")
        private int user_id;
        @SerializedName("sale_type")
        private int sale_type;
        @SerializedName("iconType")
        private int iconType;
        @SerializedName("server_time")
        private int server_time;
        @SerializedName("product_type")
        private int product_type;
        @SerializedName("expire_date")
        private int expire_date;
        @SerializedName("group_id")
        private int group_id;
        @SerializedName("statenumber")
        private int statenumber;
        @SerializedName("electric")
        private int electric;
        /**
         * describe is an int too; a text value for it in the JSON would make the whole parse fail.
         */
        @SerializedName("describe")
        private int describe;

        public int getDatetime() {
            return datetime;
        }

        public int getDescribe() {
            return describe;
        }

        public int getElectric() {
            return electric;
        }

        public int getExpire_date() {
            return expire_date;
        }

        public int getGroup_id() {
            return group_id;
        }

        public int getHangxiang() {
            return hangxiang;
        }

        public int getHeart_time() {
            return heart_time;
        }

        public int getIconType() {
            return iconType;
        }

        public int getJingdu() {
            return jingdu;
        }

        public int getLjingdu() {
            return ljingdu;
        }

        public int getLweidu() {
            return lweidu;
        }

        public int getProduct_type() {
            return product_type;
        }

        public int getSale_type() {
            return sale_type;
        }

        public int getServer_time() {
            return server_time;
        }

        public int getSim_id() {
            return sim_id;
        }

        public int getStatenumber() {
            return statenumber;
        }

        public int getStatus() {
            return status;
        }

        public int getSu() {
            return su;
        }

        public int getSys_time() {
            return sys_time;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getUser_name() {
            return user_name;
        }

        public int getWeidu() {
            return weidu;
        }

        public void setDatetime(int datetime) {
            this.datetime = datetime;
        }

        public void setDescribe(int describe) {
            this.describe = describe;
        }

        public void setElectric(int electric) {
            this.electric = electric;
        }

        public void setExpire_date(int expire_date) {
            this.expire_date = expire_date;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setHangxiang(int hangxiang) {
            this.hangxiang = hangxiang;
        }

        public void setHeart_time(int heart_time) {
            this.heart_time = heart_time;
        }

        public void setIconType(int iconType) {
            this.iconType = iconType;
        }

        public void setJingdu(int jingdu) {
            this.jingdu = jingdu;
        }

        public void setLjingdu(int ljingdu) {
            this.ljingdu = ljingdu;
        }

        public void setLweidu(int lweidu) {
            this.lweidu = lweidu;
        }

        public void setProduct_type(int product_type) {
            this.product_type = product_type;
        }

        public void setSale_type(int sale_type) {
            this.sale_type = sale_type;
        }

        public void setServer_time(int server_time) {
            this.server_time = server_time;
        }

        public void setSim_id(int sim_id) {
            this.sim_id = sim_id;
        }

        public void setStatenumber(int statenumber) {
            this.statenumber = statenumber;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSu(int su) {
            this.su = su;
        }

        public void setSys_time(int sys_time) {
            this.sys_time = sys_time;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(int user_name) {
            this.user_name = user_name;
        }

        public void setWeidu(int weidu) {
            this.weidu = weidu;
        }

        /**
         * Lists the fields in declaration order, each as a bare number; a field that was never set
         * prints 0.
         */
        @Override
        public String toString() {
            return "Key{" +
                    "sys_time=" + sys_time +
                    ", user_name=" + user_name +
                    ", jingdu=" + jingdu +
                    ", weidu=" + weidu +
                    ", ljingdu=" + ljingdu +
                    ", lweidu=" + lweidu +
                    ", datetime=" + datetime +
                    ", heart_time=" + heart_time +
                    ", su=" + su +
                    ", status=" + status +
                    ", hangxiang=" + hangxiang +
                    ", sim_id=" + sim_id +
                    ", user_id=" + user_id +
                    ", sale_type=" + sale_type +
                    ", iconType=" + iconType +
                    ", server_time=" + server_time +
                    ", product_type=" + product_type +
                    ", expire_date=" + expire_date +
                    ", group_id=" + group_id +
                    ", statenumber=" + statenumber +
                    ", electric=" + electric +
                    ", describe=" + describe +
                    '}';
        }

    }
}
