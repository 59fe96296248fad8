/*
 * Plain serializable record of one alarm entry: an identifier, a time string, a device id, a
 * coordinate pair, a name, an interval, contact details, an address and a plate number. Each field
 * is read and written only through its own accessor, with no validation or conversion.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

public class AlarmByCustidAndClassify implements Serializable{
	/**
	 * Strings stay null and the two doubles stay 0.0 until their setters run, so a reader cannot
	 * tell an unset coordinate from a real 0.0.
	 */
	private String Id;
	private String Ptime;
	private String Macid;
	private double Lon;//经度
	private double Lat;//纬度
	private String FullName;
	/**
	 * IntervalTime is held as text, so no arithmetic or range check is applied to it here.
	 */
	private String IntervalTime;
	private String linkName;
	private String linkTel;
	private String addr;
	private String platenumber;//车牌号

	public String getAddr() {
		return addr;
	}

	public String getFullName() {
		return FullName;
	}

	public String getId() {
		return Id;
	}

	public String getIntervalTime() {
		return IntervalTime;
	}

	public double getLat() {
		return Lat;
	}

	public String getLinkName() {
		return linkName;
	}

	public String getLinkTel() {
		return linkTel;
	}

	public double getLon() {
		return Lon;
	}

	public String getMacid() {
		return Macid;
	}

	public String getPlatenumber() {
		return platenumber;
	}

	public String getPtime() {
		return Ptime;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setIntervalTime(String intervalTime) {
		IntervalTime = intervalTime;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public void setLinkTel(String linkTel) {
		this.linkTel = linkTel;
	}

	public void setLon(double lon) {
		Lon = lon;
	}

	public void setMacid(String macid) {
		Macid = macid;
	}

	public void setPlatenumber(String platenumber) {
		this.platenumber = platenumber;
	}

	public void setPtime(String ptime) {
		Ptime = ptime;
	}

	/**
	 * String fields are printed inside quotes and the coordinates bare; an unset string prints as
	 * 'null' in quotes, for example Id='null'.
	 */
	@Override
	public String toString() {
		return "AlarmByCustidAndClassify{" +
				"Id='" + Id + '\'' +
				", Ptime='" + Ptime + '\'' +
				", Macid='" + Macid + '\'' +
				", Lon=" + Lon +
				", Lat=" + Lat +
				", FullName='" + FullName + '\'' +
				", IntervalTime='" + IntervalTime + '\'' +
				", linkName='" + linkName + '\'' +
				", linkTel='" + linkTel + '\'' +
				", addr='" + addr + '\'' +
				", platenumber='" + platenumber + '\'' +
				'}';
	}
}
