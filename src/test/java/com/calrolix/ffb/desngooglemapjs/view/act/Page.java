package com.calrolix.ffb.desngooglemapjs.view.act;

import android.webkit.WebView;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the map page's side of a screen's WebView (no JavaScript runs under Robolectric). */
class Page {
    /** The page has loaded. */
    static void loaded(WebView web) {
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    /** Calls a method of the screen's window.android object, as the page does. */
    static Object call(WebView web, String name, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static String last(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }
}
