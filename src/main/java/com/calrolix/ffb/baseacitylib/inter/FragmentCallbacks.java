/*
 * Hooks a fragment implements for its setup sequence, data readiness, back navigation and
 * refreshing from a given start value.
 */
package com.calrolix.ffb.baseacitylib.inter;

import android.os.Bundle;

/** Fragment 生命周期中调用的回调 */
public interface FragmentCallbacks {

    /** 初始化视图 */
    void initView(Bundle savedInstanceState);

    /** 初始化数据 */
    void initData(Bundle savedInstanceState);

    void initListeners();

    /** 当数据已准备好 甩出 */
    void onDataReady();


    void goBack();

    void onRefresh(int start);

}
