package com.calrolix.yongyi.view.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.view.view.Flowlayout;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.api.UserNotifyAlarmLoader;
import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserNotifyAlarmInfoActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Platform.fresh(context);
    }

    /** SMS alarms: the switches, number and accepted types from the server; a switch and a deleted tag are saved. */
    @Test
    public void showsSmsAlarmsAndSavesSwitchAndTags() throws Exception {
        UserNotifyAlarmInfoAct act = open();
        Flowlayout tags = act.findViewById(R.id.tag_layout);
        ToggleButton all = act.findViewById(R.id.tb_all_alarm);
        assertTrue(all.isChecked());
        assertFalse(((ToggleButton) act.findViewById(R.id.tb_lower_alarm)).isChecked());
        assertEquals("13800138000", ((TextView) act.findViewById(R.id.tv_phone_num)).getText().toString());
        assertEquals("SOS", ((TextView) tags.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Power off", ((TextView) tags.getChildAt(1).findViewById(R.id.text)).getText().toString());
        all.performClick();
        tags.getChildAt(0).findViewById(R.id.text).performClick();
        tags.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        assertEquals(1, tags.getChildCount());
        LocalServer.await(() -> "false".equals(saved().IsOpen) && saved().AcceptWarns.equals(Arrays.asList("5")));
    }

    /** Opens the type chooser from the screen and waits until it shows the ticked types. */
    private static ChooseAlarmAct openChooser(UserNotifyAlarmInfoAct act) throws Exception {
        act.findViewById(R.id.rl_choose_alarm).performClick();
        ChooseAlarmAct choose = Robolectric.buildActivity(ChooseAlarmAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ListView list = choose.findViewById(R.id.lv_push_tip);
        LocalServer.await(() -> list.getChildCount() > 3 && ticked(list, 0));
        return choose;
    }

    /** The chooser ticks the accepted types; a newly ticked type is saved and the caller reloads its tags. */
    @Test
    public void chooserSavesTheTickedTypes() throws Exception {
        UserNotifyAlarmInfoAct act = open();
        ChooseAlarmAct choose = openChooser(act);
        ListView list = choose.findViewById(R.id.lv_push_tip);
        assertTrue(ticked(list, 2));
        assertFalse(ticked(list, 3));
        list.performItemClick(list.getChildAt(3), 3, 3);
        choose.findViewById(R.id.tv_car_num).performClick();
        LocalServer.await(choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(Arrays.asList("1", "5", "6"), saved().AcceptWarns);
        shadowOf(act).receiveResult(choose.getIntent(), Activity.RESULT_OK, null);
        Flowlayout tags = act.findViewById(R.id.tag_layout);
        LocalServer.await(() -> tags.getChildCount() == 3);
    }

    /** A type unticked in the chooser stays off when a tag is deleted after the reload. */
    @Test
    public void deletingATagAfterTheChooserKeepsUntickedTypesOff() throws Exception {
        UserNotifyAlarmInfoAct act = open();
        ChooseAlarmAct choose = openChooser(act);
        ListView list = choose.findViewById(R.id.lv_push_tip);
        list.performItemClick(list.getChildAt(0), 0, 0);
        choose.findViewById(R.id.tv_car_num).performClick();
        LocalServer.await(choose::isFinishing);
        shadowOf(act).receiveResult(choose.getIntent(), Activity.RESULT_OK, null);
        Flowlayout tags = act.findViewById(R.id.tag_layout);
        LocalServer.await(() -> tags.getChildCount() == 1);
        tags.getChildAt(0).findViewById(R.id.text).performClick();
        tags.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        LocalServer.await(() -> saved().AcceptWarns.isEmpty());
    }

    static boolean ticked(ListView list, int row) {
        return ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_choose)).isChecked();
    }

    private UserNotifyAlarmInfoAct open() throws Exception {
        UserNotifyAlarmInfoAct act = Robolectric.buildActivity(UserNotifyAlarmInfoAct.class,
                new Intent().putExtra("type", "message")).setup().get();
        Flowlayout tags = act.findViewById(R.id.tag_layout);
        LocalServer.await(() -> tags.getChildCount() == 2);
        return act;
    }

    private UserNotifyAlarmInfo saved() throws Exception {
        Platform.Listener now = new Platform.Listener();
        UserNotifyAlarmLoader.loadUserNotifyAlarmInfo(context, false, "message", now);
        return now.await().get(0);
    }
}
