/*
 * Converts map-marker data between CarInfo and MarkerDataEntity, for a single object, a list, or a
 * key-sorted map. toMarkerData copies each field through its getter and setter. The other three
 * methods serialize the input to JSON with Gson and parse it back as the other type, so fields are
 * paired by their serialized names rather than by code. These three return null when parsing
 * throws; the stack trace is printed and the exception is not passed on.
 */
package com.calrolix.yongyi.entity;

import android.text.TextUtils;

import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.example.ZhongxingLib.entity.CarInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.TreeMap;

public class MarkerDataConverter {

    /**
     * carInfo must be non-null, since its getters are called right away; a new MarkerDataEntity is
     * built on every call.
     */
    public static  MarkerDataEntity toMarkerData(CarInfo carInfo){
        MarkerDataEntity markerDataEntity = new MarkerDataEntity();
        markerDataEntity.setMotionDescription(carInfo.getMotionDescription());
        markerDataEntity.setStatenumber(carInfo.getStatenumber());
        markerDataEntity.setStatus(carInfo.getStatus());
        markerDataEntity.setAddr(carInfo.getAddr());
        markerDataEntity.setDatetime(carInfo.getDatetime());
        markerDataEntity.setElectric(carInfo.getElectric());
        markerDataEntity.setExpire_date(carInfo.getExpire_date());
        markerDataEntity.setExpire(carInfo.isExpire());
        markerDataEntity.setEnable(carInfo.isEnable());
        markerDataEntity.setGroup_id(carInfo.getGroup_id());
        markerDataEntity.setServer_time(carInfo.getServer_time());
        markerDataEntity.setHangxiang(carInfo.getHangxiang());
        markerDataEntity.setHeart_time(carInfo.getHeart_time());
        markerDataEntity.setIconType(carInfo.getIconType());
        markerDataEntity.setLat(carInfo.getLat());
        markerDataEntity.setLng(carInfo.getLng());
        markerDataEntity.setLeft(carInfo.getLeft());
        // The motion state goes through String.valueOf because MarkerDataEntity takes it as text.
        markerDataEntity.setMotionState(String.valueOf(carInfo.getMotionState()));
        markerDataEntity.setProduct_type(carInfo.getProduct_type());
        markerDataEntity.setSale_type(carInfo.getSale_type());
        markerDataEntity.setSetSignalType(carInfo.getSetSignalType());
        markerDataEntity.setUser_name(carInfo.getUser_name());
        markerDataEntity.setUser_id(carInfo.getUser_id());
        markerDataEntity.setSu(carInfo.getSu());
        markerDataEntity.setSys_time(carInfo.getSys_time());
        markerDataEntity.setStatusStr(carInfo.getStatusStr());
        markerDataEntity.setSim_id(carInfo.getSim_id());
        markerDataEntity.setMore(carInfo.isMore());
        markerDataEntity.setDescribe(carInfo.getDescribe());
        return markerDataEntity;
    }

    /**
     * A JSON field with no matching CarInfo field is dropped, and a CarInfo field with no match
     * keeps its default; a null input becomes the JSON text null, which parses back to null.
     */
    public static CarInfo toCarInfo(MarkerDataEntity markerDataEntity){
        CarInfo carInfo=null;
        Gson gson = new Gson();
        String jsonStr = gson.toJson(markerDataEntity);
        if (!TextUtils.isEmpty(jsonStr)){
            try {
                // The anonymous TypeToken subclass keeps the generic target type at runtime so
                // Gson knows what to build.
                carInfo = gson.fromJson(jsonStr, new TypeToken<CarInfo>() {
                }.getType());
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return carInfo;
    }

    /**
     * List order and length carry over; each element is rebuilt from its JSON object as a
     * MarkerDataEntity.
     */
    public static List<MarkerDataEntity> toMarkerDataList(List<CarInfo> list){
        Gson gson = new Gson();
        List<MarkerDataEntity> markerDataEntities=null;
        String jsonStr = gson.toJson(list);
        if (!TextUtils.isEmpty(jsonStr)){
            try {
                // Without the List<MarkerDataEntity> token, Gson would build generic maps instead
                // of MarkerDataEntity elements.
                markerDataEntities = gson.fromJson(jsonStr, new TypeToken<List<MarkerDataEntity>>() {
                }.getType());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return markerDataEntities;
    }

    /**
     * carInfoTreeMap must be non-null because its toString is logged first; keys stay as they are
     * and the result is again a TreeMap ordered by its String keys.
     */
    public static TreeMap<String,MarkerDataEntity> toMarkerDataMap(TreeMap<String,CarInfo> carInfoTreeMap){
        TreeMap<String,MarkerDataEntity> markerDataEntities = null;
        Gson gson = new Gson();
        LogUtils.d("initData",carInfoTreeMap.toString());
        String jsonStr = gson.toJson(carInfoTreeMap);
        LogUtils.d("jsonStr",jsonStr);
        if (!TextUtils.isEmpty(jsonStr)){
            try {
                markerDataEntities = gson.fromJson(jsonStr, new TypeToken<TreeMap<String,MarkerDataEntity>>() {
                }.getType());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return markerDataEntities;
    }



}
