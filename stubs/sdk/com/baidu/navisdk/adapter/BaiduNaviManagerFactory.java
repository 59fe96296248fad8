// Stand-in for the Baidu navigation SDK (not served): its engine is not rebuilt. The navigation key check is a
// licence check and is always refused (onAuthResult with a failure, then initFailed), route planning answers
// "started" then "failed", and the guide screen shows no guidance view.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;

public final class BaiduNaviManagerFactory {
    private static final Engine ENGINE = new Engine();

    private BaiduNaviManagerFactory() {
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return ENGINE;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ENGINE;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ENGINE;
    }

    public static IBNTTSManager getTTSManager() {
        return ENGINE;
    }

    private static final class Engine implements IBaiduNaviManager, IBNRoutePlanManager, IBNRouteGuideManager, IBNTTSManager {
        private IBNRouteGuideManager.OnNavigationListener navigationListener;

        @Override
        public void init(Activity activity, String sdcardRootPath, String appFolderName, final INaviInitListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.initStart();
                    listener.onAuthResult(1, "licence check refused (navigation SDK not served)");
                    listener.initFailed();
                }
            });
        }

        @Override
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle bundle, Handler handler) {
            handler.sendEmptyMessage(1000);
            handler.sendEmptyMessage(1003);
        }

        @Override
        public View onCreate(Activity activity, OnNavigationListener listener) {
            navigationListener = listener;
            return null;
        }

        /** Back ends the (empty) guidance, as leaving guidance does in the SDK. */
        @Override
        public void onBackPressed(boolean isLandscape, boolean fromUser) {
            if (navigationListener != null) navigationListener.onNaviGuideEnd();
        }

        @Override
        public void onConfigurationChanged(Configuration config) {
        }

        @Override
        public void onDestroy(boolean isNeedSave) {
            navigationListener = null;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        /** No guidance runs, so there is no end node to move and no guidance event or speech to report. */
        @Override
        public void resetEndNodeInNavi(BNRoutePlanNode node) {
        }

        @Override
        public void setRouteGuideEventListener(IRouteGuideEventListener listener) {
        }

        @Override
        public void initTTS(IBNOuterTTSPlayerCallback callback) {
        }
    }
}
