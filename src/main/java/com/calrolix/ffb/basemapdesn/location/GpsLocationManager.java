package com.calrolix.ffb.basemapdesn.location;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.calrolix.ffb.basemapdesn.service.LocationService;
import com.calrolix.ffb.basemapdesn.utils.LocationBroadcastReceive;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts {@link LocationService} and hands the fix it broadcasts (converted to GCJ-02 by
 * {@link LocationBroadcastReceive}) to the callbacks registered since the last fix. The service
 * stops listening after each fix, so each start answers the callbacks registered with it once.
 */
public class GpsLocationManager implements com.calrolix.ffb.basemapdesn.e.LocationCallback {

    public interface LocationCallback {
        void onLocationReceived(Context context, Location location);
    }

    private static GpsLocationManager instance;
    private final Context appContext;
    private final Map<LocationCallback, Context> callbacks = new LinkedHashMap<LocationCallback, Context>();
    private LocationBroadcastReceive receiver;

    private GpsLocationManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized GpsLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new GpsLocationManager(context);
        }
        return instance;
    }

    public GpsLocationManager createLocationListener() {
        if (receiver == null) {
            receiver = new LocationBroadcastReceive();
            LocationBroadcastReceive.setListener(this);
            LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter("EXTRA_ONLOCATIONCHANGE"));
        }
        return this;
    }

    public GpsLocationManager startLocationService(Context context) {
        LocationService.enableListening();
        Intent intent = new Intent(context, LocationService.class);
        intent.setAction("startListening");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        return this;
    }

    public synchronized void registerLocationCallback(Context context, LocationCallback callback) {
        callbacks.put(callback, context);
    }

    @Override
    public void onLocation(Location loc) {
        Map<LocationCallback, Context> pending;
        synchronized (this) {
            pending = new LinkedHashMap<LocationCallback, Context>(callbacks);
            callbacks.clear();
        }
        for (Map.Entry<LocationCallback, Context> e : pending.entrySet()) {
            e.getKey().onLocationReceived(e.getValue(), loc);
        }
    }
}
