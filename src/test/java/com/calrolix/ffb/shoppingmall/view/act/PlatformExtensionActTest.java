package com.calrolix.ffb.shoppingmall.view.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.util.CoinServer;
import com.calrolix.yongyi.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PlatformExtensionActTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PlatformExtensionAct act;
    private ListView fees;

    @Before
    public void setUp() throws Exception {
        CoinServer.login(context);
        // the paying page for an expired car: the coin one, as the branding turns the coins on
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.getInstance().openPaymentPage(caller);
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(PlatformExtensionAct.class.getName(), open.getComponent().getClassName());
        act = Robolectric.buildActivity(PlatformExtensionAct.class, open).setup().get();
        fees = act.findViewById(R.id.lv_platform_utilization_fee);
        LocalServer.await(() -> fees.getAdapter().getCount() == 2);
    }

    @After
    public void tearDown() {
        CoinServer.logout();
    }

    @Test
    public void enoughCoinsAskForThePasswordThenTheExtensionIsPolledToSuccess() throws Exception {
        act.findViewById(R.id.btn_recharge).performClick();
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        EditText pwd = ask.findViewById(R.id.et_pay_pwd);
        pwd.setText("654321");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(R.string.str_pwd_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());

        pwd.setText("123456");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String done = act.getString(R.string.str_successful_postponement);
        // the order state is asked for every 2 s
        LocalServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return done.equals(ShadowToast.getTextOfLatestToast());
        });
        Dialog tip = ShadowDialog.getLatestDialog();
        ViewGroup body = (ViewGroup) ((ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(done, ((TextView) body.getChildAt(0)).getText().toString());
        body.getChildAt(1).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void tooFewCoinsGoToTheWechatRecharge() throws Exception {
        // the second line costs 95.00, the wallet holds 60.00
        fees.performItemClick(null, 1, 1);
        act.findViewById(R.id.btn_recharge).performClick();
        LocalServer.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(act).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(act.getString(R.string.str_pay_failure), ShadowToast.getTextOfLatestToast());

        // the recharge was left unpaid: a line the wallet covers still asks for the password
        fees.performItemClick(null, 0, 0);
        act.findViewById(R.id.btn_recharge).performClick();
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_pay_pwd) != null);
    }
}
