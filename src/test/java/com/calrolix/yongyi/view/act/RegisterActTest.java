package com.calrolix.yongyi.view.act;

import android.widget.EditText;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.standin.StandInServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppConfig;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActTest {
    private RegisterAct act;

    /** The screens switch the app-wide server and login type. */
    @After
    public void tearDown() {
        AppConfig.resetDefaults();
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        act = Robolectric.buildActivity(RegisterAct.class).setup().get();
    }

    private void submit(String phone, String imei, String plate, String psw, String confirm) throws Exception {
        int[] ids = {R.id.et_phone, R.id.et_device_id, R.id.et_car_num, R.id.et_psw, R.id.et_que_ren_psw};
        String[] values = {phone, imei, plate, psw, confirm};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) act.findViewById(ids[i])).setText(values[i]);
        }
        ShadowToast.reset();
        act.findViewById(R.id.btn_register).performClick();
        LocalServer.await(() -> ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void newAccountRegistersAndTheScreenCloses() throws Exception {
        submit("13700000003", "358899050000003", "B33333", "654321", "654321");
        assertEquals(act.getString(R.string.reg_pwdisno), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        AppConfig.appType = "USER";
        Platform.login(RuntimeEnvironment.getApplication(), "358899050000003", "654321");
    }

    @Test
    public void badFieldsShowTheirMessages() throws Exception {
        submit("13700000003", "", "B33333", "654321", "654321");
        assertEquals(act.getString(R.string.reg_micid), ShadowToast.getTextOfLatestToast());
        submit("13700000003", "358899050000003", "B33333", "654321", "654322");
        assertEquals(act.getString(R.string.reg_pwdisno1), ShadowToast.getTextOfLatestToast());
        submit("13700000003", "999", "B33333", "654321", "654321");
        assertFalse(act.isFinishing());
    }

    @Test
    public void aPasswordWithASpaceAndItsSameConfirmationRegisters() throws Exception {
        submit("13700000003", "358899050000003", "B33333", "pass 654", "pass 654");
        assertEquals(act.getString(R.string.reg_pwdisno), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }
}
