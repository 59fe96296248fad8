package com.calrolix.yongyi.view.act;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.entity.Server;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelServerActTest {

    /** The screens switch the app-wide server and login type. */
    @After
    public void tearDown() {
        AppConfig.resetDefaults();
    }

    @Test
    public void serversLoadAndTappingOneOpensLoginWithIt() throws Exception {
        SelServerAct act = Robolectric.buildActivity(SelServerAct.class).setup().visible().get();
        RecyclerView areas = act.findViewById(R.id.frv_pop_course_classify_left);
        RecyclerView servers = act.findViewById(R.id.frv_pop_course_classify_right);
        LocalServer.await(() -> servers.getChildCount() > 1);
        assertEquals("China", ((TextView) areas.getChildAt(0).findViewById(R.id.tv_pop_course_classify_item)).getText().toString());
        assertEquals("Tracker", ((TextView) servers.getChildAt(1).findViewById(R.id.tv_pop_course_classify_label_item)).getText().toString());

        servers.getChildAt(1).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginNewAct.class.getName(), next.getComponent().getClassName());
        assertEquals("Tracker", ((Server) next.getSerializableExtra("server")).getName());
        assertEquals("http://vipapi.tracker.example/", AppConfig.serverUrl);
        assertTrue(act.isFinishing());
    }
}
