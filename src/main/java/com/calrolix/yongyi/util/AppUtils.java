/*
 * Gathers app helpers. Static wrappers cover device id, preference, map-setting and region
 * lookups. Instance methods, reached through getInstance, open screens or save user and car data
 * for the mall. loadServerBranding looks up the stored server record named by AppConfig.appFolder
 * and copies its feature switches into AppConfig when the region is CN. It then makes sure the
 * launch background and logo exist as local files, downloading them when missing or when a reload
 * is forced, and reports results through BrandingCallback, often after an asynchronous download.
 */
package com.calrolix.yongyi.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desngooglemapjs.view.act.GoogleMapJSMarkersAct;
import com.calrolix.ffb.desnnetlib.dao.ServerResolver;
import com.calrolix.ffb.desnnetlib.utils.LastAppVersionCache;
import com.calrolix.ffb.desnnetlib.entity.Function;
import com.calrolix.ffb.desnnetlib.entity.IsLastAppVersion;
import com.calrolix.ffb.desnnetlib.entity.Server;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.ffb.libumengshare.utils.UMengShareUtils;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallCarInfo;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;
import com.calrolix.ffb.shoppingmall.view.act.PlatformExtensionAct;
import com.calrolix.yongyi.view.act.MainActivity;
import com.calrolix.yongyi.view.act.RechargeAct;
import com.example.ZhongxingLib.api.CustomTreeApi;
import com.example.ZhongxingLib.api.FileDownloader;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.AppPrefs;
import com.galdeno.dao.factory.DaoFactory;

import java.io.File;
import java.util.List;

public class AppUtils {

    private static AppUtils instance;

    private AppUtils() {}

    public static AppUtils getInstance() {
        // Created on the first call and reused afterwards; the class keeps no other state.
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }


    /**
     * 获取设备Id
     *
     * @param context 上下文
     * @return 设备Id
     */
    public static String getDeviceId(Context context) {
        return CustomTreeApi.getId(context);
    }

    public static void showMessage(Context context, String string) {
        // Stores the string as the device id through CustomTreeApi.saveId, the counterpart of
        // getDeviceId; nothing is displayed.
        CustomTreeApi.saveId(context, string);
    }

    /**
     * 判断字符串是否为空(null、""或"null")
     *
     * @param string 待判断的字符串
     * @return 是否为空
     */
    public static boolean isEmpty(String string) {
        // Counts null, the empty string and the literal text "null" as empty; whitespace is not
        // trimmed, so " " counts as non-empty.
        return (string == null || string == "" || string.length() == 0 || string.equals("") || string.equals("null"));
    }

    /**
     * 保存字符串
     *
     * @param context 上下文
     * @param value   保存的值
     */
    public static void saveString(Context context, String value) {
        // Writes the single user value that readString returns.
        AppPrefs.saveUserValue(context, value);
    }

    /**
     * 读取字符串
     *
     * @param context 上下文
     * @return 保存的值
     */
    public static String readString(Context context) {
        return AppPrefs.loadUserValue(context);
    }

    /**
     * 设置底图开关
     *
     * @param context 上下文
     */
    public static void setBasemapEnabled(Context context, boolean value) {
        // Kept in MapTypeManager's switch-tip setting, which isBasemapLoaded reads back.
        MapTypeManager.getInstance().saveSwitchTip(context, value);
    }

    /**
     * 读取底图开关
     *
     * @param context 上下文
     * @return 开关状态
     */
    public static boolean isBasemapLoaded(Context context) {
        return MapTypeManager.getInstance().shouldShowSwitchTip(context);
    }

    /**
     * 获取应用外部存储路径下的文件路径
     *
     * @param context    上下文
     * @param subContent 相对路径
     * @return 完整路径
     */
    public String getExternalPath(Context context, String subContent) {
        // One separator is always inserted, e.g. subContent "img/a.png" gives the external files
        // directory followed by "/img/a.png".
        return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + subContent;
    }

    public static String isObdDevice(Context context) {
        // Reads the "isOBDDevice" entry from the preferences file named after the package,
        // returning the string "0" when it is unset.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("isOBDDevice", "0");
    }

    /**
     * 分享应用
     */
    public static void shareApp(final Context context, boolean isReload, final String title, final String description) {
        // 获取最新的版本信息
        IsLastAppVersion isLastAppVersion = LastAppVersionCache.getLastAppVersion(context);
        // Sharing is skipped unless the cached version info has both a share link and a share
        // code, judged by isEmpty.
        if (isEmpty(isLastAppVersion.getShareLink()) || isEmpty(isLastAppVersion.getShareQcode())) return;
        String url = isLastAppVersion.getShareLink();
        UMengShareUtils.getuMengShareUtils(context).shareWeb(context, url, description, isLastAppVersion.getShareQcode(), description);
    }

    /**
     * 获取手机的地区
     */
    public static String getRegion(Context context) {
        // The region is whatever MapTypeManager.detectMapType reports; callers compare it with
        // "CN".
        return MapTypeManager.detectMapType(context);
    }

    /**
     * 打开积分商城或充值页面
     *
     * @param context 上下文
     */
    public void openPaymentPage(Context context) {
        Intent intent = new Intent(context, PlatformExtensionAct.class);
        // 启用积分系统去积分商城，否则去充值
        Intent intent1 = AppConfig.coinEnabled ? intent : new Intent(context, RechargeAct.class);
        context.startActivity(intent1);
    }

    /**
     * 根据地图类型打开主页
     *
     * @param context 上下文
     * @param user    登录账号信息
     */
    public void openHome(Context context, User user) {
        // The returned region is not used here; the branch below reads
        // MapTypeManager.currentMapType.
        AppUtils.getRegion(context);

        // If the current map type matches neither constant, no screen is started.
        if (MapTypeManager.currentMapType.equals(MapTypeManager.googleMapType)) {
            // Login details travel to the map screen as a UserInfo extra; the fourth argument is
            // empty and the user id is set after construction.
            UserInfo userInfo = new UserInfo(user.getServiceUrl(), user.getUserName(), user.getPsw(), "", user.getMds());
            userInfo.userId = user.getUserId();
            Intent intent = new Intent(context, GoogleMapJSMarkersAct.class);
            intent.putExtra("userInfo", userInfo);
            context.startActivity(intent);
        } else if (MapTypeManager.currentMapType.equals(MapTypeManager.baiduMapType)) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 保存商城的车辆信息
     *
     * @param context 上下文
     * @param carInfo 车辆信息
     */
    public void addToCart(Context context, CarInfo carInfo) {
        // A null car does nothing, so any earlier saved mall car info stays.
        if (carInfo != null) {
            ShoppingMallCarInfo shoppingMallCarInfo = new ShoppingMallCarInfo(carInfo.getUser_id(), carInfo.getSim_id(), carInfo.getProduct_type());
            ShoppingMallStore.saveCarInfo(context, shoppingMallCarInfo);
        }
    }

    /**
     * 供外部调用，加载服务器信息(启动图、本地图标)
     *
     * @param context  上下文
     * @param isReload 是否强制覆盖
     */
    public void reloadBranding(Context context, boolean isReload) {
        // Same as loadServerBranding with no callback, so results only land on disk.
        loadServerBranding(context, isReload,null);
    }

    /**
     * 加载服务器信息(功能开关、启动图、本地图标)
     *
     * @param context  上下文
     * @param isReload 是否强制覆盖
     */
    public void loadServerBranding(final Context context, boolean isReload, final BrandingCallback callback) {
        // 获取服务器信息
        Server server;
        ServerResolver serverResolver = DaoFactory.getInstance(context).getDao(ServerResolver.class, Server.class);
        // 按名称查询当前应用的服务器信息
        String[] columns = {"Name"};
        // Looks up Server rows whose Name column equals AppConfig.appFolder; only the first match
        // is used.
        String[] selectionArgs = {AppConfig.appFolder};
        String[] format = {"*"};
        List<Server> returnServer = serverResolver.queryByColumns(new Server(), columns, selectionArgs, format, null, null);
        // With no stored server the method returns at once: flags stay unchanged, nothing is
        // downloaded and the callback gets no call.
        if (returnServer != null && returnServer.size() > 0) {
            server = returnServer.get(0);
        } else return;
        Function function = server.getFunction();
        // Switches are copied only in the CN region, each flag becoming true only for the exact
        // value "1"; elsewhere the flags keep their current values.
        if (getRegion(context).equals("CN")) {
            AppConfig.coinEnabled = function.getIsCoin().equals("1");
            AppConfig.servicePayEnabled = function.getIsServicePay().equals("1");
            AppConfig.smsTelPayEnabled = function.getIsSmsAndTelPay().equals("1");
        }

        // 下载启动图、图标。先判断本地存储是否有该启动图了
        try {
            // 启动图
            String backgroundName = getExternalPath(context, AppConfig.imageDirectory + "/bg/" + AppConfig.appFolder + ".jpg");
            // A download happens when the local file is missing or isReload is true; otherwise the
            // existing path is reported straight away.
            if (!new File(backgroundName).exists() || isReload) {

                ImageDownloader downloader = new ImageDownloader(context);
                if (!TextUtils.isEmpty(server.getBackground())) {
                    // Saved under the server's name in the bg folder; onBackgroundReady gets the
                    // path ImageDownloader wrote, once the asynchronous load finishes.
                    downloader.download(server.getName() + ".jpg", AppConfig.imageDirectory + "bg", server.getBackground(), new ImageDownloader.SaveCallback() {
                        @Override
                        public void onSaved(String path) {
                            if (callback != null) {
                                callback.onBackgroundReady(path);
                            }
                        }
                    });
                } else {
                    // 没有下载地址，通知回调
                    if (callback != null) {
                        callback.onNoBackground();
                    }
                }
            } else if (callback != null) {
                callback.onBackgroundReady(backgroundName);
            }

            // 应用图标
            String logoName = getExternalPath(context, AppConfig.imageDirectory + "logo/" + AppConfig.appFolder + ".png");
            // The logo follows the same rule as the background but is fetched with FileDownloader,
            // whose error reply becomes onNoLogo.
            if (!new File(logoName).exists() || isReload) {

                if (!TextUtils.isEmpty(server.getLogo())) {
                    new FileDownloader(context, server.getLogo(), false, "/img/logo", server.getName() + ".png", new DataCallback.DataCallbackAdapter() {
                        @Override
                        public void onList(List iList) {}

                        @Override
                        public void onError(NetworkReasonEnums reason, String message) {
                            if (callback != null) {
                                callback.onNoLogo();
                            }
                        }

                        @Override
                        public void onSuccess(Object object) {
                            super.onSuccess(object);
                            if (callback != null) {
                                // The success object is cast to String and passed on as the logo
                                // path.
                                callback.onLogoReady((String) object);
                            }
                        }
                    });
                } else {
                    // 没有下载地址，通知回调
                    if (callback != null) {
                        callback.onNoLogo();
                    }
                }
            } else if (callback != null) {
                callback.onLogoReady(logoName);
            }

        } catch (Exception ex) {
            // Exceptions thrown while starting either step are printed and swallowed, so the
            // caller may get no callback for the remaining assets.
            ex.printStackTrace();
        }
    }

    /**
     * 保存登录商城的用户信息
     *
     * @param context 上下文
     * @param user    登录账号信息
     */
    public void openMall(Context context, User user) {
        // Stores mall login data, including AppConfig.wechatAppId, only for a non-null user; no
        // screen is started.
        if (user != null) {
            ShoppingMallUserInfo userInfo = new ShoppingMallUserInfo(user.getServiceUrl(), user.getUserName(), user.getPsw(), AppConfig.wechatAppId);
            userInfo.userId = user.getUserId();
            ShoppingMallStore.saveUserInfo(context, userInfo);
        }
    }


    /**
     * Pairs per asset: onBackgroundReady or onNoBackground for the launch image, onLogoReady or
     * onNoLogo for the logo.
     */
    public interface BrandingCallback {
        void onBackgroundReady(String path);

        void onNoBackground();

        void onLogoReady(String path);

        void onNoLogo();
    }
}
