package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.shoppingmall.view.act.BaseRechargeHelpAct;
import com.calrolix.ffb.shoppingmall.view.act.BillingInquiryAct;
import com.calrolix.ffb.shoppingmall.view.act.WalletRechargeAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.SettingType;
import com.calrolix.yongyi.util.CoinServer;
import com.calrolix.yongyi.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MyWalletActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        CoinServer.logout();
    }

    @Test
    public void walletRowShowsTheBalanceOpensTheBillsAndHelpAndATopUpGoesToWechatUnpaid() throws Exception {
        CoinServer.login(context);
        SystemSettingAct settings = Robolectric.buildActivity(SystemSettingAct.class).setup().get();
        ListView rows = settings.findViewById(R.id.listView_setting);
        int wallet = 0;
        while (((SettingType) rows.getAdapter().getItem(wallet)).dec != 13) {
            wallet++;
        }
        rows.performItemClick(null, wallet, wallet);
        MyWalletAct act = Robolectric.buildActivity(MyWalletAct.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView balance = act.findViewById(R.id.tv_surplus);
        LocalServer.await(() -> balance.getText().toString().startsWith("60.00"));

        act.findViewById(R.id.tv_car_num).performClick();
        assertEquals(BillingInquiryAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        act.findViewById(R.id.tv_help).performClick();
        Intent help = shadowOf(act).getNextStartedActivity();
        assertEquals(BaseRechargeHelpAct.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url").contains("/Pay_Tip.html"));

        act.findViewById(R.id.btn_base_recharge).performClick();
        WalletRechargeAct recharge = Robolectric.buildActivity(WalletRechargeAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ((EditText) recharge.findViewById(R.id.et_money)).setText("10");
        recharge.findViewById(R.id.btn_next).performClick();
        LocalServer.await(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(recharge).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(act.getString(R.string.str_pay_failure), ShadowToast.getTextOfLatestToast());
    }

    /** Typed before the balance has come, or a lone point typed first, the rate line keeps the title. */
    @Test
    public void anAmountTypedEarlyOrALonePointKeepsTheTitle() throws Exception {
        CoinServer.login(context);
        WalletRechargeAct recharge = Robolectric.buildActivity(WalletRechargeAct.class, new Intent().putExtra("title", "Top up")).create().get();
        EditText money = recharge.findViewById(R.id.et_money);
        TextView rate = recharge.findViewById(R.id.tv_conversion_rate), balance = recharge.findViewById(R.id.tv_balance);
        money.setText("10"); // the balance is still on its way
        assertEquals("Top up", rate.getText().toString());
        LocalServer.await(() -> balance.getText().length() > 0);
        money.setText(".");
        assertEquals("Top up", rate.getText().toString());
    }
}
