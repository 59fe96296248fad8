/*
 * Serializable tree node. Gson's @SerializedName tags map the JSON keys id, pId, deptName,
 * isParent and deviceCount onto the fields. The project's own annotations mark which field is the
 * id, parent id, name, type and extra value, for whatever code reads those marks by reflection.
 */
package com.example.ZhongxingLib.entity;

import com.example.ZhongxingLib.bean.ExtraField;
import com.example.ZhongxingLib.bean.IdField;
import com.example.ZhongxingLib.bean.TypeField;
import com.example.ZhongxingLib.bean.NameField;
import com.example.ZhongxingLib.bean.ParentIdField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bean implements Serializable {
	@IdField
	@SerializedName("id")
	private String id;
	@ParentIdField
	@SerializedName("pId")
	private String pId;
	/**
	 * The JSON key deptName fills the field called label. Renaming the field keeps parsing
	 * working, but changing the annotation value breaks it.
	 */
	@NameField
	@SerializedName("deptName")
	private String label;
	/**
	 * isParent is an int, not a boolean, and stays 0 when the key is absent.
	 */
	@TypeField
	@SerializedName("isParent")
	private int isParent;
	@ExtraField
	@SerializedName("deviceCount")
	private String deviceCount;
	
	/**
	 * Leaves every string null and isParent 0, so the fields are filled afterwards through
	 * setters.
	 */
	public Bean() {
	}

	public Bean(String id, String pId, String label, int isParent,String deviceCount) {
		super();
		this.id = id;
		this.pId = pId;
		this.label = label;
		this.isParent = isParent;
		this.deviceCount = deviceCount;
	}

	public String getDeviceCount() {
		return deviceCount;
	}

	public String getId() {
		return id;
	}

	public int getIsParent() {
		return isParent;
	}

	public String getLabel() {
		return label;
	}

	public String getpId() {
		return pId;
	}

	public void setDeviceCount(String deviceCount) {
		this.deviceCount = deviceCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsParent(int isParent) {
		this.isParent = isParent;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}
	
}
