package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.api.AppVersionApi;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.utils.AppHelper;
import com.example.ZhongxingLib.utils.AppVersionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneKeyShareActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheServersQrCodeAndSharesTheAppLink() throws Exception {
        Platform.fresh(context);
        AppVersionApi.checkLastAppVersion(context, "xyYongyi", AppHelper.getVersionName(context), new Platform.Listener());
        LocalServer.await(() -> AppVersionStore.loadAppVersion(context).getShareQcode() != null);
        OneKeyShareAct act = Robolectric.buildActivity(OneKeyShareAct.class).setup().get();
        ImageView qr = act.findViewById(R.id.img_er_wei_ma);
        LocalServer.await(() -> { // Picasso batches its results for 200 ms of the (test) clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return qr.getDrawable() != null;
        });
        act.findViewById(R.id.btn_one_key).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.tracker.example/App/share.html"));
    }
}
