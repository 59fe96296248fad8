/*
 * Base fragment that retains its instance across configuration changes and builds its view in a
 * fixed order. onCreateView asks the subclass for the view through createView, then calls
 * initViews and then initListeners. Subclasses can therefore look up child views in initViews and
 * attach listeners afterwards.
 */
package com.calrolix.yongyi.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment {
    private View contentView = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps fields across activity recreation, while onCreateView still
        // runs again for the new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView must run first because subclasses look up their widgets from the view it
        // returns.
        contentView = createView(inflater,container,savedInstanceState);
        initViews();
        initListeners();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 创建视图
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 初始化监听器
     */
    public abstract void initListeners();

}
