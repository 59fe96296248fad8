/*
 * Plain holder for one index letter, its position and a checked flag.
 */
package com.calrolix.yongyi.view.view;

public class SideBarItem {
	public String letter;
	public int index;
	public boolean checked;
}
