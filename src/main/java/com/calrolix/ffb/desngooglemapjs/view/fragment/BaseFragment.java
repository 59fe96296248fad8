/*
 * An abstract Fragment that fixes the view setup order: onCreateView calls createView to build the
 * root, then initViews, then setListeners. The instance is retained across configuration changes.
 */
package com.calrolix.ffb.desngooglemapjs.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment的基类,创建视图-->初始化变量-->绑定控件和设置监听
 */
public abstract class BaseFragment extends Fragment {
	private View rootView = null;

	/**
	 * 为创建视图层级初始化监听及获取View的属性
	 */
	public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 为控件赋值
	 */
	public abstract void initViews();

	/**
	 * 设置监听
	 */
	public abstract void setListeners();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields when the activity is recreated, while onCreateView
		// still runs again for the new view.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: subclasses look up widgets in initViews from the root returned here,
		// and attach listeners only after that.
		rootView = createView(inflater, container, savedInstanceState);
		initViews();
		setListeners();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
