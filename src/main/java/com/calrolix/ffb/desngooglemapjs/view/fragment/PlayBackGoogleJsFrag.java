/*
 * Plays back a vehicle's recorded track on a map page hosted in a WebView, and drives the page by
 * loading "javascript:" URLs into it. A presenter supplies data through the CarInfoView callbacks.
 * showCarMaps sends marker groups and the route line, and showCars fills carList. A Handler
 * message loop then moves a point along carList at the speed chosen on a seek bar, keeps position
 * and the progress bar in step, and reverse-geocodes each point into a text view. Check boxes
 * toggle playback, marker types and satellite view, and other Handler messages show the play
 * controls and hide them again after three seconds. The page-load listener set in initViews uses
 * the presenter created in setListeners, so both must have run before the page finishes loading.
 */
package com.calrolix.ffb.desngooglemapjs.view.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrolix.ffb.baseacitylib.view.view.ProgressWebView;
import com.calrolix.ffb.basemapdesn.e.ResultCallback;
import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;
import com.calrolix.ffb.basemapdesn.location.GpsLocationManager;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desngooglemapjs.helper.MapApp;
import com.calrolix.ffb.desngooglemapjs.presenter.TrackTimePresenter;
import com.calrolix.ffb.desngooglemapjs.view.CarInfoView;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.timepicker.common.DateUtils2;
import com.example.ZhongxingLib.entity.CarInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PlayBackGoogleJsFrag extends BaseFragment implements View.OnClickListener, GpsLocationManager.LocationCallback, CarInfoView {

    private ProgressWebView webView;
    private CheckBox playCheckBox;
    private CheckBox stopMarkerCheckBox;
    private CheckBox lbsCheckBox;
    private CheckBox satelliteCheckBox;
    private SeekBar playSeekBar;
    private TextView locationText;
    private View rootView;
    // 回放速度.
    private SeekBar speedSeekBar;
    private TextView subView;
    private TextView addView;
    private TextView playButton;
    private LinearLayout playLayout;
    /**
     * Index into carList of the next point to draw. Playback steps, seek bar drags, refreshes and
     * new marker data all move or reset it.
     */
    private int position = 0;
    /**
     * Size of the last list passed to showCars. The seek bar listener uses it as the denominator
     * of the percentage shown on playButton.
     */
    private int total = 0;
    private View controlLayout;
    /**
     * Ensures the location service start and the preset dialog happen only on the first time the
     * page reaches 100% load.
     */
    private boolean firstLoad = true;
    List<CarInfo> carList = new ArrayList<>();
    /**
     * The four maps below keep the last marker and route data that showCarMaps accepted, keyed as
     * the presenter supplied them. onRefresh empties them.
     */
    TreeMap<String, CarInfo> stopMarkers = new TreeMap<>();
    TreeMap<String, CarInfo> lbsMarkers = new TreeMap<>();
    TreeMap<String, CarInfo> routePoints = new TreeMap<>();
    TreeMap<String, CarInfo> wifiMarkers = new TreeMap<>();
    Gson gson = new Gson();
    private TrackTimePresenter presenter;

    private Object createJsBridge() {
        return new Object() {
            /**
             * JS调用JAVA
             */
            @JavascriptInterface
            public String HtmlcallJavaReturnDeviceInfo(String str, double lat, double lng) {
                // The str argument is ignored. Only the coordinates are geocoded into
                // locationText, and the page always receives an empty string.
                showAddress(lat, lng, locationText);
                return "";
            }

            // Looks up a string resource by name for the web page; falls back to the name itself.
            @JavascriptInterface
            public String getLanguage(String resName) {
                try {
                    // getIdentifier returns 0 for an unknown name, and getString(0) then throws,
                    // so the catch below turns a missing resource into the fallback.
                    int resId = getResources().getIdentifier(resName, "string", getActivity().getPackageName());
                    return getString(resId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resName;
            }
        };
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_google_js_playback_stopover_point, null);
        return rootView;
    }

    /**
     * Requests an address for the coordinates from GeocodeTask with "GOOGLE" as the provider. The
     * result is applied with textView.post, so the text is set on the UI thread even when the
     * callback or the caller runs elsewhere, such as the JavaScript bridge thread.
     */
    public void showAddress(double lat, double lng, final TextView textView) {
        GeocodeTask.request(getActivity(), lat,lng,true,"GOOGLE",new ResultCallback() {
            @Override
            public void onResult(String address, String hash) {
                textView.post(new Runnable() {
                    @Override
                    public void run() {

                        textView.setText(address);
                    }
                });
            }
        });

    }

    /**
     * Maps seek bar progress to a 1-based speed. The step delay is (10 - speed) * 50 ms, so
     * progress 4 gives speed 5 and 250 ms, and progress 9 gives speed 10 and no delay.
     */
    public void setSpeed(int speed) {
        this.speed = speed + 1;
    }

    /**
     * Called by the seek bar with playing = !playCheckBox.isChecked(). When playback is stopped,
     * paused becomes true and one step is sent, which draws the point at index without advancing.
     * When playback runs, paused becomes false and the existing step chain picks up the new
     * position.
     */
    public void seekTo(int index, boolean playing) {
        this.position = index;
        paused = playing;
        if (playing) {
            handler.sendEmptyMessage(MSG_PLAY_STEP);
        }
        int size = carList.size();
        // An index equal to the list size means the bar was dragged to its end. The bar is set to
        // the end, the play box is unchecked through updateProgress, and playback is marked
        // paused.
        if (size > 0 && index == size) {
            updateProgress(size, true);
            paused = true;
        }

    }

    @Override
    public void onLocationReceived(Context context, Location location) {
        // posted to the page's view: the fix may come after the user has left the screen
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Produces setPhoneLocCenter("lat","lng","geo",1) from the phone's own fix, which
                // the page uses to mark the device position.
                String loc = String.format("javascript:setPhoneLocCenter(\"%s\",\"%s\",\"%s\",%s)", location.getLatitude(), location.getLongitude(), "geo", 1);

                webView.loadUrl(loc);

            }
        });

    }

    @Override
    public void showCars(List<CarInfo> cars) {
        // The list is handed to the handler as message 1, so carList is replaced and playback is
        // started on the handler's thread rather than the caller's.
        total = cars.size();
        Message msg = new Message();
        msg.obj = cars;
        msg.what = 1;
        handler.sendMessage(msg);
    }


    /**
     * Does nothing until a track is loaded. Removing any pending step before sending a new one
     * keeps exactly one step chain running, so repeated play calls do not speed up playback.
     */
    public void setPlaying(boolean playing) {
        if (carList.size() == 0) return;
        paused = !playing;
        if (!playing) {
            handler.removeMessages(MSG_PLAY_STEP);
        } else {
            handler.removeMessages(MSG_PLAY_STEP);
            handler.sendEmptyMessage(MSG_PLAY_STEP);
        }
    }

    @Override
    public void showCarGroups(final List... inputs) {
        // Posts an empty runnable. Car groups are not shown by this fragment.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {}
        });

    }

    @Override
    public void showCarMaps(final TreeMap... inputs) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                TreeMap<String, TreeMap<String, CarInfo>> infoMap = new TreeMap<>();

                TreeMap<String, CarInfo> stopMarkers = new TreeMap<>();
                TreeMap<String, CarInfo> lbsMarkers = new TreeMap<>();
                TreeMap<String, CarInfo> routePoints = new TreeMap<>();
                TreeMap<String, CarInfo> wifiMarkers = new TreeMap<>();

                stopMarkers.putAll(inputs[0]);
                lbsMarkers.putAll(inputs[1]);
                routePoints.putAll(inputs[2]);
                wifiMarkers.putAll(inputs[3]);

                int routeSize = routePoints.size();

                // If all four groups are empty, the previous markers and fields are left as they
                // were.
                if (lbsMarkers.size() == 0
                        && stopMarkers.size() == 0
                        && wifiMarkers.size() == 0
                        && routeSize == 0)
                    return;
                if (routeSize == 0) {
                    // With no route to draw, the LBS box is checked so that position-only data
                    // still appears. Checking it fires checkedListener, which sends
                    // removeMarkerTypes to the page before these markers are added.
                    lbsCheckBox.setChecked(true);
                }
                if (stopMarkers.size() != 0) {
                    stopMarkerCheckBox.setChecked(true);
                    stopMarkerCheckBox.setVisibility(View.VISIBLE);
                }
                PlayBackGoogleJsFrag.this.stopMarkers.clear();
                PlayBackGoogleJsFrag.this.lbsMarkers.clear();
                PlayBackGoogleJsFrag.this.routePoints.clear();
                PlayBackGoogleJsFrag.this.wifiMarkers.clear();

                PlayBackGoogleJsFrag.this.stopMarkers.putAll(stopMarkers);
                PlayBackGoogleJsFrag.this.lbsMarkers.putAll(lbsMarkers);
                PlayBackGoogleJsFrag.this.routePoints.putAll(routePoints);
                PlayBackGoogleJsFrag.this.wifiMarkers.putAll(wifiMarkers);

                // The keys are the marker type names that removeMarkerTypes uses in
                // checkedListener. Because infoMap is a TreeMap, the JSON keys come out as ic_lbs,
                // ic_wifi, im_stop.
                infoMap.put("im_stop", stopMarkers);
                if (lbsCheckBox.isChecked()) {
                    infoMap.put("ic_lbs", lbsMarkers);
                    infoMap.put("ic_wifi", wifiMarkers);
                } else {//不显示的类型,传入空数据
                    infoMap.put("ic_lbs", new TreeMap<String, CarInfo>());
                    infoMap.put("ic_wifi", new TreeMap<String, CarInfo>());
                }

                Gson gson = new Gson();
                String markerGson = gson.toJson(infoMap);
                String markerJs = "javascript:addMarkerTypes(" + markerGson + ")";
                webView.loadUrl(markerJs);
                // Playback restarts from the first point for the new data. The route line is drawn
                // only when there are route points.
                position = 0;
                if (routeSize != 0) {
                    String routeGson = gson.toJson(routePoints);

                    String routeJs = "javascript:drawlines(" + routeGson + ")";
                    webView.loadUrl(routeJs);
                }
            }
        });


    }

    @Override
    public void initViews() {
        webView = (ProgressWebView) rootView.findViewById(R.id.wv_playback);
        playCheckBox = (CheckBox) rootView.findViewById(R.id.btn_play);
        satelliteCheckBox = (CheckBox) rootView.findViewById(R.id.cb_satellite);
        stopMarkerCheckBox = (CheckBox) rootView.findViewById(R.id.cb_p);
        lbsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_lbs);
        playLayout = (LinearLayout) rootView.findViewById(R.id.rl_play);
        playSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar_play);
        speedSeekBar = (SeekBar) rootView.findViewById(R.id.sb_speed);
        subView = (TextView) rootView.findViewById(R.id.tv_sub);
        addView = (TextView) rootView.findViewById(R.id.tv_add);
        playButton = (TextView) rootView.findViewById(R.id.imageButton);
        controlLayout = rootView.findViewById(R.id.rr_playback_ctrl);
        locationText = (TextView) rootView.findViewById(R.id.tv_loaction_history);
        locationText.setVisibility(View.VISIBLE);
        DateUtils2.getInstance();
        webView.setProgressChanged(new ProgressWebView.ProgressListener() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Progress reaches 100 possibly more than once. The firstLoad flag limits location
                // registration and the preset dialog to the first time.
                if (progress == 100 && firstLoad) {
                    firstLoad = false;
                    GpsLocationManager.getInstance(getActivity()).createLocationListener().startLocationService(getActivity().getApplicationContext()).registerLocationCallback(getActivity(), PlayBackGoogleJsFrag.this);
                    presenter.showPresetDialog();
                }

            }
        });
        // The bridge is registered before the map URL loads, so the page can call "android" from
        // its first scripts.
        webView.addJavascriptInterface(createJsBridge(), "android");
        webView.loadUrl(MapApp.MAP_URL);
    }

    /**
     * The playing flag means "stop now". Unchecking the play box fires checkedListener, which
     * calls setPlaying(false). The step loop passes false, so that call only moves the bar.
     */
    public void updateProgress(int progress, boolean playing) {
        if (playing) {
            playCheckBox.setChecked(false);
        }
        playSeekBar.setProgress(progress);
    }

    @Override
    public void setListeners() {

        // The presenter is created here, and the page-load listener in initViews depends on it.
        presenter = new TrackTimePresenter(getActivity(), this);
        satelliteCheckBox.setOnCheckedChangeListener(checkedListener);
        playCheckBox.setOnCheckedChangeListener(checkedListener);
        stopMarkerCheckBox.setOnCheckedChangeListener(checkedListener);
        lbsCheckBox.setOnCheckedChangeListener(checkedListener);
        playSeekBar.setOnSeekBarChangeListener(seekBarListener);
        speedSeekBar.setOnSeekBarChangeListener(seekBarListener);
        addView.setOnClickListener(this);
        subView.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // The same touch listener goes on every playback control, so touching any of them keeps
        // the controls from hiding while in use.
        subView.setOnTouchListener(touchListener);
        addView.setOnTouchListener(touchListener);
        speedSeekBar.setOnTouchListener(touchListener);
        playSeekBar.setOnTouchListener(touchListener);
        playCheckBox.setOnTouchListener(touchListener);
    }

    public void releasePresenter() {
        // Shows the presenter's preset dialog again, the same call made after the first page load.
        presenter.showPresetDialog();
    }

    @Override
    public void onRefresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the UI and the page overlays for a new query. carList is not touched
                // here.
                controlLayout.setVisibility(View.GONE);
                stopMarkerCheckBox.setVisibility(View.GONE);
                PlayBackGoogleJsFrag.this.stopMarkers.clear();
                PlayBackGoogleJsFrag.this.lbsMarkers.clear();
                PlayBackGoogleJsFrag.this.routePoints.clear();
                PlayBackGoogleJsFrag.this.wifiMarkers.clear();
                position = 0;
                webView.loadUrl("javascript:deleteOverlays()");
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == addView) {
            // Each tap moves the speed bar by one step, and the bar's listener then recalculates
            // speed. Going down stops at 0.
            int progress = speedSeekBar.getProgress();
            if (progress <= 10) {
                progress++;
            } else {
                progress = 10;
            }
            speedSeekBar.setProgress(progress);

        } else if (v == subView) {
            int progress = speedSeekBar.getProgress();
            LogUtils.print("dev", "progress--!!!````" + progress);
            if (progress > 0) {
                progress--;
            } else {
                progress = 0;
            }
            speedSeekBar.setProgress(progress);
        } else if (playButton == v) {
            if (playLayout.getVisibility() == View.GONE) {
                // MSG_PLAY_STEP / 4 = 12 / 4 = 3, which is the message that shows the play
                // controls.
                handler.sendEmptyMessageDelayed(MSG_PLAY_STEP / 4, 0);
            }
            // Playback starts from the button only when no point has been drawn yet, that is, when
            // position is 0.
            if (position == 0)
                playCheckBox.setChecked(true);
        }
    }

    /**
     * Same code as the hide-controls message, so removing MSG_HIDE_CONTROLS cancels a pending hide.
     */
    private static final int MSG_HIDE_CONTROLS = 2;
    /**
     * When true, a step draws the current point but neither advances position nor schedules the
     * next step.
     */
    boolean paused = false;
    private final int MSG_PLAY_STEP = 12;
    /**
     * Handles message codes 1 (new track loaded), MSG_HIDE_CONTROLS (hide play controls), 3 (show
     * play controls) and MSG_PLAY_STEP (draw one point).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_PLAY_STEP:
                // Drops any other pending step so that a step sent directly, from seekTo or
                // setPlaying, does not run alongside a delayed one.
                handler.removeMessages(MSG_PLAY_STEP);
                int count = carList.size();
                if (position < count) {

                    CarInfo car = carList.get(position);
                    LogUtils.log("index", "index=" + position);
                    String param = gson.toJson(car);

                    // The page receives the point as JSON and its 1-based index, for example index
                    // 1 for position 0.
                    String jsCall = "javascript:movePointGoogleMapFromObj(" + param
                            + "," + (position + 1) + ")";

                    webView.loadUrl(jsCall);
                    if (!paused) {
                        position++;
                        // With the default speed of 5, the next step comes after (10 - 5) * 50 =
                        // 250 ms.
                        int spd = 10 - speed;
                        playSeekBar.setProgress(position);
                        updateProgress(position, false);
                        handler.sendEmptyMessageDelayed(MSG_PLAY_STEP, spd * 50);
                    }
                    showAddress(car.getLat(), car.getLng(), locationText);
                } else if (count > 0) {
                    // reached the end: restart playback from the first point
                    if (!paused) {
                        position = 0;
                        handler.sendEmptyMessageDelayed(MSG_PLAY_STEP, 0);
                    }

                }
                break;
            case 1: {
                controlLayout.setVisibility(View.VISIBLE);
                // The seek bar's maximum is the list size, so the bar position maps one to one
                // onto carList indices. Message 3 shows the controls, and checking the play box
                // starts playback through checkedListener.
                List<CarInfo> cars = (List<CarInfo>) msg.obj;
                carList.clear();
                carList.addAll(cars);
                playSeekBar.setMax(cars.size());
                handler.sendEmptyMessage(3);
                playCheckBox.setChecked(true);

            }
            break;
            case MSG_HIDE_CONTROLS:
                // Cleared first so that a hide sent directly does not leave a second, delayed hide
                // behind.
                handler.removeMessages(MSG_HIDE_CONTROLS);
                playLayout.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setAnimation(AnimationUtils.makeInAnimation(getActivity(), true));
                break;
            case 3:
                handler.removeMessages(3);
                playLayout.setVisibility(View.VISIBLE);
                playLayout.setAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
                playButton.setVisibility(View.GONE);
                // Schedules the hide three seconds after the controls appear. touchListener and
                // onClick can cancel it or push it back.
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
                break;
            default:
                break;
            }

        }
    };

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press cancels the pending hide. Any other action except a move, such as
                // release or cancel, schedules a new hide in three seconds. Returning false lets
                // the view handle the event as usual.
                handler.removeMessages(MSG_HIDE_CONTROLS);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
                break;
            }
            return false;
        }
    };

    CheckBox.OnCheckedChangeListener checkedListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boolean visible = true;
            if (buttonView.getId() == R.id.btn_play) {
                setPlaying(playCheckBox.isChecked());
            } else if (buttonView.getId() == R.id.cb_p) {
                visible = stopMarkerCheckBox.isChecked();
                // Sends 1 to show and 0 to hide the im_stop group on the page. The LBS branch
                // toggles ic_lbs and ic_wifi together the same way.
                String hideMarger = "javascript:removeMarkerTypes(" + (visible ? 1 : 0) + ",\'im_stop\')";
                webView.loadUrl(hideMarger);
            } else if (buttonView.getId() == R.id.cb_lbs) {
                visible = lbsCheckBox.isChecked();
                String hideMarger = "javascript:removeMarkerTypes(" + (visible ? 1 : 0) + ",\'ic_lbs\',\'ic_wifi\')";
                webView.loadUrl(hideMarger);
            } else if (buttonView == satelliteCheckBox) {
                if (isChecked) {
                    // Satellite mode passes the string "0" to satellite(). Turning it off calls
                    // satellite() with no argument.
                    String mapjscall = String.format("javascript:satellite(\"%s\")", 0);
                    webView.loadUrl(mapjscall);
                } else {
                    String mapjscall = String.format("javascript:satellite()");
                    webView.loadUrl(mapjscall);
                }
            }
        }
    };

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == speedSeekBar) {
                setSpeed(progress);
            } else {
                // A drag on the play bar sets position directly, and seekTo decides whether to
                // draw that point now. For example, position 30 of a total of 120 shows "25%" on
                // playButton. Position 0 restores the play label instead.
                position = progress;
                seekTo(position, !playCheckBox.isChecked());
                if (total != 0) {
                    float sp = ((float) position / total);
                    sp = sp * 100;
                    playButton.setText((int) sp + "%");
                }
                if (position == 0) {
                    playButton.setText(R.string.str_play);
                }
            }
        }
    };
    /**
     * Stored speed on a 1 to 10 scale. Its initial value 5 matches seek bar progress 4.
     */
    private int speed = 5;

    @Override
    public void onDestroy() {
        // Removes every pending step, show and hide message, so none of them reaches the WebView
        // or views after destruction.
        handler.removeCallbacksAndMessages(null);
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
