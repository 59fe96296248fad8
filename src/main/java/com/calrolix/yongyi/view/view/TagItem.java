package com.calrolix.yongyi.view.view;

/** 报警类型标签 */
public class TagItem {
    public String name;
    public boolean checked;
    public int position;
}
