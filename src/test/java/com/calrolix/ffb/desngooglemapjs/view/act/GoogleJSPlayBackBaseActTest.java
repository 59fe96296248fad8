package com.calrolix.ffb.desngooglemapjs.view.act;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.calrolix.ffb.desngooglemapjs.PageCalls;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.cloudsmarttrip.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageCalls.class)
public class GoogleJSPlayBackBaseActTest {

    /** J13: run with a trip's date, time and times, the loaded page gets the stored track of that trip and the car moves along it. */
    @Test
    public void tripFromTheIntentIsDrawnAndPlayed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Platform.fresh(app);
        Platform.pickCar(app, "1001", "粤B12345 货车");
        PageCalls.urls.clear();
        long now = System.currentTimeMillis();
        Route.RouteData trip = new Route(null, null, null, null, null).new RouteData(null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, now - 3600000, now);
        Intent intent = new Intent().putExtra("date", "2024-05-01").putExtra("time", "08:00-09:00").putExtra("routeData", trip);
        GoogleJSPlayBackBaseAct act = Robolectric.buildActivity(GoogleJSPlayBackBaseAct.class, intent).setup().get();
        WebView web = act.findViewById(R.id.wv_playback);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        LocalServer.await(() -> !PageCalls.of("movePointGoogleMap").isEmpty());
        String lines = PageCalls.of("historydrawlines").get(1);
        assertTrue(lines, lines.startsWith("javascript:historydrawlines(\"\\u005b\\u007b\\u0027lat\\u0027:\\u002722.53\\u0027,")
                && lines.split("lat").length - 1 == 6);
        String move = PageCalls.of("movePointGoogleMap").get(0);
        assertTrue(move, move.startsWith("javascript:movePointGoogleMap('22.53','113.928','"));
    }
}
