package com.calrolix.ffb.desngooglemapjs;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Test shadow: keeps every URL the map WebViews load, so the page's javascript: calls can be read in order. */
@Implements(WebView.class)
public class PageCalls extends ShadowWebView {
    public static final List<String> urls = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        urls.add(url);
    }

    /** The page calls of function fn so far. */
    public static List<String> of(String fn) {
        List<String> out = new ArrayList<>();
        for (String u : urls) {
            if (u.startsWith("javascript:" + fn + "(")) {
                out.add(u);
            }
        }
        return out;
    }
}
