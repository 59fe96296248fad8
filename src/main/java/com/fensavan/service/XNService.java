package com.fensavan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service in the app's main process, bound by ServiceHelper.
 */
public class XNService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
