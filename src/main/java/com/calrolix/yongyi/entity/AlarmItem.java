package com.calrolix.yongyi.entity;

/**
 * One row of the alarm choice list: name, phone and whether it is ticked.
 */
public class AlarmItem {
    public String name;
    public String phone;
    private boolean checked;

    public AlarmItem(String name, String phone, boolean checked) {
        this.name = name;
        this.phone = phone;
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
