/*
 * Receives the "EXTRA_ONLOCATIONCHANGE" broadcast and copies its Location. It converts the copy's
 * coordinates from WGS-84 to GCJ-02 with CoordinateConverter2 and hands the copy to the single
 * static listener on a later pass of the receiving thread's message loop.
 */
package com.calrolix.ffb.basemapdesn.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;

import com.calrolix.ffb.basemapdesn.e.LocationCallback;
import com.calrolix.ffb.basemapdesn.coords.CoordinateConverter2;
import com.calrolix.ffb.basemapdesn.model.Coodinate;

public class LocationBroadcastReceive extends BroadcastReceiver {

    private static final Object lock = new Object();

    private static LocationCallback listener;

    /**
     * Replaces any previous listener; with null, location broadcasts are ignored without
     * conversion.
     */
    public static void setListener(LocationCallback callback) {
        listener = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("EXTRA_ONLOCATIONCHANGE")) {
            try {
                Location location = intent.getParcelableExtra("location");
                // Working on a copy leaves the Location carried by the Intent in its original
                // coordinates.
                final Location convertedLocation = new Location(location);
                if (listener != null) {
                    Coodinate c = CoordinateConverter2.wgs84ToGcj02(convertedLocation.getLatitude(), convertedLocation.getLongitude());
                    convertedLocation.setLatitude(c.latitude);
                    convertedLocation.setLongitude(c.longitude);
                    // A zero delay still defers the call until onReceive has returned; the Handler
                    // binds to the looper of the thread running onReceive.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLocation(convertedLocation);
                        }
                    }, 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
