// Stand-in for the Baidu navigation SDK (not served): the turn-by-turn guidance screen's engine.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public interface IBNRouteGuideManager {
    View onCreate(Activity activity, OnNavigationListener listener);

    void onBackPressed(boolean isLandscape, boolean fromUser);

    void onConfigurationChanged(Configuration config);

    void onDestroy(boolean isNeedSave);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void resetEndNodeInNavi(BNRoutePlanNode node);

    void setRouteGuideEventListener(IRouteGuideEventListener listener);

    interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    interface IRouteGuideEventListener {
        void onCommonEventCall(int eventId, int arg1, int arg2, Bundle bundle);
    }
}
