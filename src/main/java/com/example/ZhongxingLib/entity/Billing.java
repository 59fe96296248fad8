/*
 * Serializable record of one billing entry: amount, content and time, all as public strings,
 * printed by toString.
 */
package com.example.ZhongxingLib.entity;

import java.io.Serializable;

public class Billing implements Serializable {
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
