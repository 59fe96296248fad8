/*
 * A launcher with no screen of its own. onCreate starts BaseShoppingMallFragAct and then calls
 * finishTopActivity on the shared ActivityStack.
 */
package com.calrolix.ffb.shoppingmall;

import android.os.Bundle;

import com.calrolix.ffb.shoppingmall.view.act.BaseShoppingMallFragAct;

public class MainActivity extends BaseAct {

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onRefresh(int position) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchActivity(this,BaseShoppingMallFragAct.class,null);
        activityManager.finishTopActivity();
    }
}
