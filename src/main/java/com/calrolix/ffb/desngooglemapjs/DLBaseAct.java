/*
 * Base activity that registers each instance on a shared ActivityStack, closes itself by finishing
 * through that stack, and clears WebView state when destroyed. initData pushes the activity onto
 * the stack, sets up the back button and stores the context. For GoogleMapJSMarkersAct only, it
 * also runs the stored-version check that may show the update prompt. onDestroy destroys every
 * WebView under the bottom layout first, then deletes the WebView databases and cookies, and then
 * sweeps the private "webview" directory before calling super.
 */
package com.calrolix.ffb.desngooglemapjs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.allenliu.versionchecklib.a.b;
import com.calrolix.ffb.baseacitylib.ActivityStack;
import com.calrolix.ffb.baseacitylib.BaseActivity;
import com.calrolix.ffb.desngooglemapjs.view.act.GoogleMapJSMarkersAct;
import com.example.ZhongxingLib.entity.IsLastAppVersion;
import com.example.ZhongxingLib.utils.AppVersionStore;

import java.io.File;

public abstract class DLBaseAct extends BaseActivity {

    public ActivityStack appManager;
    public Context activityContext;


    /**
     * Walks the tree depth-first, so a subdirectory's contents are handled before the subdirectory
     * itself is tested. File.delete fails on a non-empty directory, so a directory is removed only
     * once it is empty. Returns 0 for a null or non-directory argument. An exception ends the walk
     * and returns the count reached so far.
     */
    private int deleteFilesOlderThan(File dir, long oldTime) {
        int deletedFilesCount = 0;
        if (dir == null || !dir.isDirectory()) {
            return deletedFilesCount;
        }
        try {
            for (File child : dir.listFiles()) {
                if (child.isDirectory()) {
                    deletedFilesCount += deleteFilesOlderThan(child, oldTime);
                }
                if (child.lastModified() < oldTime) {
                    if (child.delete()) {
                        deletedFilesCount++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deletedFilesCount;
    }

    private void destroyWebViews(ViewGroup vg) {
        if (vg == null) {
            return;
        }
        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            if (view instanceof WebView) {
                WebView wv = (WebView) view;
                // Removing a child shifts later children one index left, so i is decremented to
                // revisit the same index.
                vg.removeView(wv);
                i--;
                wv.removeAllViews();
                wv.destroy();
            } else if (view instanceof ViewGroup) {
                // Nested groups are searched recursively, so WebViews at any depth are found.
                destroyWebViews((ViewGroup) view);
            }
        }
    }

    public static void clearWebCookies(Context context) {
        // The sync manager is created before the CookieManager is fetched, and removeAllCookie
        // then clears the cookies for all of the app's WebViews.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    public long getSettingsDelay() {
        return 0l;
    }

    @Override
    public void onAllPermissionsGranted() {

    }

    @Override
    public void onPermissionsRefused() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        appManager = ActivityStack.getInstance();
        appManager.pushActivity(this);
        initBackButton();
        activityContext = this;
        // Of the subclasses, only the markers screen runs the version check.
        if (this instanceof GoogleMapJSMarkersAct) {
            createVersionDialogFactory();
        }
    }

    @Override
    public void goBack() {
        appManager.finishActivity(this);
    }

    @Override
    public void initView(Bundle bundle) {

    }

    public void createVersionDialogFactory() {
        IsLastAppVersion version = AppVersionStore.loadAppVersion(this);
        // A stored flag of 0 skips the prompt. The callback below writes 0 back, so later calls
        // return here until the stored record is changed again.
        if (version.getIsLastest() == 0)
            return;
        checkVersion(version.getDownloadUrl(), getString(R.string.soft_update_title), getString(R.string.main_gengxin), false).a(new b() {
            @Override
            public void a(Context context) {
                IsLastAppVersion version = AppVersionStore.loadAppVersion(context);
                version.setIsLastest(0);
                AppVersionStore.saveAppVersion(context, version);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The views are destroyed before their databases, cookies and files are removed.
        destroyWebViews((ViewGroup) getBottomLayout());

        this.deleteDatabase("webview.db");
        this.deleteDatabase("webviewCache.db");
        clearWebCookies(this);
        getCacheDir().delete();

        File appDir = new File(getDir("webview", Context.MODE_PRIVATE).getAbsolutePath());
        // The cutoff is the current time, so every file last modified before now qualifies and the
        // sweep removes whatever it can delete.
        deleteFilesOlderThan(appDir, System.currentTimeMillis());

        super.onDestroy();
    }
}
