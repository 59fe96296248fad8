package com.calrolix.yongyi.view.act;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calrolix.ffb.desngooglemapjs.view.act.GoogleMapJSMarkersAct;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.standin.StandInServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppConfig;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActTest {
    private LoginNewAct act;

    /** The screens switch the app-wide server and login type. */
    @After
    public void tearDown() {
        AppConfig.resetDefaults();
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        act = Robolectric.buildActivity(LoginNewAct.class).setup().get();
    }

    /** Fills the form, taps Login and waits for the next screen or a toast. */
    private Intent login(boolean imei, String name, String password) throws Exception {
        ((CheckBox) act.findViewById(R.id.cb_imei_login)).setChecked(imei);
        ((EditText) act.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) act.findViewById(R.id.et_pwd)).setText(password);
        act.findViewById(R.id.btn_login).performClick();
        LocalServer.await(() -> shadowOf(act).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void accountLoginOpensTheGoogleHomeAndCloses() throws Exception {
        Intent home = login(false, "yongyi", "123456");
        assertEquals(GoogleMapJSMarkersAct.class.getName(), home.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void accountLoginOpensTheBaiduHomeInChina() throws Exception {
        assertEquals(MainActivity.class.getName(), login(false, "yongyi", "123456").getComponent().getClassName());
    }

    @Test
    public void imeiLoginOpensTheCarScreen() throws Exception {
        Intent car = login(true, "358899050000001", "123456");
        assertEquals(CarLocAct.class.getName(), car.getComponent().getClassName());
        assertEquals(1, car.getIntExtra("chooseFlag", 0));
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        assertNull(login(false, "yongyi", "bad"));
        assertEquals(act.getString(R.string.username_or_pwd_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        assertNull(login(false, "", "123456"));
        assertEquals(act.getString(R.string.log_user), ShadowToast.getTextOfLatestToast());
        assertNull(login(false, "yongyi", ""));
        assertEquals(act.getString(R.string.log_pwdnil), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void touristLoginOpensTheDemoAccountsHome() throws Exception {
        act.findViewById(R.id.tv_tourist).performClick();
        LocalServer.await(() -> shadowOf(act).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        assertEquals(GoogleMapJSMarkersAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
