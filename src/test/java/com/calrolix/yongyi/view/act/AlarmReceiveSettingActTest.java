package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.widget.ToggleButton;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.api.AlarmSwitchQuery;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiveSettingActTest {

    /** The switch shows the account's alarm switch; turning it off saves 0 on the server. */
    @Test
    public void switchShowsAndSavesTheServerState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Platform.fresh(context);
        AlarmReceiveSettingAct act = Robolectric.buildActivity(AlarmReceiveSettingAct.class).setup().get();
        ToggleButton toggle = act.findViewById(R.id.tb_item_function_lv);
        LocalServer.await(toggle::isChecked);
        toggle.performClick();
        LocalServer.await(() -> act.getString(R.string.str_setting_success).equals(ShadowToast.getTextOfLatestToast()));
        Platform.Listener now = new Platform.Listener();
        AlarmSwitchQuery.getAlarmSwitch(context, Platform.YONGYI, now);
        assertEquals(false, now.await().get(0));
    }
}
