package com.calrolix.yongyi.view.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.dynamicload.UserHolder;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.view.adapter.DeviceInfoAdapter;
import com.example.Command.view.act.WebpageIndexAct;
import com.example.ZhongxingLib.api.GpsUserDefenceApi;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.GpsUserDefence;
import com.example.ZhongxingLib.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarLocActTest {
    private static final String CAR = "358899050000001";
    private final Context context = RuntimeEnvironment.getApplication();

    private CarLocAct open(int tab) throws Exception {
        Platform.fresh(context);
        Platform.pickCar(context, "1001", "Truck");
        AppPrefs.saveUserValue(context, CAR);  // the car picked on the home map
        return Robolectric.buildActivity(CarLocAct.class, new Intent().putExtra("chooseFlag", tab)).setup().get();
    }

    /** With no one logged in nothing is set up, and the screen still opens and resumes. */
    @Test
    public void opensWithNoOneLoggedIn() {
        CarLocAct act = Robolectric.buildActivity(CarLocAct.class).setup().get();
        assertFalse(act.isFinishing());
    }

    /** g1 J11-J13: the car's name, plate, SIM and address; an edited name is saved and shown; the contact phone dials. */
    @Test
    public void infoTabShowsEditsAndDials() throws Exception {
        CarLocAct act = open(0);
        TextView name = act.findViewById(R.id.tv_device_name), loc = act.findViewById(R.id.tv_loc);
        LocalServer.await(() -> loc.getText().length() > 0 && name.getText().length() > 12);
        LocalServer.settle();  // the fragment and onResume each load the car, and so its name, once
        assertEquals("Device name:粤B12345 货车", name.getText().toString());
        assertEquals("Plate number:粤B12345", ((TextView) act.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("Location:Nanshan Science Park, Shenzhen", loc.getText().toString());
        assertEquals("14500000001", DeviceInfoAdapter.infoValues.get(R.string.str_device_id));

        ListView rows = act.findViewById(R.id.lv_info);
        shadowOf(rows).performItemClick(0);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.et_name)).setText("Van 7");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalServer.await(() -> !edit.isShowing());
        assertEquals(act.getString(R.string.str_update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Van 7", DeviceInfoAdapter.infoValues.get(R.string.str_device_name));

        shadowOf(rows).performItemClick(5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    private GpsUserDefence serverDefence() throws Exception {
        Platform.Listener got = new Platform.Listener();
        GpsUserDefenceApi.fetchGpsUserDefence(context, CAR, "GOOGLE", got);
        return got.await().get(0);
    }

    /** g1 J16-J18, J20: the loaded state; over-speed off, then on with a speed; defence off and on; send command. */
    @Test
    public void settingsTabSavesOverSpeedAndDefence() throws Exception {
        CarLocAct act = open(3);
        ToggleButton speed = act.findViewById(R.id.tb_over_speed_setting), defence = act.findViewById(R.id.tb_defence_switch);
        LocalServer.await(speed::isChecked);
        assertTrue(defence.isChecked());

        speed.performClick();
        LocalServer.await(() -> serverDefence().getSpeedLimit() == 0);
        assertFalse(speed.isChecked());
        speed.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_time)).setText("80");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalServer.await(speed::isChecked);
        assertEquals(act.getString(R.string.str_setting_success), ShadowToast.getTextOfLatestToast());
        assertEquals(80, serverDefence().getSpeedLimit(), 0);

        defence.performClick();
        assertEquals(View.GONE, act.findViewById(R.id.rl_defence_setting).getVisibility());
        LocalServer.await(() -> serverDefence().getDefenceStatus() == 0);
        defence.performClick();
        LocalServer.await(() -> serverDefence().getDefenceStatus() == 1);

        LocalServer.settle();  // the command page gets the car (SIM) that the screen's own car load stores
        act.findViewById(R.id.rl_send_command).performClick();
        assertEquals(WebpageIndexAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CAR, UserHolder.userInfo.macid);
    }

    /** g1 J19 (the area rows show in zh-CN): an area picked in the province picker is bound and shown; unticking clears it. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void settingsTabBindsAndClearsAnArea() throws Exception {
        CarLocAct act = open(3);
        ToggleButton area = act.findViewById(R.id.tb_area_alarm);
        TextView name = act.findViewById(R.id.tv_province_city);
        LocalServer.await(() -> ((ToggleButton) act.findViewById(R.id.tb_over_speed_setting)).isChecked());
        area.performClick();
        LocalServer.await(() -> shadowOf(act.getApplication()).getLatestPopupWindow() != null);
        PopupWindow picker = shadowOf(act.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(com.calrolix.ffb.libloopview.R.id.btnSubmit).performClick();
        LocalServer.await(() -> name.getText().length() > 0);
        assertEquals("广东省 深圳市 南山区", name.getText().toString());
        assertTrue(area.isChecked());
        assertEquals("440305", serverDefence().getId());

        area.performClick();
        LocalServer.await(() -> name.getText().length() == 0);
        assertFalse(area.isChecked());
        assertEquals("", serverDefence().getId());
    }
}
