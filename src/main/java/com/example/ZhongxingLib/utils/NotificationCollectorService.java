/*
 * Logs each status-bar notification as it is posted or removed, prefixing open----- or shut-----
 * to its text under the NotifyCollector tag, and acts on nothing else.
 */
package com.example.ZhongxingLib.utils;

import android.annotation.SuppressLint;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;

/**
 * 通知栏信息采集类
 */

@SuppressLint("NewApi")
public class NotificationCollectorService extends NotificationListenerService {

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		LogUtils.log("NotifyCollector", "open-----" + sbn.toString());
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		LogUtils.log("NotifyCollector", "shut-----" + sbn.toString());
	}
}
