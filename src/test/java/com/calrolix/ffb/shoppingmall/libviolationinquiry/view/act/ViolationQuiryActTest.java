package com.calrolix.ffb.shoppingmall.libviolationinquiry.view.act;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.yongyi.util.AppUtils;
import com.example.ZhongxingLib.api.Platform;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViolationQuiryActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Logged in (the mall's user saved as at login) and on the car list, loaded. */
    static void openMall(Context context, String name) throws Exception {
        Platform.fresh(context);
        Platform.login(context, name, "123456");
        AppUtils.getInstance().openMall(context, LoginUtils.getLastLogin(context));
    }

    private String next(ViolationQuiryAct act) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("vINNumber");
    }

    /** The account's cars are listed; a row opens its violations by VIN; the title button adds a car. */
    @Test
    public void listsTheCarsAndOpensOneOrTheAddScreen() throws Exception {
        openMall(context, "yongyi");
        ViolationQuiryAct act = Robolectric.buildActivity(ViolationQuiryAct.class).setup().get();
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.ptplv_vehicle_files)).getRefreshableView();
        LocalServer.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int row = list.getHeaderViewsCount();
        assertEquals(1, list.getAdapter().getCount() - row - list.getFooterViewsCount());
        shadowOf(list).performItemClick(row);
        assertEquals(ViolationDetailsAct.class.getName() + " LSVAU2180N2183294", next(act));

        act.findViewById(R.id.btn_save).performClick();
        assertEquals(AddViolationQuiryCarAct.class.getName() + " null", next(act));
    }

    /** No cars: the panel says so and tapping it opens the add screen. */
    @Test
    public void anEmptyListOffersToAddACar() throws Exception {
        openMall(context, "fleeta");
        ViolationQuiryAct act = Robolectric.buildActivity(ViolationQuiryAct.class).setup().get();
        View panel = act.findViewById(R.id.rl_problem);
        LocalServer.await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, act.findViewById(R.id.ptplv_vehicle_files).getVisibility());
        panel.performClick();
        assertEquals(AddViolationQuiryCarAct.class.getName() + " null", next(act));
    }
}
