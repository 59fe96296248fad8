package com.example.ZhongxingLib.api;

import android.content.Context;

import com.example.ZhongxingLib.entity.Balance;
import com.example.ZhongxingLib.entity.Billing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BalanceBillingApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void balanceAndBillPagesOfTheAccount() throws Exception {
        Platform.login(context, "yongyi", "123456");
        Platform.Listener balance = new Platform.Listener();
        BalanceApi.fetchBalance(context, "xyYongyi", balance);
        Balance b = balance.await().get(0);
        assertEquals("120.50", b.Balance);
        assertEquals("0.10", b.SMSUnitPrice);

        Platform.Listener page = new Platform.Listener();
        BillingApi.fetchBill(context, "1", "2", page);
        page.await();
        assertEquals(2, page.got.size());
        Billing newest = page.get(0);
        assertEquals("-0.30", newest.Amount);
        assertEquals("-0.10", ((Billing) page.get(1)).Amount);
        Long.parseLong(newest.Time);

        Platform.Listener page2 = new Platform.Listener();
        BillingApi.fetchBill(context, "2", "2", page2);
        assertEquals("Recharge", ((Billing) page2.await().get(0)).Content);
    }
}
