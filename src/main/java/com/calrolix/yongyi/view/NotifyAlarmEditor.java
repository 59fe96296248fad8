/*
 * Combines a callback for loaded alarm settings with getters for two alarm state strings, plus
 * save and confirm callbacks.
 */
package com.calrolix.yongyi.view;

import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;

public interface NotifyAlarmEditor {

    void onAlarmLoaded(UserNotifyAlarmInfo info);

    String getLowerAlarmState();

    String getAllAlarmState();

    void onSettingSaved();

    void onConfirm();
}
