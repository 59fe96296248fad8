package com.calrolix.ffb.desngooglemapjs.view.fragment;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrolix.ffb.desngooglemapjs.PageCalls;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageCalls.class)
public class GoogleJsPlayBackFragTest {

    /** J15: a host asks the fragment's presenter for a range; the track reaches the page and, once the page reports its lines drawn, the car moves along it. */
    @Test
    public void hostsRangeIsDrawnAndPlayedWhenThePageIsReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Platform.fresh(app);
        Platform.pickCar(app, "1001", "粤B12345 货车");
        PageCalls.urls.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleJsPlayBackFrag frag = new GoogleJsPlayBackFrag();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        long now = System.currentTimeMillis();
        frag.presenter.requestTrack(now - 3600000, now);
        LocalServer.await(() -> PageCalls.of("historydrawlines").size() == 2);
        assertEquals("javascript:historydrawlines(\"null\")", PageCalls.of("historydrawlines").get(0));
        assertTrue(PageCalls.of("historydrawlines").get(1).split("'lat'").length - 1 == 6);

        WebView web = host.findViewById(R.id.wv_playback);
        Object page = shadowOf(web).getJavascriptInterface("android");
        Method ready = page.getClass().getMethod("returnInitLinesComplete");
        ready.setAccessible(true);
        ready.invoke(page);
        LocalServer.await(() -> !PageCalls.of("movePointGoogleMap").isEmpty());
        assertTrue(PageCalls.of("movePointGoogleMap").get(0).startsWith("javascript:movePointGoogleMap('22.53','113.928','"));
        TextView addr = host.findViewById(R.id.tv_addr);
        LocalServer.await(() -> "Nanshan Science Park, Shenzhen".equals(addr.getText().toString()));

        // leaving while it plays stops the steps
        ((CheckBox) host.findViewById(R.id.btn_play)).setChecked(true);
        host.getFragmentManager().beginTransaction().remove(frag).commitNow();
        PageCalls.urls.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(PageCalls.of("movePointGoogleMap").isEmpty());
    }
}
