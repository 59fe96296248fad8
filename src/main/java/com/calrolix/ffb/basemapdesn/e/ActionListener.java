package com.calrolix.ffb.basemapdesn.e;

/**
 * 信息窗口中的点击事件监听器
 *
 */
public interface ActionListener {

	// msg: 消息类型, t: 附带的数据
	<T> void onAction(int msg,T t);
}
