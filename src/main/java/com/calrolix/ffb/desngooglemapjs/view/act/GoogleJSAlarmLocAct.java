/*
 * Shows one alarm's car position on a Google Maps page hosted in a WebView, with a
 * reverse-geocoded address below it. The car comes from the "carInfo" intent extra in initData.
 * initListeners configures the WebView, loads MapApp.MAP_URL and installs a chrome client. On the
 * first full page load, that client calls the page's locationDrawlines function with the car's
 * coordinates and the presenter's info text, then starts the address lookup. The firstLoad flag
 * limits that drawing to one run per activity instance.
 */
package com.calrolix.ffb.desngooglemapjs.view.act;

import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrolix.ffb.baseacitylib.view.view.BaseWebViewClient;
import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;
import com.calrolix.ffb.basemapdesn.e.ResultCallback;
import com.calrolix.ffb.desngooglemapjs.DLBaseAct;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.helper.MapApp;
import com.calrolix.ffb.desngooglemapjs.presenter.MarkerInfoPresenter;
import com.calrolix.ffb.desngooglemapjs.view.AlarmLocView;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.example.ZhongxingLib.entity.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class GoogleJSAlarmLocAct extends DLBaseAct implements AlarmLocView {

    private WebView webView;
    private CarInfo carInfo;
    private MarkerInfoPresenter presenter;
    /**
     * Cleared after the first progress-100 callback, so later callbacks at 100 neither redraw the
     * marker nor fetch the address again.
     */
    private boolean firstLoad = true;
    private TextView addressView;

    private Object createJsBridge() {
        return new Object() {
            @JavascriptInterface
            public void returnAddr(final String address) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
    }

    private static String escapeJsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Quotes, backslash, angle brackets, percent, ampersand, control characters below 0x20
            // and the U+2028/U+2029 separators are escaped; every other character is copied as is.
            if (c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '%' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Asks GeocodeTask for the address at lat/lng, passing the flag true and the provider name
     * "GOOGLE", and writes the result into textView; the callback's second argument is ignored.
     */
    public void loadAddress(double lat, double lng, final TextView textView) {
        GeocodeTask.request(GoogleJSAlarmLocAct.this, lat, lng,
                true, "GOOGLE",
                new ResultCallback() {

                    @Override
                    public void onResult(final String address, String originalAddress) {
                        // The callback is not assumed to arrive on the main thread, so setText is
                        // posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textView.setText(address);
                            }
                        });
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_alarm_loc_google_js);
        // Read without a null check, yet onProgressChanged dereferences it, so the launching
        // screen must supply this extra.
        carInfo = getIntent().getParcelableExtra("carInfo");
    }

    @Override
    public void initListeners() {
        // onProgressChanged calls presenter.getInfoText, so the presenter has to exist before the
        // page finishes loading.
        presenter = new MarkerInfoPresenter(activityContext, this);
        initBackButton();
        setTitleText(getString(R.string.str_alarm_info));
        webView = (WebView) findViewById(R.id.wv_alarm_loc);
        addressView = (TextView) findViewById(R.id.tv_addr);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new BaseWebViewClient(this));
        // Registered under the name "android" before loadUrl, so the bridge is already there when
        // the page's script first runs.
        webView.addJavascriptInterface(createJsBridge(), "android");
        webView.loadUrl(MapApp.MAP_URL);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        // The geolocation database is kept in the app's private files directory.
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants the page's location request without asking the user; the final false
                // means the grant is not retained.
                callback.invoke(origin, true, false);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.debug("newProgress*100", newProgress + "");
                // Draw the car's position once, after the page has fully loaded
                if (newProgress == 100 && firstLoad) {
                    List<String> ll = new ArrayList<>();

                    // List.toString wraps the single entry in brackets, so the page receives e.g.
                    // [{'lat':'22.5','lng':'113.9'}]; the single quotes keep the double-quoted
                    // argument from closing early.
                    ll.add("" + String.format("{'lat':'%s','lng':'%s'}", carInfo.getLat(), carInfo.getLng()) + "");
                    // Only the info text goes through escapeJsString. The third argument is 1
                    // here, while the fence screen passes 0 to the same function.
                    webView.loadUrl(String.format("javascript:locationDrawlines(\"%s\",\"%s\",\"%s\")", ll, escapeJsString(presenter.getInfoText(carInfo)), 1));
                    firstLoad = false;
                    loadAddress(carInfo.getLat(), carInfo.getLng(), addressView);
                }
            }
        });
    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onRefresh(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
