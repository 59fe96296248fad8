package com.calrolix.ffb.desngooglemapjs.view.act;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.calrolix.ffb.baseacitylib.ActivityStack;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.view.act.CarLocAct;
import com.example.ZhongxingLib.api.GpsUserDefenceApi;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.GpsUserDefence;
import com.example.ZhongxingLib.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleJSDefenceSettingBaseActTest {
    private static final String CAR = "358899050000001";
    private final Context context = RuntimeEnvironment.getApplication();

    /** J7: the settings tab opens the car's fence; radius and centre change; the title OK saves; the tab shows it. */
    @Test
    public void fenceIsEditedSavedAndShownOnTheSettingsTab() throws Exception {
        Platform.fresh(context);
        AppPrefs.saveUserValue(context, CAR);
        CarLocAct car = Robolectric.buildActivity(CarLocAct.class, new Intent().putExtra("chooseFlag", 3)).setup().get();
        ToggleButton tabDefence = car.findViewById(com.calrolix.yongyi.R.id.tb_defence_switch);
        LocalServer.await(() -> tabDefence.isChecked() && AppPrefs.loadCarInfo(context) != null);
        car.findViewById(com.calrolix.yongyi.R.id.rl_defence_setting).performClick();
        Intent intent = shadowOf(car).getNextStartedActivity();
        assertEquals(GoogleJSDefenceSettingBaseAct.class.getName(), intent.getComponent().getClassName());

        GoogleJSDefenceSettingBaseAct act = Robolectric.buildActivity(GoogleJSDefenceSettingBaseAct.class, intent).setup().get();
        WebView web = act.findViewById(R.id.wv_defence_setting);
        ToggleButton on = act.findViewById(R.id.tb_function_fence);
        LocalServer.await(on::isChecked);
        Page.loaded(web);
        assertEquals("javascript:setFence(1, 500,22.5431,113.9365)", Page.last(web));
        Page.call(web, "returnInitFenceComplete");
        assertTrue(Page.last(web).startsWith("javascript:locationDrawlines(\"[{'lat':'22.547','lng':'113.948'}]\""));

        SeekBar bar = act.findViewById(R.id.seekBar_play);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(600);
        drag.onStopTrackingTouch(bar);
        assertEquals("javascript:setFence(0, 800)", Page.last(web));
        act.findViewById(R.id.tv_car_center).performClick();
        assertEquals("javascript:setFence(1, 800,22.547,113.948)", Page.last(web));
        Page.call(web, "returnFenceCenterLatLng", 22.55, 113.95);
        on.performClick();

        act.findViewById(R.id.tv_car_num).performClick();
        LocalServer.await(() -> !tabDefence.isChecked());
        assertEquals(act.getString(R.string.str_setting_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, car.findViewById(com.calrolix.yongyi.R.id.rl_defence_setting).getVisibility());
        Platform.Listener saved = new Platform.Listener();
        GpsUserDefenceApi.fetchGpsUserDefence(context, CAR, "GOOGLE", saved);
        GpsUserDefence fence = saved.await().get(0);
        assertEquals(22.55, fence.getDefenceLat(), 1e-9);
        assertEquals(113.95, fence.getDefenceLon(), 1e-9);
        assertEquals(800, fence.getDefenceRad(), 0);
        assertEquals(0, fence.getDefenceStatus());
    }

    /** A fence passed on in the intent, with no macId to load settings by, opens with its switch as stored. */
    @Test
    public void anEnabledFenceFromTheIntentShowsItsSwitchOn() throws Exception {
        Platform.pickCar(context, "1001", "Truck");
        GpsUserDefence fence = new GpsUserDefence();
        fence.setDefenceStatus(1);
        GoogleJSDefenceSettingBaseAct act = Robolectric.buildActivity(GoogleJSDefenceSettingBaseAct.class,
                new Intent().putExtra("gpsUserDefence", fence)).setup().get();
        assertTrue(((ToggleButton) act.findViewById(R.id.tb_function_fence)).isChecked());
    }

    /** J11: the title back button pops a map screen off the stack; leaving it destroys its WebView. */
    @Test
    public void backPopsTheMapScreen() throws Exception {
        Platform.pickCar(context, "1001", "Truck");
        ActivityController<GoogleJSDefenceSettingBaseAct> screen = Robolectric.buildActivity(GoogleJSDefenceSettingBaseAct.class).setup();
        GoogleJSDefenceSettingBaseAct act = screen.get();
        assertSame(act, ActivityStack.getInstance().getTopActivity());
        act.findViewById(R.id.btn_back_title1).performClick();
        assertTrue(act.isFinishing());
        assertNull(ActivityStack.getInstance().findActivity(GoogleJSDefenceSettingBaseAct.class));
        screen.destroy();
        assertNull(act.findViewById(R.id.wv_defence_setting));
    }
}
