package com.calrolix.ffb.desngooglemapjs.view.act;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.view.act.AlarmBySortIdAct;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleJSAlarmLocActTest {

    /** J6: an alarm row opens the map, which draws the alarm's point with its info and shows its address. */
    @Test
    public void alarmRowShowsThePointAndAddress() throws Exception {
        Platform.fresh(RuntimeEnvironment.getApplication());
        AlarmBySortIdAct alarms = Robolectric.buildActivity(AlarmBySortIdAct.class, new Intent()).setup().get();
        ListView list = alarms.findViewById(com.calrolix.yongyi.R.id.ptplv_alarm_list);
        LocalServer.await(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));

        GoogleJSAlarmLocAct act = Robolectric.buildActivity(GoogleJSAlarmLocAct.class,
                shadowOf(alarms).getNextStartedActivity()).setup().get();
        WebView web = act.findViewById(R.id.wv_alarm_loc);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:locationDrawlines(\"[{'lat':'22.54','lng':'113.943'}]\",\"粤B12345 货车")
                && js.contains(" 61km/h") && js.endsWith("\",\"1\")"));
        TextView addr = act.findViewById(R.id.tv_addr);
        LocalServer.await(() -> "Nanshan Science Park, Shenzhen".equals(addr.getText().toString()));
    }
}
