package com.calrolix.yongyi.view.act;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrolix.yongyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerDetailActTest {

    @Test
    public void loadsThePageOfItsIntentAndTakesItsTitle() {
        String url = "http://vipapi.service.example/bankCard/card.html?unuseful=1";
        BannerDetailAct act = Robolectric.buildActivity(BannerDetailAct.class, new Intent().putExtra("url", url)).setup().get();
        WebView page = act.findViewById(R.id.wv_banner_detail);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Bank card"); // as the loaded page reports it
        assertEquals("Bank card", ((TextView) act.findViewById(R.id.tv_title_function)).getText().toString());
    }
}
