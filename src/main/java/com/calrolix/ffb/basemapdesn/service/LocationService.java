/*
 * Runs a one-shot location fix as an Android service. A "startListening" start, or a sticky
 * restart with a null intent, asks LocationManager for GPS and network updates and arms a
 * two-second timer that falls back to the last known locations. A fix from either path goes out as
 * the local broadcast "EXTRA_ONLOCATIONCHANGE", and the service then starts itself with
 * "stopListening", which removes the updates and cancels the timer. Provider enabled, disabled and
 * status callbacks are forwarded as local broadcasts as well. The synchronized methods serialize
 * the listener callbacks with the timer thread.
 */
package com.calrolix.ffb.basemapdesn.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service implements LocationListener {

    public static boolean listening = true;
    public static boolean serviceActive = false;
    public static LocationManager locationManager;
    /**
     * True between a start that requested updates and the next stop; repeated starts therefore
     * request updates only once, and repeated stops do nothing.
     */
    public static boolean requestingUpdates = false;
    private boolean gpsEnabled, networkEnabled;
    private Timer timer;

    static Handler mainHandler = new Handler(Looper.getMainLooper());

    private int sampleCount = 2;
    private float accuracy = 0;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void enableListening() {
        listening = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logMessage("Location service create");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        startForegroundNotification(this);
    }

    /**
     * On Android O and newer, creates the high-importance channel "0" and puts the service in the
     * foreground with an empty notification of id 1; on older versions it does nothing. A service
     * started through startForegroundService, as requestStart and requestStop do on O and newer,
     * has to call startForeground soon or the system stops it.
     */
    private void startForegroundNotification(Service service) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "0";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel One", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).build();
            service.startForeground(1, notification);
        }

    }


    @Override
    public synchronized void onLocationChanged(Location location) {
        // Cancelling the timer keeps the two-second fallback from broadcasting a stale last-known
        // location after a live fix.
        timer.cancel();
        broadcastLocation(location);
    }

    /**
     * The receiver matches this action and the "location" extra. Ending with requestStop gives one
     * fix per start; this runs on the timer thread as well as on the listener's thread.
     */
    private synchronized void broadcastLocation(Location location) {
        LogUtils.debug("sendBroacast",location+"");
        Intent intent = new Intent("EXTRA_ONLOCATIONCHANGE");
        intent.putExtra("location", location);
        LocalBroadcastManager.getInstance(LocationService.this).sendBroadcast(intent);
        requestStop(this);
    }

    private void logMessage(String message) {
        LogUtils.log("mine", message);
    }

    @Override
    public void onProviderDisabled(String s) {
        Intent intent = new Intent("EXTRA_ONPROVIDERDISABLEED");
        intent.putExtra("provider", s);
        LocalBroadcastManager.getInstance(LocationService.this).sendBroadcast(intent);
    }

    @Override
    public void onProviderEnabled(String s) {
        Intent intent = new Intent("EXTRA_ONPROVIDERENABLED");
        intent.putExtra("provider", s);
        LocalBroadcastManager.getInstance(LocationService.this).sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Intent intent = new Intent("EXTRA_ONSTATUSCHANGED");
        intent.putExtra("provider", s);
        intent.putExtra("status", i);
        intent.putExtra("extras", bundle);
        LocalBroadcastManager.getInstance(LocationService.this).sendBroadcast(intent);
    }


    @Override
    public synchronized int onStartCommand(Intent intent, int flags, final int startId) {
        startForegroundNotification(this);
        // startForeground meets the startForegroundService requirement on every start, and
        // stopForeground(true) then removes the notification at once, so the service does not stay
        // visibly in the foreground.
        stopForeground(true);

        // a restart without an intent starts listening again
        if (intent == null || intent.getAction().equals("startListening")) {
            listening = true;
            startLocationUpdates();
        } else if (intent.getAction().equals("stopListening")) {
            stopLocationUpdates();
            listening = false;
            serviceActive = false;
        }
        // With START_STICKY the system may recreate the service and call this with a null intent,
        // which the first branch treats as a start.
        return START_STICKY;
    }

    private synchronized void stopLocationUpdates() {
        if (requestingUpdates) {
            locationManager.removeUpdates(this);
            if (timer != null) {
                timer.cancel();
            }
            logMessage("Remove location update");
            requestingUpdates = false;
        }
    }

    private synchronized void startLocationUpdates() {
        try {


            // Each provider check has its own catch, so one failing check does not skip the other;
            // a failed check keeps the flag's previous value, which is false on a first start.
            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (!requestingUpdates) {
                if (!gpsEnabled && !networkEnabled) {
                    // With both providers off, nothing is requested, no timer is armed and
                    // requestingUpdates stays false, so the next start checks again.
                    return;
                }

                if (gpsEnabled) {
                    // GPS updates come at most every 1500 ms and after 2 m of movement; network
                    // updates use 10000 ms and 2 m. The fallback task below runs once, 2000 ms
                    // later, on the timer's own thread.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1500, 2, this);
                }

                if (networkEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 2, this);
                }
                logMessage("start update");
                requestingUpdates = true;
                timer = new Timer();
                timer.schedule(new LastLocationTask(), 2000);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Reads the cached location of each enabled provider and broadcasts the newer one, or the only
     * one present.
     */
    class LastLocationTask extends TimerTask {

        public void run() {
            Location gpsLoc = null, netLoc = null;

            if (gpsEnabled)
                gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (networkEnabled) {
                netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (netLoc != null) {
                    netLoc.setBearing(0);
                }
            }
            LogUtils.debug("GetLastLocation","GetLastLocation");
            //if there are both values use the latest one
            if (gpsLoc != null && netLoc != null) {
                // Ties go to the network fix: with both times at 5000 ms, netLoc is sent.
                if (gpsLoc.getTime() <= netLoc.getTime())
                    broadcastLocation(netLoc);
                else
                    broadcastLocation(gpsLoc);

                return;
            }

            if (gpsLoc != null) {
                broadcastLocation(gpsLoc);
                return;
            }

            // When both are null, nothing is broadcast and the requested updates keep running
            // until a live fix arrives.
            if (netLoc != null) {
                broadcastLocation(netLoc);
            }
        }
    }

    /**
     * Stops by sending a fresh start command with action "stopListening", so the stop runs through
     * onStartCommand rather than inline.
     */
    public void requestStop(Context context) {
        Intent intent = new Intent(context, LocationService.class);
        intent.setAction("stopListening");
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            context.startForegroundService(intent);
        }else {
            context.startService(intent);
        }
    }

    public void requestStart(Context context) {
        LocationService.enableListening();
        Intent intent = new Intent(context, LocationService.class);
        intent.setAction("startListening");
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
            context.startForegroundService(intent);
        }else {
            context.startService(intent);
        }
    }

    /**
     * Each run clears every pending callback and message on mainHandler, sends a stop and then a
     * start command, and posts itself again 500 ms later, so the cycle repeats indefinitely.
     */
    Runnable pollingTask = new Runnable() {
        @Override
        public void run() {
            mainHandler.removeCallbacksAndMessages(null);
            requestStop(LocationService.this);
            requestStart(LocationService.this);
            mainHandler.postDelayed(this, 500L);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the task leaves no polling chain after the service is destroyed.
        mainHandler.removeCallbacks(pollingTask);
        stopSelf();
    }
}
