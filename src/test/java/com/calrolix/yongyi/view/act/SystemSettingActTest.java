package com.calrolix.yongyi.view.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calrolix.ffb.baseacitylib.ActivityStack;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.desnnetlib.net.api.ServerListLoader;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.SettingType;
import com.calrolix.yongyi.util.AppConfig;
import com.calrolix.yongyi.util.AppUtils;
import com.example.DXSocketLib.cache.ACache;
import com.example.ZhongxingLib.api.Platform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SystemSettingActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppConfig.resetDefaults();
    }

    /** The chosen server's switches (from the server list) decide the rows; each row opens its screen. */
    private Map<Integer, String> rowsOpened(String serverName) throws Exception {
        Platform.Listener list = new Platform.Listener();
        ServerListLoader.loadServerList(context, list);
        list.await();
        AppConfig.appFolder = serverName;
        AppUtils.getInstance().reloadBranding(context, false);
        SystemSettingAct act = Robolectric.buildActivity(SystemSettingAct.class).setup().get();
        ListView rows = act.findViewById(R.id.listView_setting);
        Map<Integer, String> opened = new LinkedHashMap<>();
        for (int i = 0; i < rows.getCount(); i++) {
            int dec = ((SettingType) rows.getItemAtPosition(i)).dec;
            if (dec == 8 || dec == 14) { // their dialogs: the tests below
                opened.put(dec, null);
                continue;
            }
            rows.performItemClick(null, i, i);
            Intent next = shadowOf(act).getNextStartedActivity();
            opened.put(dec, next == null ? null : next.getComponent().getShortClassName());
        }
        return opened;
    }

    @Test
    public void rowsFollowTheServerSwitchesAndOpenTheirScreens() throws Exception {
        Platform.fresh(context);
        Map<Integer, String> yongyi = rowsOpened("Yongyi");
        assertEquals(".view.act.ModifyPswAct", yongyi.get(1));
        assertEquals(".view.act.AlarmSettingAct", yongyi.get(3));
        assertEquals(".view.act.OneKeyShareAct", yongyi.get(4));
        assertEquals(".view.act.AboutAct", yongyi.get(7));
        assertEquals(".view.act.RefreshTimeSettingAct", yongyi.get(9));
        assertEquals(".view.act.ServiceProviderInfoAct", yongyi.get(10));
        assertEquals(".view.act.MyWalletAct", yongyi.get(13));
        assertTrue(yongyi.containsKey(8) && yongyi.containsKey(14));
        Map<Integer, String> tracker = rowsOpened("Tracker");
        assertEquals(".view.act.AppUserNotifyAlarmInfoAct", tracker.get(3));
        assertTrue(!tracker.containsKey(13));
    }

    @Test
    public void logoutGoesBackToLoginWithTheStackAndPushIdCleared() throws Exception {
        Platform.fresh(context);
        ACache.getCache(context).put("pushId", "V4.Yongyi.yongyi,123456");
        SystemSettingAct act = Robolectric.buildActivity(SystemSettingAct.class).setup().get();
        ListView rows = act.findViewById(R.id.listView_setting);
        for (int i = 0; i < rows.getCount(); i++) {
            if (((SettingType) rows.getItemAtPosition(i)).dec == 8) {
                rows.performItemClick(null, i, i);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(R.string.main_tuichudenglu), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
        assertNull(ActivityStack.getInstance().getTopActivity());
        assertTrue(LoginUtils.isLogout(context));
        LocalServer.await(() -> ACache.getCache(context).getAsString("pushId") == null);
    }

    @Test
    public void notificationRowAsksForNotificationAccess() throws Exception {
        Platform.fresh(context);
        SystemSettingAct act = Robolectric.buildActivity(SystemSettingAct.class).setup().get();
        ListView rows = act.findViewById(R.id.listView_setting);
        for (int i = 0; i < rows.getCount(); i++) {
            if (((SettingType) rows.getItemAtPosition(i)).dec == 14) {
                rows.performItemClick(null, i, i);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(R.string.notification_access), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(act).getNextStartedActivity().getAction());
    }
}
