package com.calrolix.yongyi.util;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.api.ServerListLoader;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.CarInfo;

/**
 * Test helper (run in zh-CN): "yongyi" logged in on the server "Yongyi", whose branding turns the coins on, as the
 * app does it: the server list stored and the server picked (SelServerAct), the branding loaded and the shop user
 * stored (LoginNewAct.showUser), and a car picked in the list (CarTreeListAct).
 */
public class CoinServer {
    public static void login(Context context) throws Exception {
        Platform.fresh(context);
        Platform.Listener servers = new Platform.Listener();
        ServerListLoader.loadServerList(context, servers);
        servers.await();
        AppConfig.appFolder = "Yongyi";
        AppUtils.getInstance().reloadBranding(context, false);
        AppUtils.getInstance().openMall(context, LoginUtils.getLastLogin(context));
        CarInfo car = new CarInfo();
        car.setUser_id("1001");
        car.setSim_id("358899050000001");
        car.setProduct_type("GT06");
        AppUtils.getInstance().addToCart(context, car);
    }

    /** Back to the app's defaults (the settings are static). */
    public static void logout() {
        AppConfig.resetDefaults();
        AppConfig.coinEnabled = AppConfig.servicePayEnabled = AppConfig.smsTelPayEnabled = false;
    }
}
