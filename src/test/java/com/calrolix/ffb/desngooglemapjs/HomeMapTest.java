package com.calrolix.ffb.desngooglemapjs;

import android.content.Context;
import android.webkit.WebView;

import com.calrolix.ffb.desngooglemapjs.view.act.GoogleMapJSMarkersAct;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsTheAccountsCars() throws Exception {
        Platform.fresh(context);
        GoogleMapJSMarkersAct act = Robolectric.buildActivity(GoogleMapJSMarkersAct.class).setup().get();
        WebView web = act.findViewById(R.id.gmapView);
        ShadowWebView shadow = shadowOf(web);
        System.out.println("URL " + shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        LocalServer.await(() -> shadow.getLastLoadedUrl().startsWith("javascript:addMarkers"));
        System.out.println("URL " + shadow.getLastLoadedUrl());
    }
}
