package com.calrolix.ffb.basemapdesn.location;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.calrolix.ffb.basemapdesn.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GpsLocationManagerTest {

    /** B3: the started service reports the phone's fix, which reaches the caller shifted to GCJ-02. */
    @Test
    public void handsTheServicesFixToTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Location> got = new ArrayList<>();
        GpsLocationManager.getInstance(app).createLocationListener().startLocationService(app)
                .registerLocationCallback(app, new GpsLocationManager.LocationCallback() {
                    @Override
                    public void onLocationReceived(Context context, Location location) {
                        got.add(location);
                    }
                });
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("startListening", started.getAction());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(app.getMainLooper()).idle();

        assertEquals(1, got.size());
        assertEquals(22.49695, got.get(0).getLatitude(), 1e-4);
        assertEquals(113.90486, got.get(0).getLongitude(), 1e-4);
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("stopListening", stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
    }

    /** A destroyed service stays stopped: nothing starts it again. */
    @Test
    public void aDestroyedServiceIsNotStartedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(LocationService.class).create().destroy();
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
