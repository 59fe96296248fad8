package com.calrolix.ffb.baseacitylib.view.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * support 包 Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    /** 在 onCreateView 返回的布局中查找 */
    protected View findViewById(int id) {
        return getView().findViewById(id);
    }

    /** 返回键先交给当前 Fragment，返回 true 表示已处理 */
    public boolean onBackPressed() {
        return false;
    }
}
