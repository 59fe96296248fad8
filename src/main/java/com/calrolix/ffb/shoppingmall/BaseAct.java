/*
 * Abstract base activity for the shopping mall screens. initData adds the activity to the shared
 * ActivityStack, applies the gray style when ShoppingMallStore.initialized is set, and labels the
 * back button. showFragment swaps fragments into base_other_bottom with slide animations and a
 * back-stack entry. onBackClick finishes the activity through the same stack, so it relies on
 * initData having run.
 */
package com.calrolix.ffb.shoppingmall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import com.calrolix.ffb.baseacitylib.ActivityStack;
import com.calrolix.ffb.baseacitylib.BaseFragmentActivity;
import com.calrolix.ffb.shoppingmall.util.ShoppingMallStore;

/**
 * 采购商城的基类
 */

public abstract class BaseAct extends BaseFragmentActivity {
    public ActivityStack activityManager;
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    @Override
    public void initData(Bundle savedInstanceState) {
        activityManager = ActivityStack.getInstance();
        activityManager.pushActivity(this);
        // The gray style is applied only when ShoppingMallStore.initialized is true at the time
        // initData runs.
        if(ShoppingMallStore.initialized){
            applyGrayStyle();
        }
        Button button = initBackButton();
        button.setText(getString(R.string.home_fanhui));
    }
    /**
     * Holds the fragment most recently created by showFragment.
     */
    Fragment currentFragment;

    public boolean startFragment(Class<?> clss) {
        return showFragment(clss, null);
    }

    /**
     * Returns false for a null class or for any exception while creating or committing the
     * fragment, and true once the commit is queued. addToBackStack lets back pop to the previous
     * fragment, which plays the last two animations.
     */
    public boolean showFragment(Class<?> clss, Bundle bundle) {
        if (clss == null)
            return false;
        try {
            currentFragment = Fragment.instantiate(this, clss.getName());
            currentFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.base_other_bottom, currentFragment)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

    @Override
    public void onPermissionGranted() {

    }

    @Override
    public void onPermissionDenied() {

    }



    @Override
    public void onBackClick() {
        // Finishing goes through the stack so that it also drops this activity from the stack.
        activityManager.finishActivity(this);
    }

    public void applyGrayStyle() {
        Button button = initBackButton();
        Drawable drawable = getResources().getDrawable(R.mipmap.left_arrow);
        // Bounds are left -10 and top 0, right and bottom a third of the minimum size. A 60×60
        // drawable gives a rect from -10 to 20 wide and 0 to 20 high, so it draws 30×20.
        drawable.setBounds(-10, 0, drawable.getMinimumWidth() / 3, drawable.getMinimumHeight() / 3);
        button.setCompoundDrawables(drawable, null, null, null);

        button.setTextColor(getResources().getColor(R.color.gray));
        getTitleView().setTextColor(getResources().getColor(R.color.gray));
        initCarNumButton().setTextColor(getResources().getColor(R.color.gray));
    }
}
