/*
 * Serializable record of one balance entry with an amount, a text and a time; all three strings
 * stay null until assigned, so toString prints null for unset fields.
 */
package com.calrolix.ffb.shoppingmall.entity;

import java.io.Serializable;

/**
 * 余额扣报银明细
 *
 */

public class Billing implements Serializable{
	public String Amount;
	public String Content;
	public String Time;

	@Override
	public String toString() {
		return "Billing{" +
				"Amount='" + Amount + '\'' +
				", Content='" + Content + '\'' +
				", Time='" + Time + '\'' +
				'}';
	}
}
