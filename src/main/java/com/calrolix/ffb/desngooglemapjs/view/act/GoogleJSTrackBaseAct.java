/*
 * Shows a vehicle's current track on a web map inside a WebView and refreshes it on a countdown
 * run by CarRefreshPresenter. When the page first finishes loading, the presenter is restarted. It
 * reports back through drawTrack, which stores the points, plate and center, calls
 * locationDrawlines on the UI thread and geocodes the center into the address line. The countdown
 * stops in onPause and onDestroy and starts again in onResume, except on the first resume after
 * creation. Phone location broadcasts call showpath with the stored center and plate, and the tilt
 * box redraws the stored track with a different view flag.
 */
package com.calrolix.ffb.desngooglemapjs.view.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.ffb.baseacitylib.view.view.BaseWebViewClient;
import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;
import com.calrolix.ffb.basemapdesn.e.ResultCallback;
import com.calrolix.ffb.basemapdesn.location.GpsLocationManager;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.desngooglemapjs.DLBaseAct;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.helper.MapApp;
import com.calrolix.ffb.desngooglemapjs.presenter.CarRefreshPresenter;
import com.calrolix.ffb.desngooglemapjs.view.TrackView;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GoogleJSTrackBaseAct extends DLBaseAct implements View.OnClickListener, TrackView {

    private WebView webView;

    public CheckBox satelliteCheckBox, tiltCheckBox;

    String plateNumber;

    private boolean firstLoad = true;

    private TextView addrText, headerText;

    public CarRefreshPresenter presenter;

    public ImageView locationButton;

    double centerLat;
    double centerLng;

    /**
     * Set in initData and cleared by the first onResume, so that resume does not start a countdown
     * before the page's first load has restarted the presenter.
     */
    private boolean justCreated = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        inflateBottomLayout(R.layout.frag_google_js_track);

        presenter = new CarRefreshPresenter(this, this);
        justCreated = true;

    }

    @Override
    public void onClick(View v) {
        // The location button starts the phone location service, whose fixes arrive through
        // locationReceiver. The button is hidden in initListeners.
        if (v.getId() == R.id.btn_location_car_people) {

            following = false;
            GpsLocationManager.getInstance(GoogleJSTrackBaseAct.this).createLocationListener().startLocationService(getApplicationContext());

        }
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView == satelliteCheckBox) {
                if (isChecked) {
                    webView.loadUrl(String.format("javascript:satellite(\"%s\")",
                            0));
                } else {
                    webView.loadUrl(String.format("javascript:satellite()"));
                }

            } else if (buttonView == tiltCheckBox) {
                MapTypeManager mapTypeManager = MapTypeManager.getInstance();
                // The switch tip appears only when tilt is turned on and the manager says it
                // should be shown.
                boolean shouldRemind = mapTypeManager.shouldShowSwitchTip(GoogleJSTrackBaseAct.this);
                // Checking or unchecking redraws only when a stored path and plate exist.
                if (tiltCheckBox.isChecked()) {
                    if (shouldRemind) {
                        mapTypeManager.showLocationNotice(GoogleJSTrackBaseAct.this);
                    }
                }
                if (pathPoints != null && pathPoints.size() > 0
                        && !TextUtils.isEmpty(plateNumber)) {
                    // Redraws with the stored values. drawTrack reads tiltCheckBox, so the new
                    // state decides the tilt flag.
                    drawTrack(pathPoints, plateNumber, centerLat, centerLng);
                }
            }
        }
    };

    /**
     * Exposes returnAddr to the page as window.android. The posted runnable is empty, so addresses
     * sent by the page are not displayed.
     */
    private Object createJsBridge() {
        return new Object() {

            @JavascriptInterface
            public void returnAddr(final String addr) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
    }

    /**
     * The last points passed to drawTrack, kept so the tilt box can redraw without a new request.
     */
    private List<String> pathPoints = new ArrayList<>();

    public void requestAddress(double lat, double lng, final TextView view) {
        // Reverse-geocodes lat/lng through GeocodeTask and writes the address into view. The
        // result is moved onto the UI thread before the view is touched, and errorInfo is ignored.
        GeocodeTask.request(this, lat, lng, true, "GOOGLE",
                new ResultCallback() {

                    @Override
                    public void onResult(final String address, String errorInfo) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                view.setText(address);

                            }
                        });

                    }
                });
    }


    /**
     * 打开定位信息推送时返回的定位信息刷新
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("EXTRA_ONLOCATIONCHANGE")) {

                try {

                    Location location = intent.getParcelableExtra("location");
                    // Sends the phone position, the stored car center and the escaped plate to
                    // showpath. Before the first drawTrack, the center is 0,0 and the plate
                    // escapes to the text null.
                    webView.loadUrl(String.format("javascript:showpath(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\")", location.getLatitude(), location.getLongitude(), centerLat, centerLng,
                            escapeJsString(plateNumber)));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    public void drawTrack(final List points, final String plate, double lat, double lng) {
        // The presenter calls this. The fields are written first so the tilt box and location
        // broadcasts use the latest track. The WebView call is posted to the UI thread, and tilt
        // is passed as 1 or 0.
        centerLat = lat;
        centerLng = lng;
        this.plateNumber = plate;
        this.pathPoints = points;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format("javascript:locationDrawlines(\"%s\",\"%s\",\"%s\")",
                        escapeJsString(points), escapeJsString(plate), tiltCheckBox.isChecked() ? 1 : 0));
            }
        });
        // The address lookup starts right away with the new center, separately from the posted
        // draw.
        requestAddress(centerLat, centerLng, addrText);


    }

    @Override
    public void showAddress(final String address) {
        headerText.setText(address);
    }

    @Override
    public void onRefresh(int countdown) {
        // Each countdown tick restarts the presenter, which fetches again and redraws through
        // drawTrack.
        restartPresenter();
    }

    @Override
    public void initListeners() {
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("EXTRA_ONLOCATIONCHANGE"));
        satelliteCheckBox = (CheckBox) findViewById(R.id.cb_satellite);
        tiltCheckBox = (CheckBox) findViewById(R.id.cb_shijiao);
        webView = (WebView) findViewById(R.id.wv_track);
        locationButton = (ImageView) findViewById(R.id.btn_location_car_people);
        locationButton.setVisibility(View.GONE);
        addrText = (TextView) findViewById(R.id.tv_addr);

        // The header view returned here is where showAddress writes.
        headerText = initRefreshButton(View.VISIBLE, 0);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebViewClient(new BaseWebViewClient(this));

        webView.addJavascriptInterface(createJsBridge(), "android");
        webView.loadUrl(MapApp.MAP_URL);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setGeolocationEnabled(true); // 启用地理定位
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
        // 设置定位的数据库路径

        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setDatabaseEnabled(true); // 开启 database storage API
        // 功能
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {

                LogUtils.d("newProgress*100", "" + newProgress);

                // Runs only once, after the map page has fully loaded, so locationDrawlines exists
                // before the first drawTrack.
                if (newProgress == 100 && firstLoad) {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            restartPresenter();

                        }
                    });
                    firstLoad = false;
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants geolocation to the requesting origin for this request only.
                callback.invoke(origin, true, false);
            }
        });
    }

    @Override
    public void onDataReady() {
        satelliteCheckBox.setOnCheckedChangeListener(checkedListener);
        tiltCheckBox.setOnCheckedChangeListener(checkedListener);
        locationButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering the receiver and stopping the countdown keep broadcasts and refreshes from
        // reaching the WebView after destroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        super.onDestroy();
        if (presenter != null) {
            presenter.stopCountdown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.stopCountdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after initData skips the countdown, because the page's first load
        // restarts the presenter itself.
        if (!justCreated)
            presenter.startCountdown();
        justCreated = false;
    }

    private boolean following = false;

    public void restartPresenter() {

        presenter.restart();

    }

    private static String escapeJsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && (Character.isLetterOrDigit(c) || c == ' ' || c == '.' || c == '-' || c == '_' || c == ',' || c == ':')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

}
