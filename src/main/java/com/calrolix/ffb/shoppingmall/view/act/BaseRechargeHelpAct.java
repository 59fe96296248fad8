/*
 * Shows the web page named by the "url" intent extra in a ProgressWebView. The fixed title set at
 * start is replaced by each page title the view reports through onTitleReceived. The back key
 * walks back through the web history before it leaves the screen.
 */
package com.calrolix.ffb.shoppingmall.view.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.calrolix.ffb.baseacitylib.view.view.ProgressWebView;
import com.calrolix.ffb.shoppingmall.BaseAct;
import com.calrolix.ffb.shoppingmall.R;

public class BaseRechargeHelpAct extends BaseAct implements ProgressWebView.TitleListener {
    private ProgressWebView helpWebView;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        inflateBottomLayout(R.layout.act_base_recharger_help);
    }

    @Override
    public void onTitleReceived(WebView webView, String title) {
        // Each title the page reports replaces the title bar text set in initViews.
        initTitleView(title);
    }

    @Override
    public void onRefresh(int i) {
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void initViews() {
        initTitleView(getString(R.string.str_ad));
        this.helpWebView = (ProgressWebView) findViewById(R.id.wv_banner_detail);
        // The address comes from the intent that started this screen, under the key "url".
        this.helpWebView.loadUrl(getIntent().getStringExtra("url"));
        // Registers this activity as the title listener, which is how onTitleReceived gets called.
        this.helpWebView.setProgressWebViewChromeClient(this);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back first steps through the web history and consumes the key. With no history left,
        // it calls onBackClick and still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.helpWebView.canGoBack()) {
                this.helpWebView.goBack();
                return true;
            }
            onBackClick();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
