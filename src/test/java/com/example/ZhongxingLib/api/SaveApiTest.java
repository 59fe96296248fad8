package com.example.ZhongxingLib.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.example.ZhongxingLib.entity.GpsUserDefence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A save reaches the caller's onList and changes what the next read returns. */
@RunWith(RobolectricTestRunner.class)
public class SaveApiTest {
    private static final String MAC = "358899050000003";
    private final Context context = RuntimeEnvironment.getApplication();

    private GpsUserDefence readFence() throws Exception {
        Platform.Listener listener = new Platform.Listener();
        GpsUserDefenceApi.fetchGpsUserDefence(context, MAC, "GOOGLE", listener);
        return listener.await().get(0);
    }

    @Test
    public void speedLimitAndFenceAreSavedAndReadBack() throws Exception {
        Platform.login(context, "yongyi", "123456");
        Platform.Listener saved = new Platform.Listener();
        GpsSpeedLimitSetter.setGpsUserSpeedLimit(context, MAC, "80", saved);
        assertNull(saved.await().error);
        assertEquals(80, readFence().getSpeedLimit(), 0);

        GpsUserDefence fence = readFence();
        fence.setDefenceLat(22.55);
        fence.setDefenceLon(114.06);
        fence.setDefenceRad(300);
        fence.setDefenceStatus(1);
        saved = new Platform.Listener();
        GpsDefenceSetter.setGpsUserDefence(context, fence, saved);
        assertNull(saved.await().error);
        GpsUserDefence read = readFence();
        assertEquals(114.06, read.getDefenceLon(), 1e-9);
        assertEquals(300, read.getDefenceRad(), 0);
        assertEquals(1, read.getDefenceStatus());
    }

    @Test
    public void passwordChangeIsKeptAndAWrongOldPasswordRefused() throws Exception {
        Platform.login(context, "fleetb", "123456");
        Platform.Listener saved = new Platform.Listener();
        EnterprisePasswordModifier.modifyEnterprisePassword(context, "654321", "123456", saved);
        assertNull(saved.await().error);
        assertEquals("654321", LoginUtils.getLastLogin(context).getPsw());

        Platform.Listener refused = new Platform.Listener();
        EnterprisePasswordModifier.modifyEnterprisePassword(context, "111111", "123456", refused);
        assertEquals("RETURNFALSE:Wrong password", refused.await().error);
        Platform.login(context, "fleetb", "654321");
    }

    @Test
    public void demoAccountCannotSave() throws Exception {
        Platform.login(context, "体验账户", "DEMO_PASSWORD");
        Platform.Listener refused = new Platform.Listener();
        GpsSpeedLimitSetter.setGpsUserSpeedLimit(context, "358899050000009", "80", refused);
        assertEquals("RETURNFALSE:A demo account cannot use this function", refused.await().error);
    }
}
