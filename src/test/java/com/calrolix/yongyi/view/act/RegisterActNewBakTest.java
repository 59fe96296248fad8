package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.widget.EditText;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppConfig;
import com.example.ZhongxingLib.api.Platform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegisterActNewBakTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppConfig.resetDefaults();
    }

    private void type(RegisterActNewBak act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    @Test
    public void registersTheDeviceWhichThenLogsInWithTheNewPassword() throws Exception {
        Platform.fresh(context);
        RegisterActNewBak act = Robolectric.buildActivity(RegisterActNewBak.class).setup().get();
        type(act, R.id.et_phone, "13700000003");
        type(act, R.id.et_device_id, "358899050000003");
        type(act, R.id.et_car_num, "粤B33333");
        type(act, R.id.et_psw, "888888");
        type(act, R.id.et_que_ren_psw, "888888");
        act.findViewById(R.id.btn_register).performClick();
        LocalServer.await(act::isFinishing);
        assertEquals(act.getString(R.string.reg_pwdisno), ShadowToast.getTextOfLatestToast());
        AppConfig.appType = "USER";
        Platform.login(context, "358899050000003", "888888");
    }
}
