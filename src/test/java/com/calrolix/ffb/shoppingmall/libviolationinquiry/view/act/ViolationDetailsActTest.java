package com.calrolix.ffb.shoppingmall.libviolationinquiry.view.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.view.act.WalletRechargeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViolationDetailsActTest {
    private static final String VIN = "LSVAU2180N2183294";
    private final Context context = RuntimeEnvironment.getApplication();

    private ViolationDetailsAct open(String vin) {
        return Robolectric.buildActivity(ViolationDetailsAct.class, new Intent().putExtra("vINNumber", vin)).setup().get();
    }

    /** The car's violations are listed; a car with none shows "no record". */
    @Test
    public void listsTheViolationsOrNoRecord() throws Exception {
        ViolationQuiryActTest.openMall(context, "yongyi");
        ListView list = open(VIN).findViewById(R.id.lv_violations);
        LocalServer.await(() -> list.getCount() == 1);
        assertTrue(list.getAdapter().getItem(0).toString().contains("Running a red light"));

        TextView tip = open("LGBH52E05DY000001").findViewById(R.id.tv_violation_tip);
        LocalServer.await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.vq_no_record_violation), tip.getText().toString());
    }

    /** The service is paid from the wallet after the login password; the order is followed to "opened". */
    @Test
    public void buysTheInquiryServiceWithTheLoginPassword() throws Exception {
        ViolationQuiryActTest.openMall(context, "yongyi");
        ViolationDetailsAct act = open(VIN);
        View buy = act.findViewById(R.id.btn_open_service);
        LocalServer.await(() -> buy.getVisibility() == View.VISIBLE);
        buy.performClick();
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText pwd = dialog.findViewById(R.id.et_pay_pwd);
        pwd.setText("654321");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LocalServer.await(() -> context.getString(R.string.str_pwd_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        pwd.setText("123456");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String opened = String.format(context.getString(R.string.com_wildcard_success), context.getString(R.string.vq_open_violation_quiry));
        LocalServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return opened.equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(View.GONE, buy.getVisibility());
    }

    /** A wallet short of the price goes to the recharge screen with the price. */
    @Test
    public void aShortWalletGoesToRecharge() throws Exception {
        ViolationQuiryActTest.openMall(context, "fleeta");
        ViolationDetailsAct act = open(VIN);
        View buy = act.findViewById(R.id.btn_open_service);
        LocalServer.await(() -> buy.getVisibility() == View.VISIBLE);
        buy.performClick();
        LocalServer.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent recharge = shadowOf(act).getNextStartedActivity();
        assertEquals(WalletRechargeAct.class.getName(), recharge.getComponent().getClassName());
        assertEquals("10.00", recharge.getStringExtra("price"));
    }
}
