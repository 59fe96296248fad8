/*
 * Shows a track on a map page in a WebView by calling the page's JavaScript through loadUrl. When
 * the page first reaches 100% progress, loadTrack restarts the presenter, which reports back
 * through the TrackView methods drawTrack and showAddress(String). drawTrack caches the points,
 * name and coordinates, sends them to the page and reverse-geocodes the coordinates into the
 * address text. The cache lets a tilt toggle redraw the track and lets the car button draw a path
 * from a GPS fix. The presenter's countdown is stopped on pause, hide and destroy, and restarted
 * on resume and show.
 */
package com.calrolix.ffb.desngooglemapjs.view.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.helper.MapApp;
import com.calrolix.ffb.desngooglemapjs.presenter.CarRefreshPresenter;
import com.calrolix.ffb.desngooglemapjs.view.TrackView;

import java.util.ArrayList;
import java.util.List;

public class GoogleJSTrackFrag extends BaseFragment implements View.OnClickListener, TrackView {

    private CheckBox satelliteBox, tiltBox;
    private WebView mapView;
    private View view = null;
    private ImageView carButton;
    private TextView addressView;
    /**
     * firstLoad limits loadTrack to the first full page load. skipResume keeps the onResume right
     * after createView from starting the countdown.
     */
    private boolean firstLoad = true;
    private boolean skipResume = false;

    /**
     * One listener serves both checkboxes, which it tells apart by identity.
     */
    private CheckBox.OnCheckedChangeListener checkedListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView == satelliteBox) {
                if (isChecked) {
                    // Checked calls satellite with the string 0; unchecked calls it with no
                    // argument.
                    mapView.loadUrl(String.format("javascript:satellite(\"%s\")", 0));
                } else {
                    mapView.loadUrl(String.format("javascript:satellite()"));
                }
            } else if (buttonView == tiltBox) {
                MapTypeManager mapTypeManager = MapTypeManager.getInstance();
                boolean isfirst = mapTypeManager.shouldShowSwitchTip(getActivity());
                // The notice is shown only when the box is checked and shouldShowSwitchTip returns
                // true.
                if (tiltBox.isChecked()) {
                    if (isfirst) {
                        mapTypeManager.showLocationNotice(getActivity());
                    }
                }

                // The redraw uses the cached track, but only once one has arrived; drawTrack reads
                // the new tilt state from the box.
                if (points != null && points.size() > 0 && !TextUtils.isEmpty(trackName)) {
                    drawTrack(points, trackName, latitude, longitude);
                }
            }
        }
    };
    /**
     * Set by drawTrack and reused by the tilt redraw and by onClick's showpath call.
     */
    double latitude;
    double longitude;
    String trackName;
    private List<String> points = new ArrayList<>();
    private AddressListener listener;
    public CarRefreshPresenter presenter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_google_js_track, null);
        // The presenter gets this fragment as its TrackView, so it is the one calling drawTrack
        // and showAddress(String).
        presenter = new CarRefreshPresenter(getActivity(), this);
        skipResume = true;
        firstLoad = true;
        return view;
    }

    private Object createJsBridge() {
        return new Object() {
            @JavascriptInterface
            public void returnAddr(final String currentLocation) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
    }

    public void loadTrack() {
        presenter.restart();
    }

    /**
     * 显示地址
     */
    public void showAddress(double lat, double lng, final TextView textView) {
        GeocodeTask.request(getActivity(), lat, lng, true, "GOOGLE", new ResultCallback() {
            @Override
            public void onResult(final String result, final String timeStamp) {
                // The result is posted to the TextView so the text is set on its UI thread,
                // whatever thread the callback runs on.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(result);
                    }
                });
            }
        });
    }

    public void setAddressListener(AddressListener listener) {
        this.listener = listener;
    }

    public interface AddressListener {
        void onAddress(String addrStr);
    }

    @Override
    public void drawTrack(final List points, final String trackName, double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.trackName = trackName;
        this.points = points;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapView.loadUrl(String.format("javascript:locationDrawlines(\"%s\",\"%s\",\"%s\")"
                        , escapeJsString(points), escapeJsString(trackName), tiltBox.isChecked() ? 1 : 0));
            }
        });
        showAddress(latitude, longitude, addressView);
    }

    private static String escapeJsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '%' || c == '&'
                    || c < 0x20 || c >= 0x7f) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void showAddress(String msg) {
        if (listener != null) {
            listener.onAddress(msg);
        }
    }

    @Override
    public void initViews() {
        satelliteBox = (CheckBox) view.findViewById(R.id.cb_satellite);
        tiltBox = (CheckBox) view.findViewById(R.id.cb_shijiao);
        mapView = (WebView) view.findViewById(R.id.wv_track);
        carButton = (ImageView) view.findViewById(R.id.btn_location_car_people);
        carButton.setVisibility(View.GONE);
        addressView = (TextView) view.findViewById(R.id.tv_addr);

        mapView.getSettings().setJavaScriptEnabled(true);    //启用js功能
        mapView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //不缓存
        mapView.getSettings().setSupportZoom(true);  //支持缩放
        mapView.getSettings().setBuiltInZoomControls(true);  //设置内置的缩放控件
        mapView.setWebViewClient(new BaseWebViewClient(getActivity()));
        // The bridge object is visible to the page's scripts under the name android.
        mapView.addJavascriptInterface(createJsBridge(), "android");
        mapView.loadUrl(MapApp.MAP_URL);
        mapView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mapView.getSettings().setGeolocationEnabled(true);
        mapView.getSettings().setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
        mapView.getSettings().setAppCacheEnabled(true);
        mapView.getSettings().setDatabaseEnabled(true);
        mapView.getSettings().setDomStorageEnabled(true);
        mapView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Geolocation is granted to the requesting origin for this request, and the choice
                // is not remembered.
                callback.invoke(origin, true, false);
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.d("newProgress*100", "" + newProgress);
                // Only the first load at 100% triggers loadTrack; clearing firstLoad keeps later
                // reloads from restarting the presenter.
                if (newProgress == 100 && firstLoad) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadTrack();
                        }
                    });
                    firstLoad = false;
                }
            }
        });
    }

    @Override
    public void setListeners() {
        satelliteBox.setOnCheckedChangeListener(checkedListener);
        tiltBox.setOnCheckedChangeListener(checkedListener);
        carButton.setOnClickListener(this);
    }

    boolean locating = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_location_car_people) {
            locating = false;
            GpsLocationManager locationManager = GpsLocationManager.getInstance(getActivity());
            locationManager.createLocationListener().startLocationService(getActivity()).registerLocationCallback(getActivity(), new GpsLocationManager.LocationCallback() {
                @Override
                public void onLocationReceived(Context context, Location location) {
                    // Fixes that arrive while the fragment is hidden are ignored.
                    if (hidden) {
                        return;
                    }
                    // showpath gets the device latitude and longitude first, then the cached track
                    // coordinates and the escaped track name.
                    mapView.loadUrl(String.format("javascript:showpath(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\")", location.getLatitude(), location.getLongitude(), latitude, longitude, escapeJsString(trackName)));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stopCountdown();
        }
    }

    boolean hidden = false;

    /**
     * Hiding stops the countdown and clears the host's address with an empty string; showing
     * restarts the countdown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            presenter.stopCountdown();
            if (listener != null) {
                listener.onAddress("");
            }
        } else {
            presenter.startCountdown();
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
        // Only the first resume after createView is skipped; after that, each resume restarts the
        // countdown that onPause stopped.
        if (!skipResume) {

            presenter.startCountdown();
        }
        skipResume = false;
    }
}
