/*
 * Hosts MainFragment as the shopping mall entry screen and handles back presses for its fragment
 * stack. On creation it writes the stored user info back to ShoppingMallStore and then starts the
 * main fragment. If no user info is stored, it writes one built from four empty strings instead. A
 * back press goes first to the fragment in the base_other_bottom container, then pops the back
 * stack, and at the root it takes two presses to exit.
 */
package com.calrolix.ffb.shoppingmall.view.act;

import android.os.Bundle;

import com.calrolix.ffb.baseacitylib.view.fragment.BaseFragment;
import com.calrolix.ffb.shoppingmall.BaseAct;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.ffb.shoppingmall.entity.ShoppingMallUserInfo;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;
import com.calrolix.ffb.shoppingmall.util.ToastUtil;
import com.calrolix.ffb.shoppingmall.view.fragment.MainFragment;

public class BaseShoppingMallFragAct extends BaseAct {
    /**
     * Time in milliseconds of the last back press that showed the toast; it starts at 0, so the
     * first press at the root always shows it.
     */
    private long lastBackTime;

    // A second back press within 3 seconds finishes the activity.
    private void exitOnDoubleBack() {
        // For example, a press at 10000 ms shows the toast, a press at 12000 ms finishes, and a
        // press at 14000 ms instead shows the toast again and restarts the window.
        if (System.currentTimeMillis() - this.lastBackTime > 3000) {
            ToastUtil.show(getBaseContext(), "再按一次退出应用");
            this.lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        ShoppingMallUserInfo userInfo = ShoppingMallStore.getUserInfo(this);
        // Swapping in an empty user info means the save below never receives null.
        final ShoppingMallUserInfo shoppingMallUserInfo = userInfo == null ? new ShoppingMallUserInfo("", "", "", "") : userInfo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShoppingMallStore.saveUserInfo(BaseShoppingMallFragAct.this, shoppingMallUserInfo);
            }
        });
        startFragment(MainFragment.class);
    }

    @Override
    public void onRefresh(int i) {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onBackPressed() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.base_other_bottom);
        // The fragment handles back first; only when it returns false, or no fragment is found,
        // does the activity pop or exit.
        if ((baseFragment != null && (baseFragment instanceof BaseFragment)) ? !baseFragment.onBackPressed() : true) {
            // With more than one entry a fragment is popped; with one or none the double-back exit
            // applies.
            if (backStackCount > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                exitOnDoubleBack();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
