package com.calrolix.ffb.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;
import com.calrolix.ffb.shoppingmall.view.act.BaseShoppingMallFragAct;
import com.calrolix.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private static final String URL = "http://203.0.113.10:8088/";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        HttpRequester.configure(URL, null);
        User user = new User();
        user.setUserName("yongyi");
        user.setPsw("123456");
        user.setServiceUrl(URL);
        LoginUtils.saveLogin(context, user);
        // as AppUtils.openMall stores it at login
        ShoppingMallUserInfo info = new ShoppingMallUserInfo(URL, "yongyi", "123456", "wx-app");
        info.userId = "5";
        ShoppingMallStore.saveUserInfo(context, info);
    }

    @Test
    public void launcherOpensTheGoodsListWhichSwitchesToGridAndLeavesOnDoubleBack() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BaseShoppingMallFragAct.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        BaseShoppingMallFragAct shop = Robolectric.buildActivity(BaseShoppingMallFragAct.class, next).setup().visible().get();
        LocalServer.await(() -> shop.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) shop.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        shop.findViewById(R.id.btn_save).performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        shop.onBackPressed();
        assertFalse(shop.isFinishing());
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }
}
