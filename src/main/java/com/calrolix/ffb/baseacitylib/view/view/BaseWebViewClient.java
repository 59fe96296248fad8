package com.calrolix.ffb.baseacitylib.view.view;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * 页面内的链接仍在本 WebView 中打开
 */
public class BaseWebViewClient extends WebViewClient {

    protected Context context;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }
}
