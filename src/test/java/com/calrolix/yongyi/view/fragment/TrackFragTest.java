package com.calrolix.yongyi.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.widget.Button;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class TrackFragTest {

    /** J14: on the track tab the car's marker stands at its latest point in the map's centre, the title button counts
     * down and at zero the car is loaded again. */
    @Test
    public void liveTrackShowsTheCarAndCountsDown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Platform.fresh(context);
        Platform.pickCar(context, "1001", "粤B12345 货车");
        AppUtils.getRegion(context); // the map type by the locale, as the app's home picks it
        CarLocAct act = Robolectric.buildActivity(CarLocAct.class, new Intent().putExtra("chooseFlag", 1)).setup().visible().get();
        TextureMapView mapView = act.findViewById(R.id.mv_track);
        MapController helper = ReflectionHelpers.getField(ReflectionHelpers.getField(act, "trackFrag"), "mapHelper");
        List<LatLng> points = ReflectionHelpers.getField(helper, "latlngs");
        LocalServer.await(() -> points.size() == 1);
        MarkerDataEntity car = (MarkerDataEntity) helper.getInfoView().getTag();
        assertEquals("粤B12345 货车", car.getUser_name());
        assertEquals(22.547, points.get(0).latitude, 1e-9);
        assertEquals(113.948, points.get(0).longitude, 1e-9);
        Point p = mapView.getMap().getProjection().toScreenLocation(points.get(0));
        assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), p);

        Button title = act.findViewById(R.id.btn_refresh_time);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shown.add(title.getText().toString());
        }
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, Arrays.asList("3", "2", "1", "0")) >= 0);
        LocalServer.await(() -> points.size() == 2);
    }
}
