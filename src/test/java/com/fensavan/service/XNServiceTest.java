package com.fensavan.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.calrolix.standin.PushServer;
import com.example.DXSocketLib.Push;
import com.example.DXSocketLib.ServiceHelper;
import com.example.DXSocketLib.cache.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push service against the stand-in push server (the JVM's SOCKS proxy points the fixed address at it). */
@RunWith(RobolectricTestRunner.class)
public class XNServiceTest {
    private static final String PUSH_LOGIN = "1001 V4.yongyi.yongyi,123456";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<XNService> service;

    @Before
    public void logIn() throws Exception {
        PushServer.start();
        service = Robolectric.buildService(XNService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XNService.class),
                service.get().onBind(null));
        // after a login UserLogin saves the push id: ServiceHelper binds XNService, which the system creates
        ServiceHelper.getInstance().savePushId(app, new Push("yongyi", "yongyi", "123456"));
        service.create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PUSH_LOGIN, PushServer.next(1001));
    }

    @After
    public void unbind() {
        service.destroy();
        ServiceHelper.getInstance().getConnection().onServiceDisconnected(null);
    }

    @Test
    public void keepsTheHeartbeat() throws Exception {
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertNotNull(PushServer.next(4001));
        }
    }

    @Test
    public void alarmBecomesNotificationThatOpensTheAlarmList() throws Exception {
        PushServer.alarm();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        until(() -> shadowOf(manager).getNotification(1) != null);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("粤B12345 货车", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Over speed 61km/h", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.calrolix.yongyi.view.act.AlarmBySortIdAct", open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isPush", false));
        assertNotNull(PushServer.next(1002));
    }

    @Test
    public void droppedConnectionReconnectsAndLogsIn() throws Exception {
        PushServer.drop();
        assertEquals(PUSH_LOGIN, PushServer.next(1001));
    }

    @Test
    public void clearPushIdLogsOut() throws Exception {
        ServiceHelper.getInstance().clearPushId(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PushServer.next(1005));
        assertNull(ACache.getCache(app).getAsString("pushId"));
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
