package com.fensavan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.DXSocketLib.R;

/**
 * The keep-alive service in the ":remote" process, started by ServiceHelper with startForegroundService, so it
 * runs in the foreground under a notification.
 */
public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(2, XNService.builder(this, R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name)).build());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
