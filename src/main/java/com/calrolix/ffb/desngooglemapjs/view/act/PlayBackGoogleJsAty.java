/*
 * Plays back a vehicle's recorded track on a Google map page loaded in a WebView, and draws
 * everything by calling the page's JavaScript through loadUrl. The presenter sends track points to
 * showCars and marker groups to showCarMaps. playHandler does the playback: message 1 loads the
 * points and starts playing, MSG_PLAY draws one point and schedules the next one with a delay set
 * by speed, and messages 3 and 2 show the control bar and hide it again. playIndex, isPaused,
 * speed and carInfos are shared by the handler, the seek bar listener, the check box listener and
 * onClick, and programmatic setProgress or setChecked calls re-enter those listeners. The
 * page-load callback uses presenter, which is only created in onDataReady.
 */
package com.calrolix.ffb.desngooglemapjs.view.act;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrolix.ffb.baseacitylib.view.view.ProgressWebView;
import com.calrolix.ffb.basemapdesn.e.ResultCallback;
import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;
import com.calrolix.ffb.basemapdesn.location.GpsLocationManager;
import com.calrolix.ffb.desngooglemapjs.DLBaseAct;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.helper.MapApp;
import com.calrolix.ffb.desngooglemapjs.presenter.TrackTimePresenter;
import com.calrolix.ffb.desngooglemapjs.view.CarInfoView;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.timepicker.common.DateUtils2;
import com.example.DXSocketLib.ServiceHelper;
import com.example.ZhongxingLib.entity.CarInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 历史轨迹回放界面
 */

public class PlayBackGoogleJsAty extends DLBaseAct implements View.OnClickListener,
        GpsLocationManager.LocationCallback, CarInfoView {

    /**
     * Shows the reverse-geocoded address of the point that playback is currently drawing.
     */
    private TextView tvLocation;

    private RelativeLayout rlMain;

    /**
     * The map page; markers, lines, centring and overlay removal all go through javascript: URLs
     * loaded here.
     */
    private ProgressWebView webView;
    private View playbackCtrl;
    private TrackTimePresenter presenter;
    private CheckBox cbPlay;
    private CheckBox cbStopOver;
    private CheckBox cbLbs;
    private CheckBox cbSatellite;
    private SeekBar sbPlay;
    private SeekBar sbSpeed;
    /**
     * Index into carInfos of the point to draw next; it equals carInfos.size() once the end is
     * reached.
     */
    private int playIndex = 0;
    private TextView tvSub;
    private TextView tvAdd;
    private LinearLayout llPlay;
    private TextView tvPlayState;
    /**
     * Point count from the last showCars call, used as the denominator of the percentage label.
     */
    private int totalCount = 0;
    private String macId;
    /**
     * Makes sure the startup work in the page-progress callback runs once, even if progress
     * reaches 100 again.
     */
    private boolean isFirstLoad = true;
    private boolean isFirstLayout = true;

    /**
     * On the first layout pass only, records the heights of rlMain and of the top layout into
     * mainHeight and topHeight; later passes are ignored.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (isFirstLayout) {
                isFirstLayout = false;
                int height = rlMain.getHeight();
                mainHeight = height;
                int topLayoutHeight = getTopLayout().getHeight();
                topHeight = topLayoutHeight;
            }
        }
    };

    /**
     * Copies of the last marker groups received by showCarMaps, keyed by String; showCarMaps
     * replaces them and onRefresh clears them.
     */
    TreeMap<String, CarInfo> stopOverMap = new TreeMap<>();
    TreeMap<String, CarInfo> lbsMap = new TreeMap<>();
    TreeMap<String, CarInfo> lineMap = new TreeMap<>();
    TreeMap<String, CarInfo> wifiMap = new TreeMap<>();
    /**
     * Points being played back; handler message 1 replaces the whole list.
     */
    List<CarInfo> carInfos = new ArrayList<>();

    /**
     * Shared by four check boxes and dispatched by view id, or by identity for the satellite box.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton
            .OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.btn_play) {
                setAutoPlay(cbPlay.isChecked());
            } else if (buttonView.getId() == R.id.cb_p) {

                // Passes 1 when checked and 0 when unchecked, together with the marker type tag
                // that showCarMaps uses for stop-over points.
                int isVisible = cbStopOver.isChecked() ? 1 : 0;
                webView.loadUrl("javascript:removeMarkerTypes(" + isVisible + ",'im_stop')");

            } else if (buttonView.getId() == R.id.cb_lbs) {

                int isVisible = cbLbs.isChecked() ? 1 : 0;
                // One call covers both the LBS and the Wi-Fi tags, so both groups follow this
                // single box.
                webView.loadUrl("javascript:removeMarkerTypes(" + isVisible + ",'ic_lbs','ic_wifi')");

            } else if (buttonView == cbSatellite) {

                if (isChecked) {
                    // Checked passes the argument "0"; unchecked calls satellite with no argument.
                    webView.loadUrl("javascript:satellite(\"" + 0 + "\")");
                } else {
                    webView.loadUrl("javascript:satellite()");
                }
            }
        }
    };

    /**
     * Shared by the play bar and the speed bar, told apart by identity; setProgress calls made in
     * code also land here.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbSpeed) {
                setSpeed(progress);
            } else {
                // While playing (play box checked) this passes pause=false, so no extra step is
                // sent; when stopped, moving the bar previews that point.
                playIndex = progress;
                setPlayPosition(progress, !cbPlay.isChecked());
                if (totalCount != 0) {
                    // Example: progress 25 of 200 points gives 12.5, which shows as "12%".
                    float percent = (float) progress / (float) totalCount * 100;
                    tvPlayState.setText(((int) percent) + "%");
                }

                // At index 0 the label shows the play text instead of "0%".
                if (PlayBackGoogleJsAty.this.playIndex == 0) {
                    tvPlayState.setText(R.string.str_play);
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Speed bar progress plus one; the step delay is 50 * (10 - speed) ms, so the default 5 gives
     * 250 ms, progress 0 gives 450 ms and progress 9 gives 0 ms.
     */
    private int speed = 5;
    private Object createJsBridge() {
        return new Object(){
            @JavascriptInterface
            public String getLanguage(String tag) {
                // Looks up a string resource by name. An unknown name gives id 0, getString(0)
                // then throws, and the catch returns the tag unchanged.
                int id = 0;
                try {
                    id = getResources().getIdentifier(tag, "string", getPackageName());
                    return getString(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return tag;
            }

            @JavascriptInterface
            public void returnAddr(final String strAddr){
                runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                    }});
            }
        };
    }

    /**
     * Reverse-geocodes asynchronously with the "GOOGLE" provider; the result is written on the UI
     * thread because the callback thread is not assured.
     */
    public void showLocationAddress(double lat, double lng, final TextView tv) {
        GeocodeTask.request(this, lat, lng, true, "GOOGLE", new
                ResultCallback() {
                    @Override
                    public void onResult(final String aName, String coord) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv.setText(aName);
                            }
                        });
                    }
                });
    }

    /**
     * With pause true, one MSG_PLAY is sent; since isPaused is true, the handler draws the point
     * at playIndex without advancing. Reaching the end (progress == size) unchecks play through
     * setSeekPosition and leaves playback paused.
     */
    public void setPlayPosition(int progresss, boolean pause) {
        playIndex = progresss;
        isPaused = pause;
        if (pause) {
            playHandler.sendEmptyMessage(MSG_PLAY);
        }
        int size = carInfos.size();
        if (size > 0) {
            if (progresss == size) {
                setSeekPosition(size, true);
                isPaused = true;
            }
        }
    }

    /**
     * Centres the map on the phone's location; coordinates are formatted as strings and the call
     * is posted to the UI thread.
     */
    @Override
    public void onLocationReceived(Context context, final Location location) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format("javascript:setPhoneLocCenter(\"%s\",\"%s\",\"%s\",1)", location.getLatitude(), location.getLongitude(), "geo"));
            }
        });
    }

    /**
     * Cancels every pending handler message first so an old playback loop or delayed bar animation
     * cannot act on the new list. The list is then applied through message 1 on the handler's
     * thread.
     */
    @Override
    public void showCars(List<CarInfo> cars) {
        playHandler.removeMessages(1);
        playHandler.removeMessages(2);
        playHandler.removeMessages(3);
        playHandler.removeMessages(MSG_PLAY);
        totalCount = cars.size();
        Message msg = new Message();
        msg.obj = cars;
        msg.what = 1;
        playHandler.sendMessage(msg);
    }

    /**
     * Does nothing when no points are loaded. Removing MSG_PLAY before sending it keeps a single
     * step chain; two chains would each advance playIndex and double the rate.
     */
    public void setAutoPlay(boolean autoPlay) {

        if (carInfos.size() == 0) {
            return;
        }

        isPaused = !autoPlay;
        if (!autoPlay) {
            playHandler.removeMessages(MSG_PLAY);
            return;
        }

        playHandler.removeMessages(MSG_PLAY);
        playHandler.sendEmptyMessage(MSG_PLAY);

    }

    @Override
    public void showCarGroups(List... list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void showCarMaps(final TreeMap... treeMaps) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, TreeMap<String, CarInfo>> type2MapMap = new TreeMap<>();
                TreeMap<String, CarInfo> stopOver = new TreeMap<>();
                TreeMap<String, CarInfo> lbs = new TreeMap<>();
                TreeMap<String, CarInfo> lines = new TreeMap<>();
                TreeMap<String, CarInfo> wifi = new TreeMap<>();

                stopOver.putAll(treeMaps[0]);
                lbs.putAll(treeMaps[1]);
                lines.putAll(treeMaps[2]);
                wifi.putAll(treeMaps[3]);

                int lineCount = lines.size();
                if (lbs.size() == 0 && stopOver.size() == 0 && wifi.size()==0 && lineCount == 0) {
                    return;
                }

                // With no line points, the LBS box is checked so the LBS and Wi-Fi markers are
                // sent below; checking it also fires removeMarkerTypes(1,...) through the
                // listener.
                if (lineCount == 0) {
                    cbLbs.setChecked(true);
                }


                // The stop-over box stays hidden unless there are stop-over points; onRefresh
                // hides it again.
                if (stopOver.size() != 0) {
                    cbStopOver.setChecked(true);
                    cbStopOver.setVisibility(View.VISIBLE);
                }

                stopOverMap.clear();
                lbsMap.clear();
                lineMap.clear();
                wifiMap.clear();

                stopOverMap.putAll(stopOver);
                lbsMap.putAll(lbs);
                lineMap.putAll(lines);
                wifiMap.putAll(wifi);

                type2MapMap.put("im_stop", stopOver);

                // When the LBS box is unchecked, both tags are still sent, but with empty maps.
                if (cbLbs.isChecked()) {
                    type2MapMap.put("ic_lbs", lbs);
                    type2MapMap.put("ic_wifi", wifi);
                } else {
                    type2MapMap.put("ic_lbs", new TreeMap<String, CarInfo>());
                    type2MapMap.put("ic_wifi", new TreeMap<String, CarInfo>());
                }
                Gson gson = new Gson();
                String json = gson.toJson(type2MapMap);
                // Gson writes each TreeMap in key order, so the page receives the markers sorted
                // by their String keys.
                webView.loadUrl("javascript:addMarkerTypes(" + json + ")");
                // Restarts playback at the first point for the new data set.
                PlayBackGoogleJsAty.this.playIndex = 0;

                //绘制轨迹线
                if (lineCount != 0) {
                    String linesJson = gson.toJson(lines);
                    webView.loadUrl("javascript:drawlines(" + linesJson + ")");
                }
            }
        });

    }


    /**
     * Refresh button action: opens the presenter's preset time dialog.
     */
    @Override
    public void onRefresh(int position) {

        presenter.showPresetDialog();
    }

    /**
     * Unchecking play goes through checkedChangeListener into setAutoPlay(false), which stops the
     * MSG_PLAY loop.
     */
    public void setSeekPosition(int progress, boolean pause) {
        if (pause) {
            cbPlay.setChecked(false);
        }

        sbPlay.setProgress(progress);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.frag_google_js_playback_stopover_point);
        // Normalized to "" when ServiceHelper.isEmpty reports it empty, so macId is never left
        // null.
        macId = getIntent().getStringExtra("macid");
        if (ServiceHelper.isEmpty(macId)) {
            macId = "";
        }
    }

    public void setSpeed(int speed) {
        // Example: speed bar progress 4 gives speed 5, the default.
        this.speed = (speed + 1);
    }

    @Override
    public void onRefresh() {

        // Clears markers, lines and the stored marker groups on the UI thread, and hides the
        // playback controls until new points arrive.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playbackCtrl.setVisibility(View.GONE);
                cbStopOver.setVisibility(View.GONE);
                stopOverMap.clear();
                lbsMap.clear();
                lineMap.clear();
                wifiMap.clear();
                PlayBackGoogleJsAty.this.playIndex = 0;
                webView.loadUrl("javascript:deleteOverlays()");
            }
        });

    }

    @Override
    public void initListeners() {


        setTitleText(getString(R.string.str_playback));
        Intent intent = getIntent();
        final String date = intent.getStringExtra("date");
        final String time = intent.getStringExtra("time");
        String type = intent.getStringExtra("isRouteManagerAct");
        // Any non-empty isRouteManagerAct extra hides the refresh button; otherwise it is shown
        // with the history-time icon.
        if (!TextUtils.isEmpty(type)) {
            initRefreshButton(View.GONE, 2);
        } else {
            initRefreshButton(View.VISIBLE, 2)
                    .setBackgroundResource(R.drawable.time_history);
        }

        webView = (ProgressWebView) findViewById(R.id.wv_playback);
        //播放
        cbPlay = (CheckBox) findViewById(R.id.btn_play);
        //卫星地图
        cbSatellite = (CheckBox) findViewById(R.id.cb_satellite);
        //是否停靠点
        cbStopOver = ((CheckBox) findViewById(R.id.cb_p));
        //是否LBS
        cbLbs = ((CheckBox) findViewById(R.id.cb_lbs));
        //底部的播放进度条
        llPlay = ((LinearLayout) findViewById(R.id.rl_play));
        sbPlay = ((SeekBar) findViewById(R.id.seekBar_play));
        sbSpeed = ((SeekBar) findViewById(R.id.sb_speed));
        tvSub = ((TextView) findViewById(R.id.tv_sub));
        tvAdd = ((TextView) findViewById(R.id.tv_add));
        tvPlayState = ((TextView) findViewById(R.id.imageButton));
        playbackCtrl = findViewById(R.id.rr_playback_ctrl);
        //当前位置地址
        tvLocation = ((TextView) findViewById(R.id.tv_loaction_history));
        tvLocation.setVisibility(View.VISIBLE);


        DateUtils2.getInstance();

        webView.setProgressChanged(new ProgressWebView.ProgressListener() {

            @Override
            public void onProgressChanged(WebView v, int progress) {

                // Progress can report 100 more than once, so the first-load flag is checked before
                // starting location updates and the query.
                if (progress == 100) {
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        GpsLocationManager.getInstance(PlayBackGoogleJsAty.this)
                                .createLocationListener()
                                .startLocationService(getApplicationContext())
                                .registerLocationCallback(PlayBackGoogleJsAty.this, PlayBackGoogleJsAty.this);

                        if (!TextUtils.isEmpty(date)) {
                            // When date is given, time must hold two parts around '-', e.g.
                            // "08:00-09:30" gives the start date + " 08:00" and the end date + "
                            // 09:30"; without a '-', index 1 is out of range.
                            String s = date + " " + time.split("-")[0].trim();
                            String e = date + " " + time.split("-")[1].trim();
                            final long sT = DateUtils2.getInstance().parseDefault(s);
                            final long eT = DateUtils2.getInstance().parseDefault(e);
                            LogUtils.d("vivi", "sT-" + sT);
                            LogUtils.d("vivi", "eT-" + eT);


                            // One-shot main-thread handler that runs the presenter query after
                            // 2000 ms.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    removeMessages(0);
                                    presenter.queryIfValid(sT, eT);
                                }
                            }.sendEmptyMessageDelayed(0, 2000);

                        }else{
                            // Without a date extra, the user picks the time range from the preset
                            // dialog.
                            presenter.showPresetDialog();
                        }
                    }
                }


            }
        });

        // Registered before loadUrl because a JavaScript interface becomes visible only to pages
        // loaded after it is added.
        webView.addJavascriptInterface(createJsBridge(), "android");
        webView.loadUrl(MapApp.MAP_URL);
    }

    @Override
    public void onDataReady() {
        // Creates the presenter and then attaches every control listener; the touch listener keeps
        // the control bar visible while these views are touched.
        presenter = new TrackTimePresenter(activityContext, this);

        cbSatellite.setOnCheckedChangeListener(checkedChangeListener);
        cbPlay.setOnCheckedChangeListener(checkedChangeListener);
        cbStopOver.setOnCheckedChangeListener(checkedChangeListener);
        cbLbs.setOnCheckedChangeListener(checkedChangeListener);
        sbPlay.setOnSeekBarChangeListener(seekBarChangeListener);
        sbSpeed.setOnSeekBarChangeListener(seekBarChangeListener);
        tvAdd.setOnClickListener(this);
        tvSub.setOnClickListener(this);
        tvPlayState.setOnClickListener(this);
        tvSub.setOnTouchListener(touchListener);
        tvAdd.setOnTouchListener(touchListener);
        sbSpeed.setOnTouchListener(touchListener);
        sbPlay.setOnTouchListener(touchListener);
        cbPlay.setOnTouchListener(touchListener);
    }


    /**
     * Step message code, kept apart from codes 1, 2 and 3, which load data, hide the bar and show
     * the bar.
     */
    private final int MSG_PLAY = 12;
    //是否暂停播放
    private boolean isPaused = false;
    /**
     * No-argument Handler, bound to the looper of the thread that creates the activity, so all
     * cases can touch views.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY:
                    // Drops any queued step so only one step chain exists.
                    removeMessages(MSG_PLAY);

                    int size = carInfos.size();
                    if (playIndex < size) {

                        CarInfo carInfo = carInfos.get(playIndex);
                        tvLocation.setVisibility(View.VISIBLE);
                        // One-based position passed to the page alongside the point's JSON.
                        int index = playIndex + 1;
                        showLocationAddress(carInfo.getLat(), carInfo.getLng(), tvLocation);
                        LogUtils.d("index", "index=" + playIndex);
                        webView.loadUrl("javascript:movePointGoogleMapFromObj(" + gson.toJson
                                (carInfo) + "," + index + ")");

                        // When paused, the point is drawn but playIndex does not advance and no
                        // next step is scheduled.
                        if (!isPaused) {
                            playIndex += 1;
                            int delayFactor = (10 - speed);

                            // Re-enters the seek bar listener. Example with 3 points: after
                            // drawing index 2, playIndex becomes 3 == size, so play is unchecked
                            // and isPaused is set; the step sent below then finds the end paused
                            // and does nothing.
                            sbPlay.setProgress(playIndex);

                            setSeekPosition(playIndex, false);
                            playHandler.sendEmptyMessageDelayed(MSG_PLAY, 5 * delayFactor * 10);
                        }

                    } else {
                        //播放结束后从头开始
                        if (size > 0) {
                            // Wrap-around only happens when not paused, e.g. pressing play again
                            // after the end restarts from index 0.
                            if (!isPaused) {
                                playIndex = 0;
                                playHandler.sendEmptyMessage(MSG_PLAY);
                            }
                        }
                    }

                    break;
                case 1:
                    playbackCtrl.setVisibility(View.VISIBLE);
                    List<CarInfo> obj = (List<CarInfo>) msg.obj;
                    carInfos.clear();
                    carInfos.addAll(obj);
                    // Max equals the point count, so progress == size marks the end of the track.
                    sbPlay.setMax(obj.size());
                    // Shows the control bar, which then hides itself after 3 seconds through
                    // message 2.
                    sendEmptyMessage(3);
                    // Checking play goes through checkedChangeListener into setAutoPlay(true),
                    // which starts the MSG_PLAY loop; if already checked, it is called directly.
                    if (cbPlay.isChecked()) {
                        setAutoPlay(true);
                    } else {
                        // Checking play goes through the listener into setAutoPlay(true).
                        cbPlay.setChecked(true);
                    }
                    break;
                case 2:
                    // Hides the control bar and slides in the percentage label in its place.
                    removeMessages(2);
                    llPlay.setVisibility(View.GONE);
                    tvPlayState.setVisibility(View.VISIBLE);
                    tvPlayState.setAnimation(AnimationUtils.makeInAnimation
                            (PlayBackGoogleJsAty.this, true));
                    break;
                case 3:
                    removeMessages(3);
                    // Shows the control bar, hides the label, and schedules the hide three seconds
                    // later.
                    llPlay.setVisibility(View.VISIBLE);
                    llPlay.setAnimation(AnimationUtils.makeInAnimation
                            (PlayBackGoogleJsAty.this, false));
                    tvPlayState.setVisibility(View.GONE);
                    sendEmptyMessageDelayed(2, 3000);
                    break;
            }
        }
    };
    Gson gson = new Gson();
    private int mainHeight;
    private int topHeight;

    @Override
    public void onClick(View v) {
        // Changing the speed bar's progress fires its listener, which updates speed through
        // setSpeed; the bar keeps progress within its own range.
        if (v == tvAdd) {
            int progress = sbSpeed.getProgress();
            if (progress <= 10) {
                progress++;
            } else {
                progress = 10;
            }

            sbSpeed.setProgress(progress);
        } else if (v == tvSub) {
            int progress = sbSpeed.getProgress();
            LogUtils.print("vivi", "progress--!!!````" + progress);
            if (progress > 0) {
                progress--;
            } else {
                progress = 0;
            }
            sbSpeed.setProgress(progress);
        } else if (tvPlayState == v) {
            // Tapping the label brings the control bar back and, at index 0, starts playback.
            if (llPlay.getVisibility() == View.GONE) {
                playHandler.sendEmptyMessageDelayed(3, 0);
            }
            if (playIndex == 0) {
                cbPlay.setChecked(true);
            }
        }
    }

    /**
     * A touch down cancels the pending hide; any action other than down or move schedules the hide
     * again after 3 seconds. Returning false lets each view still handle the event.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    playHandler.removeMessages(2);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    playHandler.sendEmptyMessageDelayed(2, 3000);
                    break;
            }
            return false;
        }
    };




    /**
     * Removes every message code the handler uses, so no delayed step or animation touches views
     * after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        playHandler.removeMessages(1);
        playHandler.removeMessages(2);
        playHandler.removeMessages(3);
        playHandler.removeMessages(MSG_PLAY);
        super.onDestroy();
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
