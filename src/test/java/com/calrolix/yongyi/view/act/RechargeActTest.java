package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.wxapi.WXPayEntryActivity;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RechargeActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void feesFromTheServerThenTheOrderGoesToWechatWhichAnswersUnpaid() throws Exception {
        Platform.fresh(context);
        RechargeAct act = Robolectric.buildActivity(RechargeAct.class,
                new Intent().putExtra("strMacId", "358899050000001")).setup().get();
        ListView fees = act.findViewById(R.id.lv_platform_utilization_fee);
        LocalServer.await(() -> fees.getAdapter().getCount() == 3);
        fees.performItemClick(null, 1, 1);
        act.findViewById(R.id.btn_recharge).performClick();

        LocalServer.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(act).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(act.getString(R.string.str_pay_failure), ShadowToast.getTextOfLatestToast());
    }
}
