/*
 * Shows vehicles as markers on a map page loaded into a WebView and links that page to native
 * screens. The page calls back into Java through a bridge object registered as "android", and Java
 * drives the page by loading "javascript:" URLs such as addMarkers and satellite. A MainPresenter
 * owns the refresh cycle: car data arrives in onCarsLoaded and is pushed to the page. The refresh
 * is restarted when the page first finishes loading, when the page reports its map is ready, when
 * the user taps refresh, and when the user comes back from the car list. It is stopped in onPause
 * and onDestroy.
 */
package com.calrolix.ffb.desngooglemapjs.view.act;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolix.dynamicload.entity.UserInfo;
import com.calrolix.ffb.baseacitylib.view.view.BaseWebViewClient;
import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;
import com.calrolix.ffb.basemapdesn.e.ResultCallback;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.desngooglemapjs.DLBaseAct;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.helper.MapApp;
import com.calrolix.ffb.desngooglemapjs.presenter.MainPresenter;
import com.calrolix.ffb.desngooglemapjs.view.CarListListener;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.example.ZhongxingLib.entity.CarInfo;

import java.util.List;

public class GoogleMapJSMarkersAct extends DLBaseAct implements View.OnClickListener, CarListListener {

    private CheckBox satelliteCheckBox;
    private WebView mapView;
    private ImageView alarmView;
    private ImageView refreshView;
    private ImageView carListView;
    private ImageView chartView;
    private TextView addressView;
    /**
     * Checking the box calls satellite("0") in the page, because %s formats the int 0 as the text
     * 0 inside quotes. Unchecking calls satellite() with no argument. Events from any other button
     * are ignored.
     */
    private CompoundButton.OnCheckedChangeListener sateLliteListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == satelliteCheckBox) {
                if (isChecked) {
                    mapView.loadUrl(String.format("javascript:satellite(\"%s\")", 0));
                } else {
                    mapView.loadUrl(String.format("javascript:satellite()"));
                }
            }
        }
    };
    private Object createJsBridge() {
        return new Object() {
            // Looks up the car by its imei through the presenter. If a car is found, its
            // coordinates are geocoded into the address line. The page always gets back an empty
            // string, whether or not the car is found.
            @JavascriptInterface
            public String HtmlcallJava(String imei) {
                CarInfo carInfo = presenter.selectCar(imei);
                if (null == carInfo) {
                    return "";
                } else {
                    showAddress(carInfo.getLat(), carInfo.getLng(), addressView);   //页面上显示点坐标的地址
                }
                return "";
            }

            // Opens CarLocAct, with the class name built from the app's package name, and passes
            // chooseFlag as an extra. The carName value is handed back to the page unchanged.
            @JavascriptInterface
            public <T> String HtmlcallJava2(T carName, int chooseFlag) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activityContext.getPackageName(), activityContext.getPackageName() + ".view.act.CarLocAct"));
                intent.putExtra("chooseFlag", chooseFlag);
                startActivity(intent);
                return (String) carName;
            }

            @JavascriptInterface
            public void returnAddr(String addr) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            // Called by the page once its map is set up. It restarts the presenter's refresh so
            // that markers can be drawn onto a map that now exists.
            @JavascriptInterface
            public String returnInitMapComplete() {
                presenter.restartRefresh();
                return "";
            }
        };
    }


    /**
     * 根据点坐标获取地址
     *
     * @param latitude
     * @param longitude
     * @param v
     */
    public void showAddress(double latitude, double longitude, final TextView v) {

        // The geocode result comes back through a callback. The TextView is updated inside
        // runOnUiThread because views may only be touched on the UI thread, and this method is
        // also reached from the JavaScript bridge thread.
        GeocodeTask.request(this, latitude, longitude, true, "GOOGLE", new ResultCallback() {
            @Override
            public void onResult(final String result, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        v.setText(result);
                    }
                });

            }
        });
    }
    /**
     * Makes the progress callback react only once. It is cleared the first time the page reports
     * 100 percent progress.
     */
    private boolean firstLoad = true;
    public UserInfo userInfo;
    @Override
    public void onCarsLoaded(final List result, final String json, final boolean isFirst) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapView.loadUrl("javascript:addMarkers(" + result.get(0) + "," + "'"+escapeJsString(json)+"'"  +"," + isFirst + ")");
            }
        });
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onRefresh(int millis) {
    }



    /**
     * Set to true in initData so that the first onResume after creation does not ask for a
     * refresh. Page load and bridge events start the refresh in that case instead.
     */
    private boolean  initialLaunch  = false;
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
     initialLaunch=true;
        // Inflates the map layout. The views are looked up later in initListeners.
        inflateBottomLayout(R.layout.dl_act_google_map_js_markers);

        presenter = new MainPresenter(this, activityContext);
        userInfo = MapApp.getUserInfo(activityContext,getIntent());


    }

    private MainPresenter presenter;

    @Override
    public void initListeners() {

        // setCompoundDrawables uses the drawable's own bounds, so they must be set first. The left
        // edge of -10 moves the menu icon 10 pixels to the left.
        Button btn_title_left = initBackButton();

        Drawable drawable = getResources().getDrawable(R.drawable.menu);
        drawable.setBounds(-10, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn_title_left.setCompoundDrawables(drawable, null, null, null);
        btn_title_left.setText(getString(R.string.app_name));
        View view = initRightGroup();
        chartView = (ImageView) view.findViewById(R.id.iv_chart);
        alarmView = (ImageView) view.findViewById(R.id.iv_alarm);
        refreshView = (ImageView) view.findViewById(R.id.iv_refresh);
        carListView = (ImageView) view.findViewById(R.id.iv_car_list);
        mapView = (WebView) findViewById(R.id.gmapView);
        satelliteCheckBox = (CheckBox) findViewById(R.id.cb_satellite);
        addressView = (TextView) findViewById(R.id.tv_addr);
        mapView.getSettings().setJavaScriptEnabled(true);
        mapView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mapView.getSettings().setSupportZoom(true);
        mapView.getSettings().setBuiltInZoomControls(true);
        mapView.setWebViewClient(new BaseWebViewClient(this));
        // The bridge is registered before the page is loaded so that the page's scripts can find
        // the "android" object.
        mapView.addJavascriptInterface(createJsBridge(), "android");

        mapView.loadUrl(MapApp.MAP_URL);
        //加载定位权限
        mapView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mapView.getSettings().setGeolocationEnabled(true);
        // Geolocation permission choices are stored under the app's private files directory.
        mapView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
        mapView.getSettings().setAppCacheEnabled(true);
        mapView.getSettings().setDatabaseEnabled(true);
        mapView.getSettings().setDomStorageEnabled(true);
        mapView.setWebChromeClient(new WebChromeClient() {
            // 允许地理定位的拒绝或接受
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants location access to any origin that asks, without remembering the choice.
                // The final false means the page will ask again next time.
                callback.invoke(origin, true, false);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.d("newProgress*100",newProgress+"");
                // 加载完成
                if (firstLoad) {
                    if (newProgress == 100) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.restartRefresh();
                            }
                        });
                        firstLoad = false;
                    }
                }
            }

        });

    }

    @Override
    public void onDataReady() {
        // Click and check listeners are attached here, after initListeners has found the views, so
        // each field is already set when a listener fires.
        chartView.setOnClickListener(this);
        alarmView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        carListView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        satelliteCheckBox.setOnCheckedChangeListener(sateLliteListener);
    }

    @Override
    public void goBack() {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activityContext.getPackageName(), activityContext.getPackageName() + ".view.act.SystemSettingAct"));
            startActivity(intent);


    }

    @Override
    public void onClick(View v) {
        if (v == chartView) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activityContext.getPackageName(), activityContext.getPackageName() + ".view.act.DataAnalysisAct"));
            startActivity(intent);
        } else if (v == alarmView) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activityContext.getPackageName(), activityContext.getPackageName() + ".view.act.AlarmBySortIdAct"));
            intent.putExtra("isPush", false);
            startActivity(intent);
        } else if (v == refreshView) {
            presenter.restartRefresh();
        } else if (v == carListView) {
            // Marks that the user is leaving for the car list, so the next onResume restarts the
            // refresh to pick up any change made there.
            returnFromCarList = true;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activityContext.getPackageName(), activityContext.getPackageName() + ".view.act.CarTreeListAct"));
            startActivity(intent);
        } else if (v == addressView) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activityContext.getPackageName(), activityContext.getPackageName() + ".view.act.CarLocAct"));
            intent.putExtra("chooseFlag", 0);
            startActivity(intent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh is stopped before the presenter's receiver is unregistered with the same
        // context it was registered with.
        presenter.stopRefresh();
        presenter.unregisterReceiver(activityContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Halts refreshing while the screen is hidden. onResume asks for it again.
        presenter.stopRefresh();
    }

    private boolean returnFromCarList = false;

    @Override
    public void onResume() {
        super.onResume();
        // Every resume except the first after creation asks the presenter for a refresh. Returning
        // from the car list also forces a full restart. initialLaunch is then cleared, so from
        // then on only the later resumes take this path.
        if (!initialLaunch) {
            presenter.requestRefresh();
        }
        if (returnFromCarList) {
            presenter.restartRefresh();
            returnFromCarList = false;
        }
        initialLaunch = false;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

    };

    public class Rec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            MarkerDataEntity dataEntity = (MarkerDataEntity) intent.getSerializableExtra("markerDataEntity");

        }
    }
}
