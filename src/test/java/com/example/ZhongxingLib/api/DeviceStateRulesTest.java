package com.example.ZhongxingLib.api;

import android.content.Context;

import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Not enabled (no heartbeat, read in the platform's UTC+8), offline, static, expired and expiring devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStateRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Platform.fresh(context);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void deviceListMarksStatesAndKeepsOnlyLiveCarsForTheMap() throws Exception {
        Platform.Listener listener = new Platform.Listener();
        DeviceListApi.fetchDeviceList(context, Platform.YONGYI, "GOOGLE", false, listener);
        DeviceListByCustomId list = listener.await().get(0);
        List<CarInfo> cars = list.getCarInfos();
        assertEquals("", cars.get(0).getLeft());
        assertEquals("1", cars.get(1).getMotionState());
        assertTrue(cars.get(1).getLeft().matches("Expires in [45] days"));
        // 5 h before the platform's start, which is its reset time rounded down to the minute: a slow answer may pass the next minute
        assertTrue(cars.get(2).getMotionDescription(), cars.get(2).getMotionDescription().matches("Offline\\(05h0[01]min.*"));
        assertEquals("Not enabled", cars.get(3).getMotionDescription());
        assertFalse(cars.get(3).isEnable() || cars.get(3).isExpire());
        assertEquals("Expired", cars.get(4).getMotionDescription());
        assertTrue(cars.get(4).isExpire());
        List<String> onMap = new ArrayList<>();
        for (CarInfo car : list.getMoreCarToMap()) {
            onMap.add(car.getSim_id());
        }
        assertEquals("[358899050000001, 358899050000002, 358899050000003]", onMap.toString());
    }

    @Test
    public void pickedCarNotEnabledOrExpired() throws Exception {
        Platform.pickCar(context, "1004", "Car 04");
        Platform.Listener listener = new Platform.Listener();
        VehicleLocationLoader.loadVehicleInfo(context, false, "GOOGLE", listener);
        CarInfo car = listener.await().get(0);
        assertEquals("Not enabled", car.getMotionDescription());
        assertFalse(car.isEnable() || car.isExpire());

        Platform.pickCar(context, "1005", "Car 05");
        listener = new Platform.Listener();
        VehicleLocationLoader.loadVehicleInfo(context, false, "GOOGLE", listener);
        car = listener.await().get(0);
        assertEquals("Expired", car.getMotionDescription());
        assertTrue(car.isExpire());
    }
}
