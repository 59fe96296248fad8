/*
 * Replays a recorded vehicle track on a web map loaded into a WebView, driving the page through
 * javascript: URLs. When the page first finishes loading, the presenter is asked for a track or
 * shows an options dialog. setCarList then stores the points and posts them to a Handler that
 * draws the whole line and checks the play box. Playback is a chain of MSG_PLAY_STEP messages:
 * each one moves the marker to currentIndex, advances it and posts the next step after a delay set
 * by the speed. The progress and speed SeekBars, the play CheckBox and setPlaying all feed back
 * into currentIndex and playbackPaused.
 */
package com.calrolix.ffb.desngooglemapjs.view.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrolix.ffb.baseacitylib.view.view.BaseWebViewClient;
import com.calrolix.ffb.basemapdesn.location.GpsLocationManager;
import com.calrolix.ffb.desngooglemapjs.DLBaseAct;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.helper.MapApp;
import com.calrolix.ffb.desngooglemapjs.presenter.TrackHistoryPresenter;
import com.calrolix.ffb.desngooglemapjs.view.CarListView;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.cloudsmarttrip.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the CarListView for TrackHistoryPresenter, which is built with this activity and
 * delivers points through setCarList.
 */
public class GoogleJSPlayBackBaseAct extends DLBaseAct implements View.OnClickListener, CarListView {

    private WebView webView;

    private CheckBox playCheckBox, satelliteCheckBox;
    private SeekBar progressSeekBar, speedSeekBar;
    private TextView subLabel, addLabel, addrText;
    private LinearLayout playLayout;
    private boolean firstLoad = true;
    public TrackHistoryPresenter presenter;
    private int currentIndex = 0;// 当前播放位置索引
    private int startIndex = 0;
    private int playSpeed = 5;// 播放速度

    /**
     * Points of the loaded track in play order. They are shared by setCarList, the step handler,
     * seekToIndex and setPlaying, and emptied by resetPlayback.
     */
    private List<CarInfo> carInfos = new ArrayList<>();

    /**
     * When true, phone location broadcasts are ignored instead of recentering the map.
     */
    boolean locationPaused = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.frag_google_js_playback);
    }

    @Override
    public void setCarList(List carList) {
        List list = new ArrayList<>();
        resetPlayback();
        carInfos.addAll(carList);
        for (CarInfo carInfo : (List<CarInfo>) carList) {
            list.add(String.format("{'lat':'%s','lng':'%s'}", carInfo.getLat(), carInfo.getLng()));
        }

        // An empty list stops here, so the progress bar keeps its old max and only the reset's own
        // draw message is posted.
        if (list.size() <= 0)
            return;
        // The max equals the point count, so bar position size means playback has reached the end;
        // seekToIndex relies on this.
        progressSeekBar.setMax(carInfos.size());

        Message message = new Message();
        message.obj = list;
        // The handler draws the lines on the main thread.
        message.what = MSG_DRAW_LINES;
        handler.sendMessage(message);

    }

    /**
     * Maps speed bar progress p to playSpeed p+1. The step delay is (10 - playSpeed) * 50 ms, so
     * progress 4 gives 250 ms and progress 9 gives 0 ms.
     */
    public void setPlaySpeed(int progress) {
        playSpeed = progress + 1;
    }

    /**
     * Runs on every progress bar change. With shouldChangePlayState true (play box unchecked), it
     * pauses and posts one step that draws the marker at the new index without advancing.
     * Otherwise it only clears the pause flag, so the running chain continues from the new index.
     */
    public void seekToIndex(int progress, boolean shouldChangePlayState) {
        currentIndex = progress;
        if (shouldChangePlayState) {
            playbackPaused = true;
            handler.sendEmptyMessage(MSG_PLAY_STEP);
        } else {
            playbackPaused = false;
        }

        int size = carInfos.size();
        // Position size means the end. updateProgress unchecks the play box, whose listener calls
        // setPlaying(false) and removes pending steps, so playback stops at the last point.
        if (size > 0 && progress == size) {
            updateProgress(size, true);
            playbackPaused = true;
        }

    }

    @Override
    public void onRefresh(int countdown) {
    }

    @Override
    public void onFinish() {
        // Runs on the UI thread because it touches views and the WebView. It clears the stored
        // points and asks the page to remove its overlays.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetPlayback();
                webView.loadUrl("javascript:deleteOverlays();");
            }
        });
    }

    /**
     * Empties the track and rewinds to index 0. The posted draw message carries no list, so the
     * handler passes the text null to historydrawlines. It also checks the play box, and
     * setPlaying returns early if no points are stored at that moment.
     */
    private void resetPlayback() {
        carInfos.clear();
        currentIndex = 0;
        progressSeekBar.setProgress(0);
        handler.sendEmptyMessage(MSG_DRAW_LINES);
    }

    /**
     * Unchecking the play box goes through checkedListener, so the actual pausing is done by
     * setPlaying, not here.
     */
    public void updateProgress(int index, boolean shouldPause) {
        if (shouldPause)
            playCheckBox.setChecked(false);
        progressSeekBar.setProgress(index);
    }

    /**
     * These methods are exposed to the page as window.android. WebView calls them on a background
     * thread, so they hand their work to the Handler or the UI thread.
     */
    private Object createJsBridge() {
        return new Object() {

            @JavascriptInterface
            public String returnInitLinesComplete() {
                // When the page calls this, a step is posted that moves the marker to the current
                // index; it advances only if the pause flag is clear.
                handler.sendEmptyMessage(MSG_PLAY_STEP);
                return "";
            }

            @JavascriptInterface
            public void returnAddr(final String addr) {
                // Shows an address string sent by the page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addrText.setText(addr);
                    }
                });
            }
        };
    }

    @Override
    public void initListeners() {
        // The action string must match the local broadcast sender's action; the receiver is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("EXTRA_ONLOCATIONCHANGE"));

        presenter = new TrackHistoryPresenter(this, this);
        webView = (WebView) findViewById(R.id.wv_playback);
        playCheckBox = (CheckBox) findViewById(R.id.btn_play);
        satelliteCheckBox = (CheckBox) findViewById(R.id.cb_satellite);
        playLayout = (LinearLayout) findViewById(R.id.rl_play);
        progressSeekBar = (SeekBar) findViewById(R.id.seekBar_play);
        speedSeekBar = (SeekBar) findViewById(R.id.sb_speed);
        subLabel = (TextView) findViewById(R.id.tv_sub);
        addLabel = (TextView) findViewById(R.id.tv_add);
        addrText = (TextView) findViewById(R.id.tv_addr);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new BaseWebViewClient(this));
        webView.addJavascriptInterface(createJsBridge(), "android");
        webView.loadUrl(MapApp.MAP_URL);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true); // 启用地理定位
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath()); // 设置定位的数据库路径
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true); // 开启 database storage API
        // 功能
        webView.getSettings().setDomStorageEnabled(true);

        // The date, time and routeData extras select a specific trip. The isRouteManagerAct extra
        // only decides whether the refresh button is shown.
        Intent intent = getIntent();
        final String dateText = intent.getStringExtra("date");
        final String timeText = intent.getStringExtra("time");
        final Route.RouteData routeData = (Route.RouteData) intent
                .getSerializableExtra("routeData");

        if (!TextUtils.isEmpty(intent.getStringExtra("isRouteManagerAct"))) {

            initRefreshButton(View.GONE, 2);
        } else {
            initRefreshButton(View.VISIBLE, 2).setBackgroundResource(R.drawable.time_history);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {

                LogUtils.d("newProgress*100", "" + newProgress);


                // Runs once, after the map page has fully loaded, because the track can only be
                // drawn by the page's functions. firstLoad blocks later 100% reports.
                if (newProgress == 100 && firstLoad) {

                    GpsLocationManager.getInstance(GoogleJSPlayBackBaseAct.this).createLocationListener().startLocationService(getApplicationContext());

                    // With a date and a route, the track is requested for the route's BeginTime
                    // and EndTime. In that case timeText must be non-null and contain '-', because
                    // both halves are split out. Otherwise the user picks options in a dialog.
                    if (!TextUtils.isEmpty(dateText) && routeData != null) {

                        String sTDateTime = dateText + " "
                                + timeText.split("-")[0].trim();
                        String eTDateTime = dateText + " "
                                + timeText.split("-")[1].trim();

                        long sT = routeData.BeginTime;
                        long eT = routeData.EndTime;
                        LogUtils.d("dev", "sT-" + sT);
                        LogUtils.d("dev", "eT-" + eT);
                        presenter.requestTrack(sT, eT);
                    } else {
                        presenter.showOptionsDialog();
                    }

                    firstLoad = false;
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants geolocation to the requesting origin for this request only (retain is
                // false), so the page can locate the phone.
                callback.invoke(origin, true, false);
            }
        });
    }

    @Override
    public void onDataReady() {
        // Listeners are attached only here, so setProgress and setChecked calls made earlier never
        // reach them.
        playCheckBox.setOnCheckedChangeListener(checkedListener);

        satelliteCheckBox.setOnCheckedChangeListener(checkedListener);

        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

        speedSeekBar.setOnSeekBarChangeListener(seekBarListener);

        addLabel.setOnClickListener(this);

        subLabel.setOnClickListener(this);
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The play box starts or stops the step chain. The satellite box calls satellite with
            // "0" when checked and with no argument when unchecked.
            if (buttonView == playCheckBox) {
                setPlaying(playCheckBox.isChecked());
            } else if (buttonView == satelliteCheckBox) {
                if (isChecked) {
                    webView.loadUrl(String.format("javascript:satellite(\"%s\")",
                            0));
                } else {
                    webView.loadUrl(String.format("javascript:satellite()"));
                }
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // Speed changes never move the playback position.
            if (seekBar == speedSeekBar) {
                setPlaySpeed(progress);
                return;
            }
            // Also fires for programmatic setProgress, including the handler's own update on each
            // step. While playing, each step therefore passes through seekToIndex with the play
            // box checked.
            currentIndex = progress;
            seekToIndex(progress, !playCheckBox.isChecked());
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        // Drops pending draw and step messages so none of them reaches the WebView after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setPlaying(boolean shouldPlay) {
        // Does nothing while no points are stored. Removing pending steps before posting one keeps
        // a single chain running, so toggling play repeatedly cannot speed playback up.
        int size = carInfos.size();
        if (size == 0)
            return;
        playbackPaused = !shouldPlay;
        if (!shouldPlay) {
            handler.removeMessages(MSG_PLAY_STEP);
        } else {
            handler.removeMessages(MSG_PLAY_STEP);
            handler.sendEmptyMessage(MSG_PLAY_STEP);
        }
        return;
    }

    @Override
    public void onClick(View v) {
        if (v == addLabel) {
            int speed = speedSeekBar.getProgress();
            // Steps the speed up by one; SeekBar clamps the value to its max, and the speed
            // listener then updates playSpeed.
            speed = speed <= 10 ? speed + 1 : 10;
            speedSeekBar.setProgress(speed);
        } else if (v == subLabel) {

            int speed = speedSeekBar.getProgress();
            LogUtils.log("dev", "progress--!!!````" + speed);
            // Steps the speed down by one, never below zero.
            speed = speed > 0 ? speed - 1 : 0;
            speedSeekBar.setProgress(speed);


        }
    }

    /**
     * 消息
     */
    private final int MSG_DRAW_LINES = 0x0b;
    private final int MSG_PLAY_STEP = 0xc;

    /**
     * Runs on the thread that created the activity, so drawing and playback steps are serialized
     * with UI events.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_DRAW_LINES:

                    List list = (List) msg.obj;

                    LogUtils.d("latlngs", "" + list);
                    webView.loadUrl(String.format(
                            "javascript:historydrawlines(\"%s\")",
                            escapeJsString(list)));
                    // Checking the play box starts playback through checkedListener and
                    // setPlaying, once onDataReady has attached the listener.
                    playCheckBox.setChecked(true);
                    break;
                case MSG_PLAY_STEP:
                    // Removing duplicates first keeps at most one step pending.
                    removeMessages(MSG_PLAY_STEP);
                    int size = carInfos.size();
                    if (currentIndex < size) {
                        final CarInfo carInfo = carInfos.get(currentIndex);
                        webView.loadUrl(String.format(
                                "javascript:movePointGoogleMap('%s','%s','%s')",
                                escapeJsString(carInfo.getLat()), escapeJsString(carInfo.getLng()),
                                escapeJsString(presenter.describeCar(carInfo))));
                        // While paused, the marker still moves to currentIndex; this is how
                        // seeking shows a single point. The index is not advanced and no next step
                        // is posted.
                        if (playbackPaused) {
                            return;
                        }
                        currentIndex++;
                        // With the default playSpeed of 5, the next step comes 250 ms later.
                        int delay = (10 - playSpeed) * 50;
                        // Setting the progress goes through seekBarListener. When currentIndex
                        // reaches size, this stops playback through seekToIndex, and the step
                        // posted below then finds the pause flag set.
                        progressSeekBar.setProgress((currentIndex));
                        updateProgress(currentIndex, false);
                        handler.sendEmptyMessageDelayed(MSG_PLAY_STEP, delay);

                    } else {
                        // Past the end and still playing, playback restarts from the first point
                        // at once.
                        if (size > 0 && !playbackPaused) {
                            currentIndex = 0;
                            handler.sendEmptyMessageDelayed(MSG_PLAY_STEP, 0);
                        }
                    }
            }

        }
    };
    /**
     * Shared pause flag. setPlaying and seekToIndex write it; the step handler reads it to decide
     * whether to advance.
     */
    private boolean playbackPaused = false;

    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a location extra throws inside the try and is only logged.
            if (intent.getAction().equals("EXTRA_ONLOCATIONCHANGE")) {

                try {

                    if (locationPaused)
                        return;

                    Location location = intent.getParcelableExtra("location");
                    webView.loadUrl(String.format(
                            "javascript:setPhoneLocCenter(\"%s\",\"%s\")", location.getLatitude(), location.getLongitude()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private boolean autoScroll = true;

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
