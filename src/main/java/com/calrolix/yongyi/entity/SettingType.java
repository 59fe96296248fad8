/*
 * Serializable record with the same five public fields as SettingTypeEnum constants; toString
 * prints them in bracket form.
 */
package com.calrolix.yongyi.entity;

import java.io.Serializable;

public class SettingType implements Serializable {

	/**
	 *图片id
	 */
	public int ic;
	/**
	 *int 值
	 */
	public int dec;
	/**
	 * 标记
	 */
	public String remarts;
	/**
	 * 是否启用
	 */
	public int isEnable;
    /**
     *  文字id
     */
    public int resourse;

    @Override
    public String toString() {
        return "SettingType [ic=" + ic + ", resourse=" + resourse + ", dec=" + dec + ", isEnable=" + isEnable + ", remarts=" + remarts + "]";
    }

}
