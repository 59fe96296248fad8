package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.example.BaiduMap.BaiduMapHelper;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.AlarmBySortId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AlarmLocActTest {

    /** J23: an alarm picked in the alarm list opens on the Baidu map, its marker in the centre with the info panel. */
    @Test
    public void alarmShownOnTheMap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Platform.fresh(context);
        AppUtils.getRegion(context);
        AlarmBySortIdAct list = Robolectric.buildActivity(AlarmBySortIdAct.class, new Intent().putExtra("isPush", false)).setup().get();
        ListView rows = list.findViewById(R.id.ptplv_alarm_list);
        LocalServer.await(() -> rows.getAdapter().getCount() > 2);
        AlarmBySortId alarm = (AlarmBySortId) rows.getAdapter().getItem(1);
        rows.performItemClick(null, 1, rows.getAdapter().getItemId(1));
        Intent open = shadowOf(list).getNextStartedActivity();
        AlarmLocAct act = Robolectric.buildActivity(AlarmLocAct.class, open).setup().visible().get();
        BaiduMapHelper helper = ReflectionHelpers.getField(act, "mapHelper");
        MarkerDataEntity shown = (MarkerDataEntity) helper.getInfoView().getTag();
        assertEquals(alarm.getFullname(), shown.getUser_name());
        assertEquals(alarm.getLat(), shown.getLat(), 0);
        assertEquals(View.VISIBLE, helper.getInfoView().getVisibility());
        MapView mapView = act.findViewById(R.id.mv_alarm_loc);
        Point p = mapView.getMap().getProjection().toScreenLocation(new LatLng(shown.getLat(), shown.getLng()));
        assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), p);
    }
}
