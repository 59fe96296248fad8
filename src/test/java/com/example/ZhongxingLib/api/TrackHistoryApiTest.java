package com.example.ZhongxingLib.api;

import android.content.Context;

import com.example.ZhongxingLib.entity.CarInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Track of the picked car (TrackHistoryApi) and playback of one device (TravelHistoryApi): the stored points in the range. */
@RunWith(RobolectricTestRunner.class)
public class TrackHistoryApiTest {
    private static final long HOUR = 3600000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        Platform.fresh(context);
    }

    @Test
    public void pickedCarsTrackInTheRange() throws Exception {
        Platform.pickCar(context, "1001", "粤B12345 货车");
        Platform.Listener listener = new Platform.Listener();
        TrackHistoryApi.fetchTrackHistory(context, now - 2 * HOUR, now, "GOOGLE", listener);
        listener.await();
        assertEquals(7, listener.got.size());
        CarInfo first = listener.get(0);
        assertEquals(22.5280, first.getLat(), 1e-9);
        assertEquals(113.9230, first.getLng(), 1e-9);
        assertEquals("0.00km/h", first.getMotionDescription());
        assertEquals("粤B12345 货车", first.getUser_name());
        assertEquals("35.00km/h", ((CarInfo) listener.get(1)).getMotionDescription());
    }

    @Test
    public void withNoPickedCarTheLoginsTrackIsRead() throws Exception {
        Platform.Listener listener = new Platform.Listener();
        TrackHistoryApi.fetchTrackHistory(context, now - 2 * HOUR, now, "GOOGLE", listener);
        assertNull(listener.await().error);
        assertEquals(7, listener.got.size());
    }

    @Test
    public void playbackPointsKeepTheSignalTypeAndAnEmptyRangeIsNoData() throws Exception {
        Platform.Listener listener = new Platform.Listener();
        TravelHistoryApi.loadHistoryTravel(context, "358899050000002", "Van", now - 3 * HOUR, now, "GOOGLE", true, true, listener);
        listener.await();
        assertEquals(4, listener.got.size());
        CarInfo last = listener.get(3);
        assertEquals("16", last.getSetSignalType());
        assertEquals(22.5200, last.getLat(), 1e-9);

        listener = new Platform.Listener();
        TravelHistoryApi.loadHistoryTravel(context, "358899050000002", "Van", now - 10 * HOUR, now - 5 * HOUR, "GOOGLE", true, true, listener);
        assertEquals("NODATA:No data", listener.await().error);
    }
}
