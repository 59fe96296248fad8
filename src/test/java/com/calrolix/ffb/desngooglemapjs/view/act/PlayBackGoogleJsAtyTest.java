package com.calrolix.ffb.desngooglemapjs.view.act;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calrolix.ffb.desngooglemapjs.PageCalls;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageCalls.class)
public class PlayBackGoogleJsAtyTest {

    /** J14: run with a date and a time range, the stored track of that range reaches the page 2 s after it loads and the car plays along it. */
    @Test
    public void rangeFromTheIntentIsDrawnAndPlayed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Platform.fresh(app);
        CarInfo car = new CarInfo();
        car.setSim_id("358899050000001");
        AppPrefs.saveCarInfo(app, car);
        PageCalls.urls.clear();
        // yesterday holds points of the stored track at any time of day
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        Intent intent = new Intent().putExtra("date", yesterday).putExtra("time", "00:00-23:59");
        PlayBackGoogleJsAty act = Robolectric.buildActivity(PlayBackGoogleJsAty.class, intent).setup().get();
        WebView web = act.findViewById(R.id.wv_playback);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LocalServer.await(() -> !PageCalls.of("movePointGoogleMapFromObj").isEmpty());
        assertTrue(PageCalls.of("drawlines").get(0).contains("\"gps_"));
        assertTrue(PageCalls.of("movePointGoogleMapFromObj").get(0).endsWith(",1)"));

        // a new track arriving while play is still checked plays too
        act.showCars(new ArrayList<>(act.carInfos));
        PageCalls.urls.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!PageCalls.of("movePointGoogleMapFromObj").isEmpty());
    }
}
