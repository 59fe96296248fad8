package com.calrolix.yongyi.view.act;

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
public class AlarmSettingActTest {

    /** The balance and the SMS and phone unit prices come from the server; the phone row opens the phone alarm settings. */
    @Test
    public void showsBalanceAndUnitPrices() throws Exception {
        Platform.fresh(RuntimeEnvironment.getApplication());
        AlarmSettingAct act = Robolectric.buildActivity(AlarmSettingAct.class).setup().get();
        TextView balance = act.findViewById(R.id.tv_balance);
        LocalServer.await(() -> balance.getText().length() > 0);
        assertEquals("Balance: 120.50 yuan", balance.getText().toString());
        assertEquals("SMS alarm, 0.10 yuan per message", ((TextView) act.findViewById(R.id.tv_sms_tip)).getText().toString());
        assertEquals("Phone alarm, 0.30 yuan per call", ((TextView) act.findViewById(R.id.tv_phone_tip)).getText().toString());
        act.findViewById(R.id.rl_phone_notify).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(UserNotifyAlarmInfoAct.class.getName(), next.getComponent().getClassName());
        assertEquals("telephone", next.getStringExtra("type"));
    }
}
