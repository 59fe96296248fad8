package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceProviderInfoActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheProviderAndDialsItsPhone() throws Exception {
        Platform.fresh(context);
        ServiceProviderInfoAct act = Robolectric.buildActivity(ServiceProviderInfoAct.class).setup().get();
        TextView contact = act.findViewById(R.id.tv_context);
        LocalServer.await(() -> contact.getText().length() > 0);
        assertEquals("Li Ming", contact.getText().toString());
        assertEquals("Yongyi Service", ((TextView) act.findViewById(R.id.tv_service_name)).getText().toString());
        act.findViewById(R.id.rl_tel).performClick();
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-86000000", dial.getDataString());
    }
}
