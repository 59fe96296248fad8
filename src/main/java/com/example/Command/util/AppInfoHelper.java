/*
 * Lazily created singleton that reports the app's version name, a login flag and the current user
 * info. Static fields hold a version code, a test-mode flag and a logging flag.
 */
package com.example.Command.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calrolix.dynamicload.UserHolder;
import com.calrolix.dynamicload.entity.UserInfo;

public class AppInfoHelper {

    private static AppInfoHelper sInstance;

    private AppInfoHelper() {
    }

    public static AppInfoHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AppInfoHelper();
        }
        return sInstance;
    }

    /**
     * Looks up this package's own PackageInfo. The return in finally hands back "0" whenever the
     * lookup throws, and the exception is only printed.
     */
    public String getVersionName(Context context) {
        PackageInfo packInfo;
        String version = "0";
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
           packInfo  = packageManager.getPackageInfo(packageName, 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return version;
        }
    }

    private boolean loggedIn = false;

    public boolean isLoggedIn() {
        return loggedIn;
    }


    /**
     * 获取用户的登陆信息
     */
    public UserInfo getUserInfo() {
        // Falls back to a UserInfo built from five empty strings when UserHolder has none, so
        // callers never receive null.
        UserInfo userInfo = UserHolder.userInfo;
        if (userInfo == null) {
            userInfo = new UserInfo("", "", "", "", "");
        }
        return userInfo;
    }
    /**
     * Starts at -1.
     */
    public static int sVersionCode = -1;

    public static boolean isTestMode = false;

    public static boolean enableLog = true;


}
