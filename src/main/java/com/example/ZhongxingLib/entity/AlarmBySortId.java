/*
 * Serializable record of one alarm: device, position, an integer alarm class with two text forms
 * of it, speed, direction, two time strings, a visited marker and a note. Every field has a plain
 * getter and setter with no checks. Callers therefore keep the numeric Classify and the text
 * classifyType and ClassifyDescribe consistent themselves.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

public class AlarmBySortId implements Serializable{
	private String Id;
	private String Fullname;
	private String Macid;// 设备号
	private double Lat;// 纬度
	private double Lon;// 经度
	/**
	 * Being an int, Classify reads 0 when never set, so an unset alarm class looks the same as
	 * class 0.
	 */
	private int Classify;// 报警类型
	/**
	 * Speed and Dir are strings, so any numeric comparison needs parsing by the caller first.
	 */
	private String Speed;// 速度
	private String Dir;// 方向
	private String ClassifyDescribe;// 分类描述
	private String Ptime;
	/**
	 * Ptime and Addtime are free-form strings; nothing here enforces an order between them or a
	 * date format.
	 */
	private String Addtime;
	/**
	 * Visited is text rather than a boolean, so its accepted values are decided by whatever fills
	 * it.
	 */
	private String Visited;
	private String classifyType;// 报警类型
	private String Notea;

	public String getAddtime() {
		return Addtime;
	}

	public int getClassify() {
		return Classify;
	}

	public String getClassifyDescribe() {
		return ClassifyDescribe;
	}

	public String getClassifyType() {
		return classifyType;
	}

	public String getDir() {
		return Dir;
	}

	public String getFullname() {
		return Fullname;
	}

	public String getId() {
		return Id;
	}

	public double getLat() {
		return Lat;
	}

	public double getLon() {
		return Lon;
	}

	public String getMacid() {
		return Macid;
	}

	public String getNotea() {
		return Notea;
	}

	public String getPtime() {
		return Ptime;
	}

	public String getSpeed() {
		return Speed;
	}

	public String getVisited() {
		return Visited;
	}

	public void setAddtime(String addtime) {
		Addtime = addtime;
	}

	public void setClassify(int classify) {
		Classify = classify;
	}

	public void setClassifyDescribe(String classifyDescribe) {
		ClassifyDescribe = classifyDescribe;
	}

	public void setClassifyType(String classifyType) {
		this.classifyType = classifyType;
	}

	public void setDir(String dir) {
		Dir = dir;
	}

	public void setFullname(String fullname) {
		Fullname = fullname;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public void setLon(double lon) {
		Lon = lon;
	}

	public void setMacid(String macid) {
		Macid = macid;
	}

	public void setNotea(String notea) {
		Notea = notea;
	}

	public void setPtime(String ptime) {
		Ptime = ptime;
	}

	public void setSpeed(String speed) {
		Speed = speed;
	}

	public void setVisited(String visited) {
		Visited = visited;
	}

	/**
	 * Lists all fourteen fields in declaration order, quoting strings and printing the doubles and
	 * Classify bare.
	 */
	@Override
	public String toString() {
		return "AlarmBySortId{" +
				"Id='" + Id + '\'' +
				", Fullname='" + Fullname + '\'' +
				", Macid='" + Macid + '\'' +
				", Lat=" + Lat +
				", Lon=" + Lon +
				", Classify=" + Classify +
				", Speed='" + Speed + '\'' +
				", Dir='" + Dir + '\'' +
				", ClassifyDescribe='" + ClassifyDescribe + '\'' +
				", Ptime='" + Ptime + '\'' +
				", Addtime='" + Addtime + '\'' +
				", Visited='" + Visited + '\'' +
				", classifyType='" + classifyType + '\'' +
				", Notea='" + Notea + '\'' +
				'}';
	}
}
