package com.example.BaiduMap.listener;

/**回放状态监听（即StateListener）**/
public interface PlaybackListener extends StateListener {
}
