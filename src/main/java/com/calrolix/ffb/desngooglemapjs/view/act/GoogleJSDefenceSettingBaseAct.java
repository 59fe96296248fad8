/*
 * Lets the user set a circular geofence for the stored car on a Google Maps page in a WebView,
 * then save it. A single GpsUserDefence object holds the shared state. It starts from the
 * "gpsUserDefence" extra or a blank instance and may be replaced by showDefence. The seek bar
 * edits its radius, while the car-center button and the page's returnFenceCenterLatLng callback
 * edit its center. The toggle's state goes in via defenceStatus. The page is drawn through
 * javascript: URLs calling setFence and locationDrawlines, and onRefresh sends the edited object
 * to SettingPresenter.saveSettings.
 */
package com.calrolix.ffb.desngooglemapjs.view.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrolix.ffb.baseacitylib.view.view.BaseWebViewClient;
import com.calrolix.ffb.desngooglemapjs.DLBaseAct;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.helper.MapApp;
import com.calrolix.ffb.desngooglemapjs.presenter.SettingPresenter;
import com.calrolix.ffb.desngooglemapjs.view.DefenceView;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.ffb.lib_discreteseekbar.widgets.discreteseekbar.DiscreteSeekBar;
import com.calrolix.yongyi.presenter.GpsDefenceController;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.GpsUserDefence;
import com.example.ZhongxingLib.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class GoogleJSDefenceSettingBaseAct extends DLBaseAct implements View.OnClickListener, DefenceView {
    public TextView carCenterView;
    public TextView maxView;
    /**
     * Largest selectable radius; the seek bar max is this minus radiusOffset, so 1000 gives
     * progress 0..800 for radii 200..1000.
     */
    public int maxRadius = 1000;
    /**
     * Fence center sent to the page; initListeners and showDefence keep it in step with defence,
     * but onClick and the page callback update defence only.
     */
    double centerLat, centerLon;
    private WebView webView;
    private CarInfo carInfo;
    private ToggleButton fenceToggle;
    private GpsUserDefence defence;
    private SettingPresenter presenter;
    private DiscreteSeekBar radiusSeekBar = null;
    /**
     * Smallest radius: seek-bar progress 0 stands for radius 200, and every conversion adds or
     * subtracts this.
     */
    private int radiusOffset = 200;
    /**
     * Last applied radius, and the default written into a defence whose radius is under 200 or
     * whose center is 0,0.
     */
    private int radius = 200;
    private boolean firstLoad = true;
    /**
     * 1 while the toggle is on, 0 while off; it is copied into defence only in onRefresh, so
     * toggling alone saves nothing.
     */
    private int defenceStatus = 0;
    /**
     * 是否启用电子围栏
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtils.info("vivi", "position=" + isChecked);
            if (isChecked) {
                defenceStatus = 1;
            } else {
                defenceStatus = 0;
            }

        }
    };

    private Object createJsBridge() {
        return new Object() {
            @JavascriptInterface
            public String returnFenceCenterLatLng(double lat, double lng) {
                defence.setDefenceLat(lat);
                defence.setDefenceLon(lng);
                return "";
            }

            @JavascriptInterface
            public String returnInitFenceComplete() {
                // WebView.loadUrl must run on the UI thread, so the car marker call is posted
                // there; the third argument is 0 on this screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> ll = new ArrayList<>();
                        ll.add("" + String.format("{'lat':'%s','lng':'%s'}", carInfo.getLat(), carInfo.getLng()) + "");
                        webView.loadUrl(String.format("javascript:locationDrawlines(\"%s\",\"%s\",\"%s\")", ll, escapeJsString(presenter.getInfoText(carInfo)), 0));
                    }
                });
                return "";
            }
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_defence_google_js_setting);
        defence = new GpsUserDefence();
        carInfo = AppPrefs.loadCarInfo(this);
        // When the extra is present it replaces the blank defence and sets the initial toggle
        // state; otherwise the blank instance is used.
        if (getIntent().getSerializableExtra("gpsUserDefence") != null) {
            defence = (GpsUserDefence) getIntent().getSerializableExtra("gpsUserDefence");
            defenceStatus = defence.getDefenceStatus();
        }

        presenter = new SettingPresenter(this, this);
        // Settings are fetched only when a non-empty macId extra is present.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("macId"))) {
            presenter.loadSettings(getIntent().getStringExtra("macId"));
        }
    }

    private static String escapeJsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '%' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void drawFence(int radius, double lat, double lng) {
        // Builds e.g. javascript:setFence(1, 500,22.5,113.9): flag 1, then radius and center, with
        // the doubles in Java's default text form.
        String x = "javascript:setFence(" + 1 + ", " + radius + "," + lat + "," + lng + ")";
        webView.loadUrl(x);
    }

    @Override
    public void showDefence(final GpsUserDefence defence) {
        centerLat = defence.getDefenceLat();
        centerLon = defence.getDefenceLon();
        this.defence = defence;
        // Fallback: a 0,0 center or a radius under 200 is replaced by the car's position and the
        // radius field. With the default field, a stored 150 becomes 200 and the seek bar lands at
        // 0; a stored 600 instead gives progress 400.
        if ((centerLat == 0 && centerLon == 0) || defence.getDefenceRad() < 200) {
            defence.setDefenceLat(carInfo.getLat());
            defence.setDefenceLon(carInfo.getLng());
            defence.setDefenceRad(radius);
            centerLat = defence.getDefenceLat();
            centerLon = defence.getDefenceLon();
        } else {
            radius = (int) defence.getDefenceRad();
        }
        String defenceStatus = "" + defence.getDefenceStatus();
        // Status 0 turns the toggle off; any other value counts as on.
        if (defenceStatus.equals("0") || defenceStatus == "0") {
            fenceToggle.setChecked(false);
            this.defenceStatus = 0;
        } else {
            this.defenceStatus = 1;
            fenceToggle.setChecked(true);
        }
        // Read again after the fallback, so the seek bar and the circle use the value now held in
        // defence.
        radius = (int) defence.getDefenceRad();
        radiusSeekBar.setProgress(radius - radiusOffset);
        // Posted to the UI thread because drawFence calls WebView.loadUrl.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawFence(radius, centerLat, centerLon);
            }
        });
    }

    @Override
    public void onDefenceSaved(GpsUserDefence defence) {
        // The settings tab shows the saved fence, as after the Baidu fence screen
        GpsDefenceController.updateDefence(defence);
    }

    @Override
    public void initListeners() {
        initBackButton();
        setTitleText(getString(R.string.str_defence));
        initCarNumButton().setText(getString(R.string.home_queding));
        webView = (WebView) findViewById(R.id.wv_defence_setting);
        carCenterView = (TextView) findViewById(R.id.tv_car_center);
        maxView = (TextView) findViewById(R.id.max_tv);
        maxView.setText("" + maxRadius);
        radiusSeekBar = (DiscreteSeekBar) findViewById(R.id.seekBar_play);
        fenceToggle = (ToggleButton) findViewById(R.id.tb_function_fence);
        // Reflects the status read in initData; checkedListener is attached only in onDataReady.
        fenceToggle.setChecked(defenceStatus != 0);

        carInfo.setMore(false);
        centerLat = defence.getDefenceLat();
        centerLon = defence.getDefenceLon();
        // Same fallback as in showDefence, applied to the intent or blank defence before the first
        // draw.
        if ((centerLat == 0 && centerLon == 0) || defence.getDefenceRad() < 200) {
            defence.setDefenceLat(carInfo.getLat());
            defence.setDefenceLon(carInfo.getLng());
            defence.setDefenceRad(radius);
            centerLat = defence.getDefenceLat();
            centerLon = defence.getDefenceLon();
        } else {
            radius = (int) defence.getDefenceRad();
        }
        // With the defaults the range is 0..800, and progress 0 maps to radius 200.
        radiusSeekBar.setMax(maxRadius - radiusOffset);
        radiusSeekBar.setProgress((int) defence.getDefenceRad() - radiusOffset);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new BaseWebViewClient(this));
        // Registered before loadUrl so returnInitFenceComplete and returnFenceCenterLatLng are
        // available to the page's script.
        webView.addJavascriptInterface(createJsBridge(), "android");
        webView.loadUrl(MapApp.MAP_URL);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants the page's location request without asking the user and without retaining
                // the grant.
                callback.invoke(origin, true, false);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.debug("newProgress*100", newProgress + "");
                // Draw the fence once, after the page has fully loaded
                if (newProgress == 100 && firstLoad) {
                    // Uses defence's radius, which the fallback above has already raised to the
                    // radius field when it was under 200.
                    drawFence((int) defence.getDefenceRad(), centerLat, centerLon);
                    firstLoad = false;
                }
            }
        });

    }

    @Override
    public void onDataReady() {
        carCenterView.setOnClickListener(this);
        fenceToggle.setOnCheckedChangeListener(checkedListener);
        radiusSeekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            // The displayed radius starts at the 200 minimum
            @Override
            public int transform(int value) {
                return value + 200;
            }
        });
        radiusSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Keeps defence's radius current during the drag; e.g. progress 350 stores 550.
                defence.setDefenceRad(value + radiusOffset);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // On release the radius field is updated as well, and hideFence sends the new
                // radius to the page; drawFence is not called here.
                radius = seekBar.getProgress() + radiusOffset;
                defence.setDefenceRad(radius);
                hideFence(radius);
                LogUtils.debug("onStopTrackingTouch", "" + radius);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Moves the fence center to the car's current position and redraws with the current
        // radius; centerLat/centerLon keep their earlier values.
        if (view == carCenterView) {
            defence.setDefenceLat(carInfo.getLat());
            defence.setDefenceLon(carInfo.getLng());
            drawFence((int) defence.getDefenceRad(), defence.getDefenceLat(), defence.getDefenceLon());
        }
    }

    @Override
    public void onRefresh(int position) {
        // The toggle state is applied only here, right before saving, so the saved object carries
        // the toggle together with any radius or center edits made so far.
        defence.setDefenceStatus(defenceStatus);
        presenter.saveSettings(defence);
    }

    public void hideFence(int radius) {
        // Produces e.g. javascript:setFence(0, 500): flag 0 and the radius, with no center.
        String x = "javascript:setFence(" + 0 + ", " + radius + ")";
        webView.loadUrl(x);
    }
}
