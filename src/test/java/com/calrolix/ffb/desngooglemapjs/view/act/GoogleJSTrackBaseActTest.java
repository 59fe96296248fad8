package com.calrolix.ffb.desngooglemapjs.view.act;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.service.LocationService;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleJSTrackBaseActTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GoogleJSTrackBaseAct act;
    private WebView web;

    /** The Activity form run from an intent: the loaded page starts the presenter, which draws the picked car. */
    @Before
    public void openOnTheDrawnCar() throws Exception {
        Platform.fresh(app);
        Platform.pickCar(app, "1001", "粤B12345 货车");
        act = Robolectric.buildActivity(GoogleJSTrackBaseAct.class, new Intent()).setup().get();
        web = act.findViewById(R.id.wv_track);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        LocalServer.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:locationDrawlines"));
    }

    /** J12: the car's point and address show, and the title refresh button loads the car again. */
    @Test
    public void drawsTheCarAndRefreshesOnTheTitleButton() throws Exception {
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("22.547"));
        TextView addr = act.findViewById(R.id.tv_addr);
        LocalServer.await(() -> "Nanshan Science Park, Shenzhen".equals(addr.getText().toString()));
        web.loadUrl("about:blank");
        act.findViewById(com.calrolix.ffb.baseacitylib.R.id.btn_refresh_time).performClick();
        LocalServer.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:locationDrawlines"));
    }

    /** B3: the location button starts the service; its fix (the phone's last known one) is broadcast and the path from the phone to the car is drawn. */
    @Test
    public void drawsThePhoneToCarPath() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(app).clearStartedServices();
        act.findViewById(R.id.btn_location_car_people).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("startListening", started.getAction());
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        LocalServer.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:showpath"));
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .startsWith("javascript:showpath(\"22.5\",\"113.9\",\"22.547\",\"113.948\",\"\\u7ca4B12345 "));
    }
}
