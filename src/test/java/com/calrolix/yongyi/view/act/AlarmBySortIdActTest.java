package com.calrolix.yongyi.view.act;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desngooglemapjs.view.act.GoogleJSAlarmLocAct;
import com.calrolix.ffb.desngooglemapjs.view.act.GoogleMapJSMarkersAct;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.CarInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmBySortIdActTest {

    @Before
    public void setUp() throws Exception {
        Platform.fresh(RuntimeEnvironment.getApplication());
    }

    /** 10 alarms a page; scrolling to the footer loads the next page, then shows that all are loaded; a pull reloads page 1. */
    @Test
    public void pagesOnScrollAndRefreshesOnPull() throws Exception {
        AlarmBySortIdAct act = Robolectric.buildActivity(AlarmBySortIdAct.class, new Intent()).setup().get();
        ListView list = act.findViewById(R.id.ptplv_alarm_list);
        TextView footer = act.findViewById(R.id.listview_foot_more);
        LocalServer.await(() -> rows(list) == 10);
        assertEquals(act.getString(R.string.load_more), footer.getText().toString());
        scrollToEnd(list);
        LocalServer.await(() -> rows(list) == 12);
        scrollToEnd(list);
        LocalServer.await(() -> act.getString(R.string.load_full).equals(footer.getText().toString()));
        assertEquals(12, rows(list));

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y < 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        LocalServer.await(() -> rows(list) == 10);
        assertEquals(act.getString(R.string.load_more), footer.getText().toString());
    }

    /** Back on the screen after paging, page 1 replaces the rows instead of being added to them. */
    @Test
    public void returningAfterPagingShowsPageOneOnce() throws Exception {
        ActivityController<AlarmBySortIdAct> screen = Robolectric.buildActivity(AlarmBySortIdAct.class, new Intent()).setup();
        ListView list = screen.get().findViewById(R.id.ptplv_alarm_list);
        LocalServer.await(() -> rows(list) == 10);
        scrollToEnd(list);
        LocalServer.await(() -> rows(list) == 12);
        screen.pause().stop().restart().start().resume();
        LocalServer.await(() -> rows(list) != 12);
        assertEquals(10, rows(list));
    }

    /** A row opens that alarm's place on the map page (Google outside China). */
    @Test
    public void rowOpensTheAlarmOnTheMap() throws Exception {
        AlarmBySortIdAct act = Robolectric.buildActivity(AlarmBySortIdAct.class, new Intent()).setup().get();
        ListView list = act.findViewById(R.id.ptplv_alarm_list);
        LocalServer.await(() -> rows(list) == 10);
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        Intent map = shadowOf(act).getNextStartedActivity();
        assertEquals(GoogleJSAlarmLocAct.class.getName(), map.getComponent().getClassName());
        CarInfo car = map.getParcelableExtra("carInfo");
        assertEquals(22.54, car.getLat(), 1e-6);
        assertEquals("粤B12345 货车", car.getUser_name());
    }

    /** Opened from the push notification: it clears notification 1, and back opens the home map. */
    @Test
    public void fromPushClearsTheNotificationAndBackOpensHome() throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        manager.notify(1, new Notification.Builder(RuntimeEnvironment.getApplication(), "push").setSmallIcon(R.drawable.alarm).build());
        AlarmBySortIdAct act = Robolectric.buildActivity(AlarmBySortIdAct.class,
                new Intent().putExtra("isPush", true)).setup().get();
        assertNull(shadowOf(manager).getNotification(1));
        act.onBackPressed();
        assertEquals(GoogleMapJSMarkersAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - 2;
    }

    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
