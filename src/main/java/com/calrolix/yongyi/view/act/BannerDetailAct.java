/*
 * Displays the web page named by the "url" intent extra in a ProgressWebView and keeps the screen
 * title in step with the page's title. The view reports titles to this activity through
 * TitleListener, and the back key steps through the page history before leaving the screen.
 */
package com.calrolix.yongyi.view.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.calrolix.ffb.baseacitylib.view.view.ProgressWebView;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;

public class BannerDetailAct extends BaseAct implements ProgressWebView.TitleListener {

    private ProgressWebView webView;

    @Override
    public void onTitleReceived(WebView webView, String title) {
        // Called by the ProgressWebView once this activity is registered as its listener, so the
        // title updates whenever the page reports a new one.
        setTitleText(title);
    }

    @Override
    public void onRefresh(int type) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_banner_detail);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initListeners() {
        webView = (ProgressWebView) findViewById(R.id.wv_banner_detail);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        webView.loadUrl(url);
        webView.setProgressWebViewChromeClient(this);
    }


    @Override
    public void onDataReady() {

    }

    /**
     * Back first steps through WebView history. On the first page it calls goBack, and the
     * key still reaches super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();    // goBack()表示返回WebView的上一页面
                return true;
            } else {
                goBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
