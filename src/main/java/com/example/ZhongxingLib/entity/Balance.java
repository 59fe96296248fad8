/*
 * Serializable holder for an account balance and three unit prices, all kept as public strings
 * that callers assign directly; only toString adds behaviour.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

public class Balance implements Serializable {
    public String Balance;
    public String PhoneUnitPrice;
    public String SMSUnitPrice;
    public String ServicePrice;


	@Override
	public String toString() {
		return "Balance{" +
				"Balance='" + Balance + '\'' +
				", PhoneUnitPrice='" + PhoneUnitPrice + '\'' +
				", SMSUnitPrice='" + SMSUnitPrice + '\'' +
				", ServicePrice='" + ServicePrice + '\'' +
				'}';
	}
}
