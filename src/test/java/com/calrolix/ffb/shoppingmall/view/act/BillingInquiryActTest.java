package com.calrolix.ffb.shoppingmall.view.act;

import android.content.Context;
import android.widget.ListView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.Billing;
import com.example.ZhongxingLib.api.Platform;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.handmark.pulltorefresh.library.Pull.pull;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BillingInquiryActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void walletBillsComeInPagesOfThirtyPulledUpAndDown() throws Exception {
        Platform.fresh(context);
        BillingInquiryAct act = Robolectric.buildActivity(BillingInquiryAct.class).setup().get();
        PullToRefreshListView list = act.findViewById(R.id.ptplv_alarm_list);
        ListView rows = pagesOfThirty(list);
        assertEquals("-0.30", ((Billing) rows.getAdapter().getItem(rows.getHeaderViewsCount())).Amount);
    }

    /** Both bill screens: 30 bills, pull up appends the last 3 and stops, pull down starts over. */
    public static ListView pagesOfThirty(PullToRefreshListView list) throws Exception {
        ListView rows = list.getRefreshableView();
        int extra = rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        LocalServer.await(() -> rows.getAdapter().getCount() == 30 + extra);

        pull(list, false);
        LocalServer.await(() -> list.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
        assertEquals(33 + extra, rows.getAdapter().getCount());

        pull(list, true);
        LocalServer.await(() -> list.getMode() == PullToRefreshBase.Mode.BOTH);
        assertEquals(30 + extra, rows.getAdapter().getCount());
        return rows;
    }
}
