/*
 * Plays back a vehicle's recorded track on a map page loaded in a WebView. The presenter delivers
 * points through setCarList, which stores them and sends the handler a message that passes them to
 * the page as one string. The page then calls back through the "android" interface, which starts
 * the point-by-point animation. Each step moves the marker, looks up an address, advances
 * playIndex and reschedules itself unless paused. The play checkbox, the position and speed seek
 * bars and the plus/minus buttons all steer playback through playIndex, paused and speedLevel, and
 * a local broadcast of the phone's location recentres the map while the fragment is visible.
 */
package com.calrolix.ffb.desngooglemapjs.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrolix.ffb.baseacitylib.view.view.BaseWebViewClient;
import com.calrolix.ffb.basemapdesn.location.GpsLocationManager;
import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;
import com.calrolix.ffb.basemapdesn.e.ResultCallback;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.helper.MapApp;
import com.calrolix.ffb.desngooglemapjs.presenter.TrackHistoryPresenter;
import com.calrolix.ffb.desngooglemapjs.view.CarListView;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.example.ZhongxingLib.entity.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class GoogleJsPlayBackFrag extends BaseFragment implements View.OnClickListener, CarListView {

    /**
     * Created in initViews; it supplies the describeCar text and calls setCarList and onFinish on
     * this view.
     */
    public TrackHistoryPresenter presenter;

    /**
     * Ensures the location service is started only the first time the page reports 100% loaded.
     */
    private boolean needsInit = true;

    private WebView webView;
    /**
     * playIndex is the index into carInfos of the next point to draw, shared by the handler,
     * seekTo and seekListener.
     */
    private int playIndex = 0, playCount = 0;
    /**
     * Set to the speed bar's progress plus one; the step delay is 50 ms times (10 - speedLevel),
     * so level 5 gives 250 ms and level 10 gives no delay.
     */
    private int speedLevel = 5;
    private CheckBox playCheckBox;
    private SeekBar playSeekBar;
    private LinearLayout playLayout;
    private SeekBar speedSeekBar;

    private View rootView;

    /**
     * Points of the current track in playback order; cleared on every reset and refilled by
     * setCarList.
     */
    private List<CarInfo> carInfos = new ArrayList<>();
    private TextView addView, subView, addressView;

    private boolean firstLoad = true;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frag_google_js_playback, null);

        return rootView;
    }

    /**
     * The draw message carries no obj, so historydrawlines receives the text null. Setting the bar
     * to 0 also fires seekListener, which runs seekTo with index 0.
     */
    private void resetPlayback() {
        carInfos.clear();
        playIndex = 0;
        playSeekBar.setProgress(0);
        handler.sendEmptyMessage(drawLinesWhat);
    }

    private final int drawLinesWhat = 11;
    private final int movePointWhat = 12;

    /**
     * Created without a Looper, so it runs on the creating thread's looper; the JS interface
     * callbacks post here rather than touching the WebView themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case drawLinesWhat:
                    //绘制历史轨迹
                    List<String> latlngs = (List) msg.obj;
                    LogUtils.debug("latlngs", "" + latlngs);
                    // The list's toString gives "[{'lat':..,'lng':..}, ...]", and its single
                    // quotes fit inside the double-quoted JS argument.
                    webView.loadUrl(String.format("javascript:historydrawlines(\"%s\")", latlngs));
                    break;
                case movePointWhat:
                    // Past the last point nothing is drawn and no step is rescheduled, which ends
                    // the loop.
                    if (playIndex < carInfos.size()) {
                        final CarInfo curCar = carInfos.get(playIndex);

                        // The description is escaped so quotes or non-ASCII text cannot break the
                        // single-quoted JS literal.
                        webView.loadUrl(String.format("javascript:movePointGoogleMap('%s','%s','%s')",
                                curCar.getLat(), curCar.getLng(), toJsStringContent(presenter.describeCar(curCar))));

                        if (!paused) {
                            playIndex++;
                            final int secondsPerStep = 10 - speedLevel;
                            // setProgress triggers seekListener, which calls seekTo; when
                            // playIndex reaches carInfos.size(), that path unchecks the play box
                            // and rewinds the bar.
                            playSeekBar.setProgress(playIndex);
                            updateProgress(playIndex, false);
                            // next step is scheduled while playing; delay shrinks as speed grows
                            handler.sendEmptyMessageDelayed(movePointWhat, 50 * secondsPerStep);

                        }
                        // The address lookup runs for every drawn point, including single paused
                        // steps after a seek.
                        loadAddress(curCar.getLat(), curCar.getLng(), addressView);

                    }
                    break;
            }
        }
    };
    private boolean paused = false;

    // encodes text for use inside a quoted JavaScript string literal
    private static String toJsStringContent(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    // exposed to the map page as "android"
    private Object createJsInterface() {
        // The page calls these methods on a background thread, so they hand their work to the
        // handler or the UI thread.
        return new Object() {

            @JavascriptInterface
            public String returnInitLinesComplete() {
                // Called by the page once the track lines are drawn; dropping any pending step
                // before sending a new one keeps a single animation loop running.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        handler.removeMessages(movePointWhat);
                        handler.sendEmptyMessage(movePointWhat);
                    }
                });
                return "";
            }

            @JavascriptInterface
            public void returnAddr(String addr) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        };
    }

    /**
     * Reverse-geocodes one point with GeocodeTask; posting through tv keeps setText on the view's
     * thread, whatever thread the callback uses.
     */
    public void loadAddress(double lat, double lng, final TextView tv) {
        GeocodeTask.request(getActivity(), lat, lng, true, "GOOGLE", new ResultCallback() {

            @Override
            public void onResult(String result, String hash) {
                //根据经纬值查找地址
                tv.post(new Runnable() {

                    @Override
                    public void run() {
                        tv.setText(result);
                    }
                });

            }
        });

    }

    /**
     * Progress 0 becomes level 1, giving 450 ms per step; progress 9 becomes level 10, giving no
     * delay.
     */
    public void setSpeed(int speed) {
        speedLevel = speed + 1;
    }

    /**
     * When pause is set, one step is sent so the marker jumps to the new index without advancing.
     * Reaching index == size, for example 20 of 20 points, calls updateProgress with isEnd set,
     * which unchecks play and so calls setPlaying(false), stopping the loop; paused is then
     * forced.
     */
    public void seekTo(int to, boolean pause) {
        playIndex = to;
        paused = pause;
        if (pause)
            handler.sendEmptyMessage(movePointWhat);
        if (carInfos.size() > 0 && to == carInfos.size()) {
            updateProgress(0, true);
            paused = true;
        }
    }

    @Override
    public void setCarList(List carInfos) {
        // Each point becomes an object-like string for historydrawlines.
        List<String> latlng = new ArrayList<>();
        this.resetPlayback();
        this.carInfos.addAll(carInfos);
        for (CarInfo car : (List<CarInfo>) carInfos) {
            String s = String.format("{'lat':'%s','lng':'%s'}", car.getLat(), car.getLng());
            latlng.add(s);
        }
        // An empty list leaves playback reset and draws nothing.
        if (latlng.size() <= 0) {
            return;
        }
        // The maximum equals the point count, so the bar's last position is one past the last
        // index and maps to the end-of-track case in seekTo.
        playSeekBar.setMax(this.carInfos.size());
        Message message = new Message();
        message.obj = latlng;
        message.what = drawLinesWhat;
        handler.sendMessage(message);

    }

    /**
     * Set by onHiddenChanged; location broadcasts are ignored while it is true.
     */
    boolean hidden = false;

    /**
     * Does nothing without points. Stopping removes queued steps, and starting replaces them with
     * an immediate one, so repeated calls do not stack loops.
     */
    public void setPlaying(boolean isPlaying) {
        if (carInfos.size() == 0) {
            return;
        }
        paused = !isPlaying;
        if (!isPlaying) {
            handler.removeMessages(movePointWhat);
            return;
        }
        handler.removeMessages(movePointWhat);
        handler.sendEmptyMessage(movePointWhat);
    }

    @Override
    public void initViews() {
        // Unregistered in onDestroyView; the location service that feeds this receiver starts
        // after the page finishes loading.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver, new IntentFilter("EXTRA_ONLOCATIONCHANGE"));
        presenter = new TrackHistoryPresenter(getActivity(), this);
        webView = (WebView) rootView.findViewById(R.id.wv_playback);
        playCheckBox = (CheckBox) rootView.findViewById(R.id.btn_play);
        playLayout = (LinearLayout) rootView.findViewById(R.id.rl_play);
        playSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar_play);
        speedSeekBar = (SeekBar) rootView.findViewById(R.id.sb_speed);
        subView = (TextView) rootView.findViewById(R.id.tv_sub);
        addView = (TextView) rootView.findViewById(R.id.tv_add);
        addressView = (TextView) rootView.findViewById(R.id.tv_addr);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new BaseWebViewClient(getActivity()));
        // "android" is the name through which the map page reaches returnInitLinesComplete and
        // returnAddr.
        webView.addJavascriptInterface(createJsInterface(), "android");
        webView.loadUrl(MapApp.MAP_URL);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants geolocation to the page without remembering the decision, so the grant is
                // repeated on each prompt.
                callback.invoke(origin, true, false);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.debug("newProgress*100", "" + newProgress);
                //newProgress地图加载完成后，初始化一些内容，只有一次
                if (newProgress == 100 && needsInit) {
                    GpsLocationManager.getInstance(getActivity()).createLocationListener().startLocationService(getActivity());
                    needsInit = false;
                }
            }
        });
    }

    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("EXTRA_ONLOCATIONCHANGE")) {
                try {
                    if (GoogleJsPlayBackFrag.this.hidden) {
                        return;
                    }
                    // A missing extra leaves loc null; the resulting exception is caught and
                    // logged instead of escaping onReceive.
                    Location loc = (Location) intent.getParcelableExtra("location");

                    webView.loadUrl(String.format("javascript:setPhoneLocCenter(\"%s\",\"%s\")",
                            loc.getLatitude(), loc.getLongitude()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * isEnd unchecks the play box, which fires playCheckListener and stops playback through
     * setPlaying(false).
     */
    public void updateProgress(int progress, boolean isEnd) {
        if (isEnd) {
            playCheckBox.setChecked(false);
        }
        playSeekBar.setProgress(progress);
    }

    private CompoundButton.OnCheckedChangeListener playCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (button == playCheckBox) {
                setPlaying(playCheckBox.isChecked());
            }
        }

    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // One listener serves both bars; the speed bar only changes speedLevel.
            if (seekBar == speedSeekBar) {
                setSpeed(progress);
                return;
            }
            playIndex = progress;
            // This also fires for setProgress calls from the handler; while playing, pause is
            // false, so no extra step is sent.
            seekTo(progress, !playCheckBox.isChecked());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    public void setListeners() {
        playCheckBox.setOnCheckedChangeListener(playCheckListener);
        playSeekBar.setOnSeekBarChangeListener(seekListener);
        speedSeekBar.setOnSeekBarChangeListener(seekListener);
        addView.setOnClickListener(this);
        subView.setOnClickListener(this);
    }

    @Override
    public void onFinish() {
        // The reset and overlay removal are posted to the UI thread, where the WebView and seek
        // bar must be touched.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                resetPlayback();
                webView.loadUrl("javascript:deleteOverlays();");

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each press moves the speed bar by one notch, which fires seekListener and so setSpeed.
        if (view == addView) {
            int progress = speedSeekBar.getProgress();
            if (progress <= 10) {
                speedSeekBar.setProgress(progress + 1);
            } else {
                speedSeekBar.setProgress(10);
            }

        } else if (view == subView) {
            int progress = speedSeekBar.getProgress();
            LogUtils.log("vivi", "progress--!!!````" + progress);

            if (progress > 0) {
                speedSeekBar.setProgress(progress - 1);
            } else {
                speedSeekBar.setProgress(0);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops queued draw and step messages so that no loadUrl reaches the WebView after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
