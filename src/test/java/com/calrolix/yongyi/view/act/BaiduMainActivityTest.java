package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.example.BaiduMap.BaiduMapHelper;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.api.Platform;
import com.example.BaiduMap.entity.NaviEntity;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import com.example.BaiduMap.PanoDemoMain;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Baidu home (zh-CN): the account's cars on the map, the map toggles, my location, the car picked in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BaiduMainActivityTest {
    private MainActivity act;
    private BaiduMapHelper helper;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.60);
        fix.setLongitude(113.88);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Platform.fresh(app);
    }

    private void start() {
        act = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        helper = ReflectionHelpers.getField(act, "mapHelper");
    }

    /** The car markers of the refresh pass (group 0). */
    private Map<String, Marker> cars() throws Exception {
        Map<Integer, Map<String, Marker>> groups = ReflectionHelpers.getField(helper, "markersGroup");
        LocalServer.await(() -> groups.get(0) != null);
        return groups.get(0);
    }

    /** The texts of the info panel once the car with this name is tapped. */
    private String panel(String name) throws Exception {
        for (Marker m : cars().values()) {
            if (name.equals(((MarkerDataEntity) m.getExtraInfo().get("markerDataEntity")).getUser_name())) helper.showMarker(m, false);
        }
        return texts(helper.getInfoView());
    }

    private static String texts(View view) {
        StringBuilder s = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        return s.toString();
    }

    /** J7-J9: every car of the account is a marker; the toggles toast; a tap on my location marker shows it; a car's panel. */
    @Test
    public void showsCarsTogglesAndMyLocation() throws Exception {
        start();
        TreeSet<String> names = new TreeSet<>();
        for (Marker m : cars().values()) names.add(((MarkerDataEntity) m.getExtraInfo().get("markerDataEntity")).getUser_name());
        assertEquals("[Car 03, 李四的面包车, 粤B12345 货车]", names.toString());

        ((CheckBox) act.findViewById(R.id.cb_road_condition)).performClick();
        assertEquals(act.getString(R.string.str_lukuang_on), ShadowToast.getTextOfLatestToast());
        ((CheckBox) act.findViewById(R.id.cb_satellite)).performClick();
        assertEquals(act.getString(R.string.str_weixing_on), ShadowToast.getTextOfLatestToast());

        MapView mapView = act.findViewById(R.id.main_mv);
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Point p = mapView.getMap().getProjection().toScreenLocation(new CoordinateConverter()
                .from(CoordinateConverter.CoordType.GPS).coord(new LatLng(22.60, 113.88)).convert());
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        assertEquals(act.getString(R.string.str_my_loc), ((MarkerDataEntity) helper.getInfoView().getTag()).getUser_name());

        // J8: a car's panel has the rows of its product type's config: ACC and defence for the GT06, neither for the GT02
        String acc = act.getString(R.string.str_acc, act.getString(R.string.str_off));
        LocalServer.await(() -> panel("粤B12345 货车").contains(acc));
        assertTrue(panel("粤B12345 货车").contains(act.getString(R.string.str_guard, act.getString(R.string.str_fortification))));
        String van = panel("李四的面包车");
        assertFalse(van, van.contains("ACC") || van.contains("Defence"));
    }

    /** J33: a car picked in the car list is selected on the map (the list's broadcast reaches the home's receiver). */
    @Test
    public void carPickedInListIsSelected() throws Exception {
        start();
        cars();
        CarTreeListAct list = Robolectric.buildActivity(CarTreeListAct.class).setup().get();
        ExpandableListView lv = list.findViewById(R.id.listView_select_car);
        LocalServer.await(() -> lv.getExpandableListAdapter().getGroupCount() > 0);
        lv.expandGroup(0);
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        CarInfo picked = (CarInfo) lv.getExpandableListAdapter().getChild(0, 0);
        assertEquals(picked.getSim_id(), ((MarkerDataEntity) helper.getInfoView().getTag()).getSim_id());
        assertEquals(View.VISIBLE, helper.getInfoView().getVisibility());
    }

    /** J29, J32: the home starts the navigation engine; its key check is refused, so the app falls back to the Google map
     * type; a route to a car is then not planned (the wait dialog times out); the panorama opens on a point. */
    @Test
    public void navigationKeyRefusedFallsBackToGoogle() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MapTypeManager.googleMapType, MapTypeManager.loadMapType(act));
        assertEquals(MapTypeManager.googleMapType, MapTypeManager.currentMapType);

        MarkerDataEntity car = (MarkerDataEntity) cars().values().iterator().next().getExtraInfo().get("markerDataEntity");
        helper.requestRoute(new NaviEntity(act, 22.60, 113.88, car.getLat(), car.getLng()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());

        helper.startPanorama(act, car.getLat(), car.getLng());
        Intent pano = shadowOf(act).getNextStartedActivity();
        assertEquals(PanoDemoMain.class.getName(), pano.getComponent().getClassName());
        assertEquals(car.getLat(), pano.getDoubleExtra("lat", 0), 0);
    }
}
