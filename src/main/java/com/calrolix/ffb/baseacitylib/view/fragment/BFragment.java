/*
 * Base for android.app fragments that inflate a layout, run a fixed setup sequence and offer
 * helpers for a shared title bar, a bottom container and starting activities. onCreateView
 * inflates the subclass layout into rootView, then onActivityCreated calls initView, initData,
 * initListeners and onDataReady in that order, so views exist before data is loaded and listeners
 * are attached after both. hostActivity is set on attach and cleared on detach, and onDestroyView
 * releases whatever getReleasable holds.
 */
package com.calrolix.ffb.baseacitylib.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrolix.ffb.baseacitylib.R;
import com.calrolix.ffb.baseacitylib.inter.FragmentCallbacks;
import com.calrolix.ffb.baseacitylib.inter.Releasable;
import com.calrolix.ffb.baseacitylib.inter.ReleasableContext;

/**
 * fragment 基类
 **/

public abstract class BFragment extends Fragment implements FragmentCallbacks {

    protected Activity hostActivity;
    protected View rootView;
    //刷新类型
    private int refreshType = 0;
    //通用标题的返回键
    private Button backButton;
    //车牌号按钮
    private Button carNumButton;
    //通用标题的名称
    private TextView titleView;

    protected Releasable releasable;

    //初始化 fragment 布局 必须
    protected abstract int getLayoutId();

    @Override
    public void onDataReady() {
        //当用户所需的数据已经准备好的时候调用的方法
        //子类可重写该方法
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to; works only after
     * onCreateView has set rootView.
     */
    protected <T extends View> T findView(final int id) {
        return (T) rootView.findViewById(id);
    }

    public TextView setTitle(String string) {
        titleView = (TextView) findView(R.id.tv_title_function);
        titleView.setText(string);
        titleView.setVisibility(View.VISIBLE);
        return titleView;
    }


    public void startTargetActivity(final Context context, final Class<?> cls, final Intent
            intent) {


        // Only the extras of the given intent are copied; its action, data and flags are not
        // carried over.
        final Intent _intent = new Intent(context, cls);
        if (intent != null && intent.getExtras() != null) {
            _intent.putExtras(intent.getExtras());
        }
        context.startActivity(_intent);
    }


    public final void runOnUi(final Runnable r) {


        getActivity().runOnUiThread(r);
    }


    public Activity getHostActivity() {
        return hostActivity;
    }

    // 装载功能视图到底部容器
    public View addBottomView(int layoutId) {
        View view;
        FrameLayout layout = (FrameLayout) findView(R.id.base_other_bottom);
        // No parent is passed to inflate, so layout_ attributes on the inflated root are ignored
        // and the container's default parameters apply.
        view = ((LayoutInflater) getActivity().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        layout.addView(view);
        return view;
    }


    protected Releasable getReleasable() {

        // Created lazily around the current activity; a subclass can assign its own Releasable to
        // the protected field first.
        if (releasable == null) {
            releasable = ReleasableContext.create(BFragment.this.getActivity());
        }
        return releasable;
    }


    // 通用标题栏返回键的初始化
    public Button initBackButton() {

        backButton = (Button) findView(R.id.btn_back_title1);
        backButton.setOnClickListener(clickListener);
        return backButton;
    }

    // 通用标题栏车牌按钮的初始化
    public Button initCarNumButton() {

        carNumButton = (Button) findView(R.id.tv_car_num);
        carNumButton.setVisibility(View.VISIBLE);
        carNumButton.setOnClickListener(clickListener);
        return carNumButton;
    }

    //title click事件
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The back button goes to goBack, while the refresh, car number and save buttons all
            // call onRefresh with refreshType, which stays 0 because nothing in this class assigns
            // it.
            if (view.getId() == R.id.btn_back_title1) {
                goBack();
            }else if(view.getId()==R.id.btn_refresh_time||view.getId()==R.id.tv_car_num||view
                    .getId()==R.id.btn_save){
                onRefresh(refreshType);
            }
        }
    };


    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        //fragment中的布局
        rootView = inflater.inflate(getLayoutId() != 0 ? getLayoutId() : R.layout.act_base, null);
        hostActivity = getActivity();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
        initListeners();
        onDataReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getReleasable().release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.hostActivity = null;
    }

}
