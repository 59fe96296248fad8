package com.example.ZhongxingLib.api;

import android.content.Context;

import com.example.ZhongxingLib.entity.CarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VehicleLocationLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickedCarsPositionReachesTheCaller() throws Exception {
        Platform.fresh(context);
        Platform.pickCar(context, "1002", "李四的面包车");
        Platform.Listener listener = new Platform.Listener();
        VehicleLocationLoader.loadVehicleInfo(context, false, "GOOGLE", listener);
        listener.await();
        assertEquals(1, listener.got.size());
        CarInfo car = listener.get(0);
        assertEquals("358899050000002", car.getSim_id());
        assertEquals("LBS", car.getSetSignalType());
        assertEquals(22.5200, car.getLat(), 1e-9);
        assertEquals(113.9100, car.getLng(), 1e-9);
        assertEquals("60.00%", car.getElectric());
        assertEquals("1", car.getMotionState());
    }

    @Test
    public void carWithoutHeartbeatIsNotEnabledOutsideUtc8() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Platform.fresh(context);
            Platform.pickCar(context, "1004", "Car 04");
            Platform.Listener listener = new Platform.Listener();
            VehicleLocationLoader.loadVehicleInfo(context, false, "GOOGLE", listener);
            CarInfo car = listener.await().get(0);
            assertEquals("Not enabled", car.getMotionDescription());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
