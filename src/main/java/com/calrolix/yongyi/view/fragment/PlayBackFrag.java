/*
 * Plays back a vehicle's recorded track on a Baidu map and lets the user steer it with a progress
 * bar, a speed bar and checkboxes. initViews builds the MapController, registers the fragment as
 * the TrackHistoryPresenter's listener and opens its quick-select dialog. onMarkersLoaded hands
 * the track points to handler message 1, which sizes the progress bar, draws the car markers and
 * starts auto-play. onTreeMapsLoaded draws the stop, LBS and WiFi point groups and caches them.
 * During playback, onStateChanged moves the progress bar, and seekBarListener sends each position
 * back through setPlayIndex. Handler messages 2 and 3 hide and show the control bar on a 3-second
 * timeout, and touchListener holds it open while it is being touched.
 */
package com.calrolix.yongyi.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.TrackHistoryPresenter;
import com.calrolix.yongyi.view.act.CarLocAct;
import com.calrolix.yongyi.view.MarkerListListener;
import com.example.BaiduMap.BaseBaiduMaps;
import com.example.BaiduMap.MapController;
import com.example.BaiduMap.listener.StateListener;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class PlayBackFrag extends BaseFragment implements View.OnClickListener, MarkerListListener, StateListener {


    /**
     * Created in initViews and used by every listener and callback, so initViews must run before
     * any of them fire.
     */
    private MapController mapHelper;
    private TrackHistoryPresenter presenter;
    private TextureMapView mapView;
    private CheckBox playCheckBox;
    private CheckBox pauseCheckBox;
    private CheckBox lbsCheckBox;
    private CheckBox satelliteCheckBox;
    private SeekBar progressBar;
    private SeekBar speedBar;
    /**
     * Mirrors the progress bar's position; it is used by the hint-text tap and the 0% tip.
     */
    private int currentProgress = 0;
    /**
     * Point count from onMarkersLoaded; while it is 0 no percentage is shown, which also avoids
     * dividing by zero.
     */
    private int maxProgress = 0;
    private LinearLayout controlLayout;
    private View rootView;
    private TextView subSpeedText;
    private TextView addSpeedText;
    private View playbackCtrlLayout;
    private TextView hintText;
    /**
     * Copies of the last groups given to onTreeMapsLoaded, kept so the LBS checkbox can redraw
     * them when none are on the map.
     */
    TreeMap<String, MarkerDataEntity> gpsMarkers = new TreeMap<>();
    TreeMap<String, MarkerDataEntity> lbsMarkers = new TreeMap<>();
    TreeMap<String, MarkerDataEntity> extraMarkers = new TreeMap<>();
    TreeMap<String, MarkerDataEntity> wifiMarkers = new TreeMap<>();

    /**
     * Shared by all four checkboxes and dispatched by view id; only the satellite branch uses the
     * checked argument, and the others read their box's current state.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (compoundButton.getId() == R.id.btn_play) {
                mapHelper.setAutoPlay(playCheckBox.isChecked());
            } else if (compoundButton.getId() == R.id.cb_p) {
                // Shows or hides the group drawn with the im_stop icon, which onTreeMapsLoaded
                // fills with the stop (GPS) points.
                mapHelper.setMarkersVisible(pauseCheckBox.isChecked(), new int[]{R.drawable.im_stop});
            } else if (compoundButton.getId() == R.id.cb_lbs) {
                // Looks up the groups drawn with the LBS and WiFi icons. If the callback receives
                // no markers, the groups are rebuilt from the caches; otherwise their visibility
                // follows the checkbox.
                mapHelper.forEachMarkerGroup(new BaseBaiduMaps.MarkerGroupCallback() {
                    @Override
                    public void onGroupMarkers(HashMap<String, Marker> markers) {
                        if (markers == null || markers.size() == 0) {
                            // No LBS/WiFi markers on the map yet: rebuild them from the cached points
                            onTreeMapsLoaded(gpsMarkers, lbsMarkers, extraMarkers, wifiMarkers);
                        } else {
                            mapHelper.setMarkersVisible(lbsCheckBox.isChecked(),
                                    new int[]{R.drawable.ic_lbs, R.drawable.ic_wifi});
                        }
                    }
                }, new int[]{R.drawable.ic_lbs, R.drawable.ic_wifi});
            } else if (compoundButton.getId() == R.id.cb_satellite) {
                if (checked) {
                    mapHelper.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    ToastUtils.show(getActivity(), getString(R.string.str_weixing_on));
                } else {
                    mapHelper.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    ToastUtils.show(getActivity(), getString(R.string.str_weixing_off));
                }
            }
        }
    };

    /**
     * One listener for both bars, told apart by object identity rather than by id.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int position, boolean b) {
            if (seekBar == speedBar) {
                // The speed bar's position is passed straight through as the playback interval.
                mapHelper.setPlaybackInterval(position);
            } else {
                currentProgress = position;
                if (maxProgress != 0) {
                    // The float cast keeps the ratio from truncating to 0. For example, position 1
                    // of 3 gives 33.33, which is shown as "33%".
                    float rate = (float) position / (float) maxProgress * 100;
                    hintText.setText((int) rate + "%");
                }
                // At position 0 the percentage is replaced by the play tip.
                if (currentProgress == 0) {
                    hintText.setText(R.string.str_play_tip);
                }
                // The fromUser flag is ignored, so positions set in code by onStateChanged also
                // reach setPlayIndex. The second argument is true only while auto-play is off.
                mapHelper.setPlayIndex(position, playCheckBox.isChecked() ? false : true);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private CarLocAct carLocAct;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_playback, null);
        return rootView;
    }

    /**
     * Posted to the UI thread because it touches views. It hides the playback controls and the
     * stop checkbox, then wipes the map.
     */
    @Override
    public void onClear() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playbackCtrlLayout.setVisibility(View.GONE);
                pauseCheckBox.setVisibility(View.GONE);
                mapHelper.clearMap();
            }
        });
    }

    /**
     * If the reported index equals the bar's position, auto-play is switched off. Otherwise the
     * bar moves to the index, which calls setPlayIndex through seekBarListener; isCancel also
     * turns auto-play off.
     */
    @Override
    public void onStateChanged(int index, boolean isCancel) {
        if (index == progressBar.getProgress()) {
            playCheckBox.setChecked(false);
        } else {
            if (isCancel) {
                playCheckBox.setChecked(false);
            }
            progressBar.setProgress(index);
        }
    }

    @Override
    public void onMarkersLoaded(List<MarkerDataEntity> points) {
        // maxProgress is set here, on the calling thread, before the view work is deferred to
        // handler message 1.
        maxProgress = points.size();
        Message message = new Message();
        message.obj = points;
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onListsLoaded(List... lists) {
    }

    @Override
    public void onTreeMapsLoaded(TreeMap... treeMaps) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TreeMap<Integer, TreeMap<String, MarkerDataEntity>> markerTreeMap = new TreeMap<>();
                TreeMap<String, MarkerDataEntity> gpsPoints = new TreeMap<>();
                TreeMap<String, MarkerDataEntity> lbsPoints = new TreeMap<>();
                TreeMap<String, MarkerDataEntity> extraPoints = new TreeMap<>();
                TreeMap<String, MarkerDataEntity> wifiPoints = new TreeMap<>();
                // The inputs are copied first because this method is also called with the
                // fragment's own caches, which are cleared just below; without the copies the
                // points would be lost.
                gpsPoints.putAll(treeMaps[0]);
                lbsPoints.putAll(treeMaps[1]);
                extraPoints.putAll(treeMaps[2]);
                wifiPoints.putAll(treeMaps[3]);
                // Nothing is drawn when the stop, LBS and WiFi groups are all empty. Extra points
                // alone do not count.
                if (lbsPoints.size() == 0 && gpsPoints.size() == 0
                        && wifiPoints.size() == 0) {
                    return;
                }
                // When there are no extra points, the LBS checkbox is forced on so that the LBS
                // and WiFi groups are drawn.
                if (extraPoints.size() == 0)
                    lbsCheckBox.setChecked(true);
                // The stop checkbox appears, ticked, only when stop points exist.
                if (gpsPoints.size() != 0) {
                    pauseCheckBox.setChecked(true);
                    pauseCheckBox.setVisibility(View.VISIBLE);
                }
                gpsMarkers.clear();
                lbsMarkers.clear();
                extraMarkers.clear();
                wifiMarkers.clear();

                gpsMarkers.putAll(gpsPoints);
                lbsMarkers.putAll(lbsPoints);
                extraMarkers.putAll(extraPoints);
                wifiMarkers.putAll(wifiPoints);

                // Groups are keyed by their icon resource. The stop group is always included,
                // while LBS and WiFi get empty maps when the checkbox is off. The extra points are
                // cached but not drawn.
                markerTreeMap.put(R.drawable.im_stop, gpsPoints);
                if (lbsCheckBox.isChecked()) {
                    markerTreeMap.put(R.drawable.ic_lbs, lbsPoints);
                    markerTreeMap.put(R.drawable.ic_wifi, wifiPoints);
                } else {
                    markerTreeMap.put(R.drawable.ic_lbs, new TreeMap<String, MarkerDataEntity>());
                    markerTreeMap.put(R.drawable.ic_wifi, new TreeMap<String, MarkerDataEntity>());
                }
                mapHelper.addMarkerTree(markerTreeMap, 0, false);
            }
        });
    }

    // 1: track points loaded, 2: hide the playback controls, 3: show the controls and hide them again after 3s
    Handler handler = new Handler() {
        // What tells the cases apart is what; see the comment above the field for what each code
        // means.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The bar's maximum becomes the point count, so the percentage in
                    // seekBarListener is index divided by count. The markers are added before play
                    // is checked, so that checkedListener's setAutoPlay already has points to
                    // play.
                    playbackCtrlLayout.setVisibility(View.VISIBLE);
                    mapHelper.setInfoVisibility(View.VISIBLE);
                    List<MarkerDataEntity> points = (List<MarkerDataEntity>) msg.obj;
                    progressBar.setMax(points.size());
                    mapHelper.addMarkers(points, R.drawable.car1, PlayBackFrag.this);
                    handler.sendEmptyMessage(3);
                    playCheckBox.setChecked(true);
                    break;
                case 2:
                    // Drops any duplicate hide requests queued before this one ran.
                    removeMessages(2);
                    controlLayout.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setAnimation(AnimationUtils.makeInAnimation(getActivity(), true));
                    break;
                case 3:
                    // Drops queued duplicates of this message, shows the bar and schedules message
                    // 2 to hide it after 3000 ms.
                    removeMessages(3);
                    controlLayout.setVisibility(View.VISIBLE);
                    controlLayout.setAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
                    hintText.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(2, 3000);
                    break;
            }
        }
    };

    @Override
    public void initViews() {

        // The fragment itself is passed in as the presenter's listener.
        presenter = new TrackHistoryPresenter(getActivity(), this);
        mapView = (TextureMapView) rootView.findViewById(R.id.mv_playback);
        playCheckBox = (CheckBox) rootView.findViewById(R.id.btn_play);
        pauseCheckBox = (CheckBox) rootView.findViewById(R.id.cb_p);
        satelliteCheckBox = (CheckBox) rootView.findViewById(R.id.cb_satellite);
        lbsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_lbs);
        controlLayout = (LinearLayout) rootView.findViewById(R.id.rl_play);
        progressBar = (SeekBar) rootView.findViewById(R.id.seekBar_play);
        speedBar = (SeekBar) rootView.findViewById(R.id.sb_speed);
        subSpeedText = (TextView) rootView.findViewById(R.id.tv_sub);
        addSpeedText = (TextView) rootView.findViewById(R.id.tv_add);
        hintText = (TextView) rootView.findViewById(R.id.imageButton);
        playbackCtrlLayout = rootView.findViewById(R.id.rr_playback_ctrl);

        mapHelper = new MapController();
        mapHelper.setContext(getActivity());
        mapHelper.createMapView(mapView, 15, false);
        mapHelper.setInfoVisibility(View.VISIBLE);
        // The host activity must be a CarLocAct, or this cast throws.
        carLocAct = (CarLocAct) getActivity();
        // Shows the phone's own position as a marker
        mapHelper.startLocation(new BaseBaiduMaps.LocationResultListener() {
            @Override
            public void onLocation(BDLocation location) {
                // On each location fix, a marker flagged myLoc is added with the my-location icon.
                // Its entity is stored in the marker's extra info under "markerDataEntity" so it
                // can be read back from the marker.
                MarkerDataEntity markerDataEntity = new MarkerDataEntity();
                markerDataEntity.setLat(location.getLatitude());
                markerDataEntity.setLng(location.getLongitude());
                markerDataEntity.setUser_name(carLocAct.getString(R.string.str_my_loc));
                markerDataEntity.setMore(false);
                markerDataEntity.setMyLoc(true);
                Marker marker = mapHelper.addMarker(markerDataEntity, true, R.drawable.ic_myloc);
                Bundle bundle = new Bundle();
                bundle.putSerializable("markerDataEntity", markerDataEntity);
                marker.setExtraInfo(bundle);
            }
        });
        // Opens the selection dialog straight away; refreshData reopens the same dialog later.
        presenter.showQuickSelectDialog();
    }

    @Override
    public void initListeners() {
        playCheckBox.setOnCheckedChangeListener(checkedListener);
        pauseCheckBox.setOnCheckedChangeListener(checkedListener);
        lbsCheckBox.setOnCheckedChangeListener(checkedListener);
        satelliteCheckBox.setOnCheckedChangeListener(checkedListener);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        speedBar.setOnSeekBarChangeListener(seekBarListener);
        addSpeedText.setOnClickListener(this);
        subSpeedText.setOnClickListener(this);
        hintText.setOnClickListener(this);
        // These listeners return false, so clicks, drags and checkbox toggles still work while the
        // hide timer is managed.
        subSpeedText.setOnTouchListener(touchListener);
        addSpeedText.setOnTouchListener(touchListener);
        speedBar.setOnTouchListener(touchListener);
        progressBar.setOnTouchListener(touchListener);
        playCheckBox.setOnTouchListener(touchListener);

    }

    public void refreshData() {
        presenter.showQuickSelectDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == addSpeedText) {
            int progress = speedBar.getProgress();
            // At 10 or below the value goes up by one; any value above 10 is set back to 10.
            if (progress <= 10) {
                progress++;
            } else {
                progress = 10;
            }
            speedBar.setProgress(progress);
        } else if (v == subSpeedText) {
            int progress = speedBar.getProgress();
            LogUtils.debug("playback", "progress--!!!````" + progress);
            // Never goes below 0.
            if (progress > 0) {
                progress--;
            } else {
                progress = 0;
            }
            speedBar.setProgress(progress);

        } else if (hintText == v) {
            // Tapping the hint shows the controls if they are hidden, and starts auto-play if
            // playback is still at position 0.
            if (controlLayout.getVisibility() == View.GONE) {
                handler.sendEmptyMessageDelayed(3, 0);
            }
            if (currentProgress == 0) {
                playCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the map controller's queued messages once the fragment is gone.
        mapHelper.clearPendingMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes queued show and hide messages so none touch the views after they are destroyed.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapHelper.stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapHelper.pausePlayback();
    }

    // Keeps the controls visible while touched and hides them 3s after release
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN cancels the pending hide and moves are ignored. Any other action, such
            // as UP or CANCEL, schedules a hide after 3000 ms.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeMessages(2);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    handler.sendEmptyMessageDelayed(2, 3000);
                    break;
            }
            return false;
        }
    };
}
