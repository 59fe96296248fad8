package com.calrolix.yongyi.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.baidu.mapapi.map.Marker;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.act.CarLocAct;
import com.example.BaiduMap.MapController;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PlayBackFragTest {

    /** J15: the last hour's track is loaded and plays; paused, the bar seeks the car to a point; "+" speeds it up. */
    @Test
    public void playsSeeksAndSpeedsUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Platform.fresh(context);
        Platform.pickCar(context, "1001", "粤B12345 货车");
        AppUtils.getRegion(context);
        CarLocAct act = Robolectric.buildActivity(CarLocAct.class, new Intent().putExtra("chooseFlag", 2)).setup().visible().get();
        LocalServer.settle();  // the track is asked for by the car's SIM, which the screen's car load brings
        Dialog pick = ShadowDialog.getLatestDialog();
        ListView times = pick.findViewById(R.id.listView_select_time_histoty);
        times.performItemClick(null, 3, 3);
        SeekBar bar = act.findViewById(R.id.seekBar_play);
        MapController helper = ReflectionHelpers.getField(ReflectionHelpers.getField(act, "playBackFrag"), "mapHelper");
        List<?> track = ReflectionHelpers.getField(helper, "entities");
        LocalServer.await(() -> track.size() > 1);
        assertEquals(track.size(), bar.getMax());
        int at = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(bar.getProgress() > at);

        ((CheckBox) act.findViewById(R.id.btn_play)).performClick();
        bar.setProgress(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, bar.getProgress());
        Marker car = ReflectionHelpers.getField(helper, "trackMarker");
        assertEquals(((MarkerDataEntity) track.get(1)).getLat(), car.getPosition().latitude, 0);

        SeekBar speed = act.findViewById(R.id.sb_speed);
        int before = speed.getProgress();
        act.findViewById(R.id.tv_add).performClick();
        assertEquals(before + 1, speed.getProgress());
        assertEquals(before + 2, (int) ReflectionHelpers.getField(helper, "interValTime"));
    }
}
