/*
 * Serializable pair of a Payment object and an order id string, both public fields; toString
 * embeds the Payment's own string form, or null.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

public class DataAndPlaceOrder implements Serializable{
    public Payment payment;
    public String orderId;

	@Override
	public String toString() {
		return "DataAndPlaceOrder{" +
				"payment=" + payment +
				", orderId='" + orderId + '\'' +
				'}';
	}
}
