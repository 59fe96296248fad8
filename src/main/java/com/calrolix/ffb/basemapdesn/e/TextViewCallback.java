/*
 * Callback that receives a text label together with its TextView.
 */
package com.calrolix.ffb.basemapdesn.e;

import android.widget.TextView;

/**
 * 增加回调接口,一定要用到view在回调中,用这个
 *
 */
public interface TextViewCallback {
	void onText(String label,TextView textView);
}
