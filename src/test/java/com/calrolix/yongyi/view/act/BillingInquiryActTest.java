package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.widget.ListView;

import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.Billing;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BillingInquiryActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pagesOfThirtyBillsPullUpAppendsThenPullDownStartsOver() throws Exception {
        Platform.fresh(context);
        BillingInquiryAct act = Robolectric.buildActivity(BillingInquiryAct.class).setup().get();
        PullToRefreshListView list = act.findViewById(R.id.ptplv_alarm_list);
        ListView rows = com.calrolix.ffb.shoppingmall.view.act.BillingInquiryActTest.pagesOfThirty(list);
        assertEquals("-0.30", ((Billing) rows.getAdapter().getItem(rows.getHeaderViewsCount())).Amount);
    }
}
