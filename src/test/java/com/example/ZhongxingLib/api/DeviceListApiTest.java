package com.example.ZhongxingLib.api;

import android.content.Context;

import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DeviceListApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountDevicesReachTheCallerParsed() throws Exception {
        Platform.fresh(context);
        Platform.Listener listener = new Platform.Listener();
        DeviceListApi.fetchDeviceList(context, Platform.YONGYI, "GOOGLE", false, listener);
        DeviceListByCustomId list = listener.await().get(0);
        assertEquals(5, list.getCarInfos().size());
        CarInfo car = list.getCarInfos().get(0);
        assertEquals("358899050000001", car.getSim_id());
        assertEquals(22.5470, car.getLat(), 1e-9);
        assertEquals(113.9480, car.getLng(), 1e-9);
        assertEquals("38.00km/h", car.getMotionDescription());
        assertEquals("Y", car.getSortLetters());
        assertEquals("85%", car.getElectric());
        assertEquals("LBS", list.getCarInfos().get(1).getSetSignalType());
        assertEquals("Default group", list.getGroups().get(0).getName());
        assertEquals("Trucks", list.getGroups().get(1).getName());
        assertEquals(car, list.getCarInfoHashMap().get("358899050000001"));
    }

    @Test
    public void aCarThatNeverSentAHeartbeatIsNotEnabledInAnyTimeZone() throws Exception {
        Platform.fresh(context);
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            Platform.Listener listener = new Platform.Listener();
            DeviceListApi.fetchDeviceList(context, Platform.YONGYI, "GOOGLE", false, listener);
            DeviceListByCustomId list = listener.await().get(0);
            CarInfo car = list.getCarInfos().get(3); // Car 04: no heartbeat yet
            assertEquals("358899050000004", car.getSim_id());
            assertFalse(car.isEnable());
            assertEquals("Not enabled", car.getMotionDescription());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
