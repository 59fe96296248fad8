/*
 * Plain serializable holder for account balance figures and unit prices, all kept as strings that
 * start empty rather than null, with a toString that prints every field.
 */
package com.calrolix.ffb.shoppingmall.entity;

import java.io.Serializable;

/**
 * 基础余额信息
 * 
 */

public class BaseBalance implements Serializable {
	public String Balances = ""; //剩余余额
	public String Proportion = "";
	public String PhoneUnitPrice = "";
	public String SMSUnitPrice = "";
	public String ServicePrice = "";

	@Override
	public String toString() {
		return "BaseBalance{" +
				"Balances='" + Balances + '\'' +
				", Proportion='" + Proportion + '\'' +
				", PhoneUnitPrice='" + PhoneUnitPrice + '\'' +
				", SMSUnitPrice='" + SMSUnitPrice + '\'' +
				", ServicePrice='" + ServicePrice + '\'' +
				'}';
	}
}
