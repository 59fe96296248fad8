package com.calrolix.yongyi.view.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.standin.StandInServer;
import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.api.UserNotifyAlarmLoader;
import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneNumActTest {
    private static final String NEW_PHONE = "13900000009";
    private final Context context = RuntimeEnvironment.getApplication();
    private VerifyPhoneNumAct act;
    private EditText phone, code;
    private Button codeButton;

    @Before
    public void setUp() throws Exception {
        Platform.fresh(context);
        act = Robolectric.buildActivity(VerifyPhoneNumAct.class, new Intent()
                .putExtra("tvPhoneNum", "13800138000").putExtra("type", "message")).setup().get();
        phone = act.findViewById(R.id.et_phone_num);
        code = act.findViewById(R.id.et_verification_code);
        codeButton = act.findViewById(R.id.btn_verification_code);
    }

    /** A code is sent to the new number (the button counts down); with it the number is changed and the screen returns. */
    @Test
    public void setsTheNewNumberWithTheSmsCode() throws Exception {
        phone.setText(NEW_PHONE);
        codeButton.performClick();
        LocalServer.await(() -> !codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith(act.getString(R.string.str_seconds_to_get_verify)));
        code.setText(StandInServer.sentCode(NEW_PHONE));
        act.findViewById(R.id.btn_register).performClick();
        LocalServer.await(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("message", shadowOf(act).getResultIntent().getStringExtra("type"));
        assertEquals(NEW_PHONE, saved().TelephoneNumber);
    }

    /** An empty code, the same number or a wrong code changes nothing. */
    @Test
    public void refusesAnEmptyOrWrongCodeAndTheSameNumber() throws Exception {
        phone.setText(NEW_PHONE);
        act.findViewById(R.id.btn_register).performClick();
        LocalServer.await(() -> act.getString(R.string.str_verify_is_empty).equals(ShadowToast.getTextOfLatestToast()));
        phone.setText("13800138000");
        code.setText("1234");
        act.findViewById(R.id.btn_register).performClick();
        assertEquals("您要修改的手机号和当前的手机号相同，请您重新输入新的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(NEW_PHONE);
        codeButton.performClick();
        LocalServer.await(() -> StandInServer.sentCode(NEW_PHONE) != null);
        code.setText(StandInServer.sentCode(NEW_PHONE) + "9");
        act.findViewById(R.id.btn_register).performClick();
        LocalServer.await(() -> act.getString(R.string.verificationCodeError).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        assertEquals("13800138000", saved().TelephoneNumber);
    }

    private UserNotifyAlarmInfo saved() throws Exception {
        Platform.Listener now = new Platform.Listener();
        UserNotifyAlarmLoader.loadUserNotifyAlarmInfo(context, false, "message", now);
        return now.await().get(0);
    }
}
