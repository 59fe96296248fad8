package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.example.BaiduMap.BaiduMapHelper;
import com.example.ZhongxingLib.api.GpsUserDefenceApi;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.GpsUserDefence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DefenceSettingActTest {

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** J21: the settings tab opens the fence on the map with its saved circle; the circle follows the seek bar and a tap
     * on the map; OK saves it and the settings tab gets it. */
    @Test
    public void fenceFollowsSeekBarAndTapAndIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Platform.fresh(context);
        Platform.pickCar(context, "1001", "粤B12345 货车");
        AppUtils.saveString(context, "358899050000001"); // as the car list saves the picked car
        AppUtils.getRegion(context);
        CarLocAct tabs = Robolectric.buildActivity(CarLocAct.class, new Intent().putExtra("chooseFlag", 3)).setup().get();
        ToggleButton defenceOn = tabs.findViewById(R.id.tb_defence_switch);
        LocalServer.await(defenceOn::isChecked);
        tabs.findViewById(R.id.rl_defence_setting).performClick();
        Intent open = shadowOf(tabs).getNextStartedActivity();
        DefenceSettingAct act = Robolectric.buildActivity(DefenceSettingAct.class, open).setup().visible().get();
        BaiduMapHelper helper = ReflectionHelpers.getField(act, "mapHelper");
        assertEquals(500, (int) ReflectionHelpers.getField(helper, "rad"));

        SeekBar bar = act.findViewById(R.id.seekBar_play);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals(200 + bar.getProgress(), (int) ReflectionHelpers.getField(helper, "rad"));

        MapView mapView = act.findViewById(R.id.mv_defence_setting);
        touch(mapView, MotionEvent.ACTION_DOWN, 20, 30);
        touch(mapView, MotionEvent.ACTION_UP, 20, 30);
        Point centre = new Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
        LatLng fence = mapView.getMap().getProjection().fromScreenLocation(centre);

        act.findViewById(R.id.tv_car_num).performClick();
        LocalServer.await(() -> act.getString(R.string.str_setting_success).equals(ShadowToast.getTextOfLatestToast()));
        GpsUserDefence shown = ReflectionHelpers.getField(ReflectionHelpers.getField(tabs, "settingFrag"), "gpsUserDefence");
        assertEquals(fence.latitude, shown.getDefenceLat(), 1e-9);
        Platform.Listener saved = new Platform.Listener();
        GpsUserDefenceApi.fetchGpsUserDefence(context, "358899050000001", "BAIDU", saved);
        GpsUserDefence d = saved.await().get(0);
        assertEquals(200 + bar.getProgress(), d.getDefenceRad(), 0);
        assertEquals(fence.latitude, d.getDefenceLat(), 1e-9);
        assertEquals(fence.longitude, d.getDefenceLon(), 1e-9);
    }
}
