package com.calrolix.yongyi.view.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.view.view.Flowlayout;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.api.PushAlarmSwitchApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUserNotifyAlarmInfoActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Platform.fresh(context);
    }

    /** The pushed types are the PushTip.xml types the server has not switched off (5); deleting a tag switches it off. */
    @Test
    public void tagsArePushedTypesAndDeletingOneSaves() throws Exception {
        AppUserNotifyAlarmInfoAct act = Robolectric.buildActivity(AppUserNotifyAlarmInfoAct.class).setup().get();
        Flowlayout tags = act.findViewById(R.id.tag_layout);
        LocalServer.await(() -> tags.getChildCount() > 0);
        assertEquals(Arrays.asList("SOS", "Left area", "Overspeed", "Low battery", "Vibration", "Movement", "Removal alarm"), labels(tags));
        tags.getChildAt(0).findViewById(R.id.text).performClick();
        View delete = tags.getChildAt(0).findViewById(R.id.delete_icon);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(6, tags.getChildCount());
        LocalServer.await(() -> switchedOff().equals(new TreeSet<>(Arrays.asList("1", "5"))));
    }

    /** The chooser ticks every type but the switched-off ones; unticking one and confirming saves it and the list reloads. */
    @Test
    public void chooserTicksTypesAndReturnsThem() throws Exception {
        AppUserNotifyAlarmInfoAct info = Robolectric.buildActivity(AppUserNotifyAlarmInfoAct.class).setup().get();
        Flowlayout tags = info.findViewById(R.id.tag_layout);
        LocalServer.await(() -> tags.getChildCount() == 7);
        info.findViewById(R.id.rl_choose_alarm).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        AppChooseAlarmAct choose = Robolectric.buildActivity(AppChooseAlarmAct.class, open).setup().get();
        ListView list = choose.findViewById(R.id.lv_data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, list.getCount());
        assertTrue(UserNotifyAlarmInfoActTest.ticked(list, 0));
        assertFalse(UserNotifyAlarmInfoActTest.ticked(list, 2));
        list.performItemClick(list.getChildAt(3), 3, 3);
        choose.findViewById(R.id.tv_car_num).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertTrue(choose.isFinishing());
        LocalServer.await(() -> switchedOff().equals(new TreeSet<>(Arrays.asList("5", "6"))));
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, null);
        LocalServer.await(() -> tags.getChildCount() == 6);
        assertFalse(labels(tags).contains("Overspeed"));
    }

    /** Back after a change asks to save; cancelling closes without saving. */
    @Test
    public void backAfterAChangeAsksToSave() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "0");
        map.put("5", "1");
        AppChooseAlarmAct choose = Robolectric.buildActivity(AppChooseAlarmAct.class,
                new Intent().putExtra("hashMap", map)).setup().get();
        ListView list = choose.findViewById(R.id.lv_data);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        choose.findViewById(R.id.btn_back_title1).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        button(prompt.getWindow().getDecorView(), choose.getString(R.string.str_cancel)).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());
        assertEquals(new TreeSet<>(Arrays.asList("5")), switchedOff());
    }

    private static View button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> labels(Flowlayout tags) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            out.add(((TextView) tags.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return out;
    }

    private TreeSet<String> switchedOff() throws Exception {
        Platform.Listener now = new Platform.Listener();
        PushAlarmSwitchApi.getPushAlarmSwitch(context, false, now);
        now.await();
        return now.got.isEmpty() ? new TreeSet<>() : new TreeSet<>(((Map<String, String>) now.get(0)).keySet());
    }
}
