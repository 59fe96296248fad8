package com.calrolix.ffb.baseacitylib.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView，页面标题和进度交给监听者
 */
public class ProgressWebView extends WebView {

    public interface TitleListener {
        void onTitleReceived(WebView webView, String title);
    }

    public interface ProgressListener {
        void onProgressChanged(WebView webView, int progress);
    }

    private final ProgressBar progressBar;
    private TitleListener titleListener;
    private ProgressListener progressListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                if (progressListener != null) {
                    progressListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null) {
                    titleListener.onTitleReceived(view, title);
                }
            }
        });
    }

    public void setProgressWebViewChromeClient(TitleListener listener) {
        titleListener = listener;
    }

    public void setProgressChanged(ProgressListener listener) {
        progressListener = listener;
    }
}
