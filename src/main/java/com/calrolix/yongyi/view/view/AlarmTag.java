package com.calrolix.yongyi.view.view;

/** 报警类型标签 */
public class AlarmTag {
    public String text;
    public boolean checked;
    public int position;
}
