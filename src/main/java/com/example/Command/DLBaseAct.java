/*
 * Activity base that registers each page in the shared ActivityStack during initData, stores
 * itself as context, and on goBack asks the stack to finish it. View, listener and permission
 * callbacks are left empty for subclasses to override.
 */
package com.example.Command;

import android.content.Context;
import android.os.Bundle;

import com.calrolix.ffb.baseacitylib.ActivityStack;
import com.calrolix.ffb.baseacitylib.BaseActivity;

public abstract class DLBaseAct extends BaseActivity {
    public ActivityStack activityCollector;
    /**
     * This is the page itself once initData has run, and null before that.
     */
    public Context context;



    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers this page in ActivityStack; goBack depends on this having run.
        activityCollector = ActivityStack.getInstance();
        activityCollector.pushActivity(this);
        // The back button is set up before context is assigned, so context is still null while
        // initBackButton runs.
        initBackButton();
        context = this;
    }


    @Override
    public void goBack() {
        activityCollector.finishActivity(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public long getSettingsDelay() {
        // Zero means no delay before onPermissionsRefused.
        return 0;
    }

    @Override
    public void onPermissionsRefused() {

    }

    @Override
    public void onAllPermissionsGranted() {

    }



}
