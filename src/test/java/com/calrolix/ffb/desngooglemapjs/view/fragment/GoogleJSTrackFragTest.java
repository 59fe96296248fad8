package com.calrolix.ffb.desngooglemapjs.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.view.act.CarLocAct;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleJSTrackFragTest {

    /** J8: on the track tab the car's point and info reach the page, its address shows, the title button counts down. */
    @Test
    public void liveTrackDrawsTheCarAndCountsDown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Platform.fresh(context);
        Platform.pickCar(context, "1001", "粤B12345 货车");
        CarLocAct act = Robolectric.buildActivity(CarLocAct.class, new Intent().putExtra("chooseFlag", 1)).setup().get();
        WebView web = act.findViewById(R.id.wv_track);
        LocalServer.settle();  // the car's info names its fix type ("Location: GPS") from the user-type config the screen loads
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        LocalServer.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:locationDrawlines"));
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.contains("22.547") && js.contains("113.948") && js.contains("B12345") && js.contains("Location: GPS"));
        TextView addr = act.findViewById(R.id.tv_addr);
        LocalServer.await(() -> "Nanshan Science Park, Shenzhen".equals(addr.getText().toString()));

        Button title = act.findViewById(com.calrolix.yongyi.R.id.btn_refresh_time);
        web.loadUrl("about:blank");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shown.add(title.getText().toString());
        }
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, Arrays.asList("4", "3", "2", "1", "0")) >= 0);
        LocalServer.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:locationDrawlines"));
    }
}
