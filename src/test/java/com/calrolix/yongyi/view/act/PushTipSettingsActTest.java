package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.api.PushAlarmSwitchApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTipSettingsActTest {

    /** Each push type has a switch, off for the types the server has switched off; switching one off saves it too. */
    @Test
    public void switchesShowAndSaveThePushTypes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Platform.fresh(context);
        PushTipSettingsAct act = Robolectric.buildActivity(PushTipSettingsAct.class).setup().get();
        ListView list = act.findViewById(R.id.lv_push_tip);
        LocalServer.await(() -> list.getChildCount() > 2 && !toggle(list, 2).isChecked());
        assertEquals("Power off", ((TextView) list.getChildAt(2).findViewById(R.id.tv_sys_setting_explain)).getText().toString());
        assertTrue(toggle(list, 0).isChecked());
        toggle(list, 0).performClick();
        LocalServer.await(() -> {
            Platform.Listener now = new Platform.Listener();
            PushAlarmSwitchApi.getPushAlarmSwitch(context, false, now);
            return new TreeSet<>(((Map<String, String>) now.await().get(0)).keySet()).toString().equals("[1, 5]");
        });
    }

    private static ToggleButton toggle(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tb_alarm_switch);
    }
}
