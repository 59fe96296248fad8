package com.example.BaiduMap.listener;

/**监听状态变化**/
public interface StateListener {
    /**状态改变**/
    public void onStateChanged(int item, boolean state);
}
