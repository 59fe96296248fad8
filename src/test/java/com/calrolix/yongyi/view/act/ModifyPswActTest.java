package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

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
public class ModifyPswActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppConfig.resetDefaults();
    }

    private ModifyPswAct change(String oldPassword, String newPassword) {
        ShadowToast.reset();
        ModifyPswAct act = Robolectric.buildActivity(ModifyPswAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_old_psw)).setText(oldPassword);
        ((EditText) act.findViewById(R.id.et_new_psw)).setText(newPassword);
        act.findViewById(R.id.btn_ok).performClick();
        return act;
    }

    private void changedTo(String name, String newPassword) throws Exception {
        ModifyPswAct act = change("123456", newPassword);
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(act.getString(R.string.up_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) act.findViewById(R.id.et_old_psw)).getText().toString());
        Platform.login(context, name, newPassword); // the platform takes the new password
    }

    @Test
    public void enterpriseAccountChangesItsPassword() throws Exception {
        Platform.fresh(context);
        changedTo("yongyi", "654321");
    }

    @Test
    public void userAccountChangesItsDevicePassword() throws Exception {
        Platform.fresh(context);
        AppConfig.appType = "USER";
        Platform.login(context, "358899050000001", "123456");
        changedTo("358899050000001", "777777");
    }

    @Test
    public void wrongOldPasswordAndSamePasswordShowTheirMessages() throws Exception {
        Platform.fresh(context);
        ModifyPswAct act = change("000000", "654321");
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(act.getString(R.string.str_pwd_error), ShadowToast.getTextOfLatestToast());
        act = change("123456", "123456");
        assertEquals(act.getString(R.string.str_do_not_same_psw), ((TextView) act.findViewById(R.id.tv_new_psw_tip)).getText().toString());
    }
}
