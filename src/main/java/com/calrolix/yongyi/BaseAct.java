package com.calrolix.yongyi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.calrolix.ffb.desngooglemapjs.DLBaseAct;

/**
 * 应用各界面的基类：标题栏、底部布局与 Activity 栈都来自 DLBaseAct / BaseActivity，
 * 这里只给界面里用到的别名。
 */
public abstract class BaseAct extends DLBaseAct {

    @Override
    public void onDataReady() {
    }

    public View setContentLayout(int layoutId) {
        return inflateBottomLayout(layoutId);
    }

    public void initTitleBar() {
        initBackButton();
    }

    public Button getLeftButton() {
        return initBackButton();
    }

    public Button getRightButton() {
        return initCarNumButton();
    }

    public RadioGroup setRadioTitle(String titleString) {
        return initRadioGroup(titleString);
    }

    public void openActivity(Context context, Class<?> cls, Intent bundle) {
        launchActivity(context, cls, bundle);
    }

    public Context getContext() {
        return getContext2();
    }

    public void onLoginComplete() {
        goBack();
    }
}
