package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.standin.StandInServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.wxapi.WXPayEntryActivity;
import com.example.ZhongxingLib.api.Platform;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RechargeBySMSActTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RechargeBySMSAct act;

    @Before
    public void setUp() throws Exception {
        Platform.fresh(context);
        Platform.pickCar(context, "1001", "358899050000001");
        act = Robolectric.buildActivity(RechargeBySMSAct.class).setup().get();
        LocalServer.await(() -> ((TextView) act.findViewById(R.id.rb_third)).getText().toString().equals("￥100"));
    }

    /** Picks the second amount and pays; returns WeChat's answer (the pay entry screen's intent). */
    private Intent pay() throws Exception {
        ((RadioButton) act.findViewById(R.id.rb_second)).setChecked(true);
        act.findViewById(R.id.btn_recharge).performClick();
        LocalServer.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(act).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        return wechat;
    }

    @Test
    public void threeAmountsBillsButtonAndAnUnpaidOrderIsNotCredited() throws Exception {
        assertEquals("￥20", ((TextView) act.findViewById(R.id.rb_first)).getText().toString());
        act.findViewById(R.id.tv_car_num).performClick();
        assertEquals(BillingInquiryAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(WXPayEntryActivity.class, pay()).setup();
        // the WeChat answer is toasted, then the recharge status query finds the order unpaid
        LocalServer.await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast(act.getString(R.string.str_pay_failure)));
        assertEquals(act.getString(R.string.str_send_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void paidInWechatTheEntryScreenHandsTheResultOnAndTheRechargeIsConfirmed() throws Exception {
        Intent wechat = pay();
        // the test alone plays WeChat paying: the platform's order is paid and WeChat answers 0
        Field orders = StandInServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        for (JsonObject order : ((Map<String, JsonObject>) orders.get(null)).values()) {
            order.addProperty("paid", true);
        }
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                wechat.putExtra(IWXAPI.EXTRA_ERR_CODE, 0)).setup().get();
        assertTrue(entry.isFinishing());
        LocalServer.settle();  // the order's status query has been answered
        // the status query found the order paid: no error follows the success
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(act.getString(R.string.str_pay_success), ShadowToast.getTextOfLatestToast());
    }
}
