/*
 * Draws tracked entities on a Baidu map in three ways: grouped markers that refresh from
 * snapshots, step-by-step playback of a recorded track, and a single live marker that leaves a
 * trail. An info panel follows whichever marker is selected. Grouped data enters through
 * updateMarkers into markerStore, and MarkerRefreshTask on the background pool compares it with
 * markersGroup to reuse or recreate markers and to update selectedEntity. Playback lives in
 * entities, latlngs, currentIndex and isAutoPlay, and is driven by message 12 on uiHandler, which
 * moves trackMarker and reports progress to stateListener. init must run first because context and
 * displayMetrics feed icon loading and panel width, and showInfoView or setInfoView must run
 * before any method that dereferences infoView. The class also wraps navigation route planning,
 * one-shot location and reverse geocoding of addresses.
 */
package com.example.BaiduMap;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.calrolix.ffb.basemapdesn.entity.BMUserTypeConfig;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.basemapdesn.entity.ServiceProvider;
import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;
import com.calrolix.ffb.basemapdesn.d.ResultSlot;
import com.calrolix.ffb.basemapdesn.utils.AddressLoader;
import com.calrolix.ffb.basemapdesn.utils.MapTypeManager;
import com.calrolix.ffb.basemapdesn.e.ActionListener;
import com.calrolix.ffb.basemapdesn.e.TextViewCallback;
import com.calrolix.ffb.basemapdesn.e.b.MarkerInfoView;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.belralix.voice.tts.SpeechPlayer;
import com.example.BaiduMap.entity.NaviEntity;
import com.example.BaiduMap.entity.NaviEntityLatLng;
import com.example.BaiduMap.listener.StateListener;
import com.example.BaiduMap.navi.NaviBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * onMapLoaded forwards to the ready listener, and of the status callbacks only the change-start
 * hook does anything: it records the zoom.
 */
public abstract class BaseBaiduMaps implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener {
    /**
     * Initial count for markersLatch; with 1, the first finished refresh pass releases every
     * waiter.
     */
    private static int latchCount = 1;
    /**
     * Static, so one client is shared by all instances; each startLocation call replaces it.
     */
    private static LocationClient locationClient;
    private static final String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Static and never re-created, so once the first MarkerRefreshTask pass counts it down, every
     * later await in forEachMarkerGroup, setMarkersVisible and clearMarkers returns at once.
     */
    private static CountDownLatch markersLatch = new CountDownLatch(latchCount);
    private Projection projection;
    /**
     * Set by naviHandler message 2 to the raw start coordinates plus the converted end
     * coordinates; the guide activity receives it on route-plan message 8000.
     */
    private NaviEntityLatLng naviLatLng;
    private CloseListener closeListener;
    private ActionListener panelListener;
    /**
     * Created by registerEntityReceiver; it receives the "markerDataEntity" broadcast.
     */
    Rec receiver;
    /**
     * The single marker used by updateEntityMarker: the first call creates it and later calls move
     * it and swap its icon.
     */
    private Marker currentMarker;
    /**
     * Together with currentHearttime, this decides whether the live trail polyline is redrawn in
     * updateEntityMarker.
     */
    private MarkerDataEntity lastEntity;
    private BaiduMap baiduMap;
    private Runnable thread;
    private MarkerLayoutCallback layoutCallback;
    /**
     * The playback marker created by showMarkerList and moved by message 12.
     */
    private Marker trackMarker;
    Context context;
    /**
     * The map passed to showMarkerList; playback steps draw and pan on it, and baiduMap is used
     * for grouped markers.
     */
    private BaiduMap mapFragment;
    private InfoLayoutCallback callback;
    /**
     * The map view passed to showMarkerList; its size is the bounds that isOutsideView checks
     * against.
     */
    private View v;
    /**
     * Zoom recorded when a map gesture starts.
     */
    private float currentZoom;
    private ReadyListener readyListener;
    GeoCoder geoCoder;
    Polyline polyline;
    /**
     * Built lazily on the first buildLayoutParams call and then reused, so every call overwrites
     * the offset and position on the same builder.
     */
    MapViewLayoutParams.Builder builder;
    /**
     * Panel width in pixels, fixed on the first buildLayoutParams call at three quarters of
     * displayMetrics.widthPixels.
     */
    int width;
    /**
     * Last circle radius; map clicks redraw with it, so it stays 0 until drawCircle has been
     * called with a radius.
     */
    int rad;
    /**
     * Created once by the first updateMarkers call and never replaced.
     */
    MarkerRefreshTask task;
    /**
     * Green "travelled so far" line during playback; showMarkerList resets it to null after
     * clearing the map so that a new one is added.
     */
    Polyline moveline;
    private ProgressDialog progressDialog;
    /**
     * Root of external storage with a trailing slash, or null when storage is not mounted; the
     * navigation SDK is initialised with it.
     */
    private String savePath = null;
    private String plannedRoute = null;
    private BDLocationListener myListener = new BaiduLocationHandler();
    private LocationResultListener locationListener = null;
    /**
     * Set only in the navigation SDK's initSuccess callback; naviHandler skips route planning
     * until it is true.
     */
    private boolean naviSdkReady = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * instances must be created on a Looper thread such as the main thread.
     */
    private Handler naviHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: {
                    // Arms a 10 second timeout (message 3) that dismisses the progress dialog if
                    // route planning never reaches message 8000.
                    naviHandler.sendEmptyMessageDelayed(3, 10000);
                    NaviEntity entity = (NaviEntity) msg.obj;
                    // The entity carries GPS coordinates; both ends go through gpsToBdCoord before
                    // they are handed to the planner as coordinate type 2.
                    LatLng bdEnd = gpsToBdCoord(new LatLng(entity.getEla(), entity.getEln()));
                    LatLng bdStart = gpsToBdCoord(new LatLng(entity.getSla(), entity.getSln()));
                    // Mixes the raw GPS start with the converted end on purpose to match what the
                    // guide activity receives; do not convert the start here without checking that
                    // consumer.
                    naviLatLng = new NaviEntityLatLng(entity.getSla(), entity.getSln(), bdEnd.latitude, bdEnd.longitude);
                    // When the SDK is not ready, nothing is planned and the 10 second timeout
                    // alone closes the dialog.
                    if (naviSdkReady) {
                        startRoutePlan(entity.getActivity(), 2,
                                bdStart.latitude, bdStart.longitude, bdEnd.latitude, bdEnd.longitude);
                    }
                    break;
                }
                case 3: {
                    // Both the timeout here and message 8000 null the dialog, which lets
                    // requestRoute accept a new request.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private LinearLayout infoView = null;
    /**
     * A one-element holder so the shared geocoder listener can write into whichever TextView
     * markerInfoView last passed to onText.
     */
    final TextView[] addressView = new TextView[1];
    /**
     * Set by the broadcast receiver; the next refresh pass uses it to override selectedEntity and
     * then clears it.
     */
    private MarkerDataEntity receivedEntity = null;
    /**
     * Heartbeat time of the last entity seen by updateEntityMarker; the trail is redrawn only when
     * it changes.
     */
    private long currentHearttime = 0;
    List<LatLng> historyLatLngs = new ArrayList<>();
    private boolean isStatus = false;
    private Bitmap bitmap = null;
    /**
     * The entity whose info the panel shows; the refresh task replaces it with the newest copy
     * whose sim id matches, or with a group's first entry.
     */
    private MarkerDataEntity selectedEntity = null;
    List<Overlay> overlays = new ArrayList<>();
    CircleOptions circleOptions = null;
    /**
     * Maps group key to (sim id to Marker); the refresh task, setMarkersVisible and clearMarkers
     * lock on this map while they use it.
     */
    HashMap<Integer, HashMap<String, Marker>> markersGroup = new HashMap<>();
    /**
     * Used by MarkerRefreshTask for group 0 icons; a motion state other than "0", "1" or "2"
     * leaves the value chosen for the previous entity in place.
     */
    private int iconId = 0;
    /**
     * Hand-off slot between updateMarkers, which offers snapshots, and MarkerRefreshTask, which
     * takes them.
     */
    ResultSlot markerStore = new ResultSlot<>();
    ExecutorService background = Executors.newCachedThreadPool();
    /**
     * Volatile because the background refresh loop reads it; while it is true the diff loops stop
     * partway through the current snapshot.
     */
    volatile boolean cancel = true;
    private SoftReference<Bitmap> softReference = new SoftReference<>(null);
    /**
     * Vertical panel offset in pixels; buildLayoutParams recomputes it from the marker icon height
     * and keeps 30 when the icon has no bitmap.
     */
    int animV = 30;
    /**
     * Bound to the main looper, so everything it runs, including playback steps, runs on the UI
     * thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            switch (what) {
                case 12: {
                    // Removing queued step messages first keeps a single playback chain running
                    // even when message 12 is sent from several places.
                    uiHandler.removeMessages(12);
                    final int count = entities.size();
                    if (count == 0) return;
                    if (currentIndex < count) {
                        MarkerDataEntity entity = entities.get(currentIndex);
                        entity.setMore(false);
                        // Steps 0, 10, 20 and so on populate the panel with the animation flag
                        // off, and every other step with it on.
                        boolean show = (currentIndex == 0 || currentIndex % 10 == 0) ? false : true;
                        showInfoPanel(entity, show);
                        Bundle b = new Bundle();
                        b.putSerializable("markerDataEntity", entity);
                        // The entity is re-attached to the marker under the key that selectMarker
                        // reads back.
                        trackMarker.setExtraInfo(b);
                        LatLng position = new LatLng(entity.getLat(),
                                entity.getLng());
                        updateMarkerPosition(false, entity, trackMarker, position, mapFragment);
                        // projection comes from showMarkerList, so this step needs that call to
                        // have run first.
                        Point p = projection.toScreenLocation(position);
                        // The map recenters only when the new point falls off the map view, not on
                        // every step.
                        if (isOutsideView(p, v)) {
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(position);
                            mapFragment.setMapStatus(u);
                        }
                        // The delay is (10 - interValTime) * 50 ms; with the default interValTime
                        // of 5 that is 250 ms, and interValTime 4 gives 300 ms. Values of 10 or
                        // more give zero or a negative delay, which Handler treats as no delay.
                        int interval = 10 - interValTime;
                        // isAutoPlay false means playback is running: the step advances and
                        // schedules the next one. True means the current entity is shown once and
                        // playback stops.
                        if (!isAutoPlay) {
                            ++currentIndex;
                            uiHandler.sendEmptyMessageDelayed(12, interval * 50);
                            // When the increment reaches the last index no progress is reported;
                            // the next message falls into the else branch and reports completion
                            // instead.
                            if (currentIndex != count) {
                                stateListener.onStateChanged(currentIndex, false);
                            }
                        }
                    } else {
                        // When paused at the end, the index is rewound to 0 so a later resume
                        // starts over; when playing, it stays at count.
                        if (count > 0 && isAutoPlay) {
                            currentIndex = 0;
                        }
                        stateListener.onStateChanged(entities.size(), true);
                    }
                    break;
                }
                case 100: {
                    uiHandler.removeMessages(100);
                    List<LatLng> list = (List<LatLng>) message.obj;
                    final int arg = message.arg1;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                    new Thread(runnable).start();
                    break;
                }
                case 101: {
                    uiHandler.removeMessages(101);
                    List<LatLng> list = (List<LatLng>) message.obj;
                    Bundle data = message.getData();
                    boolean b = data.getBoolean("isShowPop");
                    int arg2 = message.arg2;
                    break;
                }
                case 102: {
                    // Message 102 recenters on the selected entity and, when the panel is visible,
                    // re-lays it out 55 px above the point at three quarters of the screen width.
                    final LatLng latlng = new LatLng(selectedEntity.getLat(), selectedEntity.getLng());
                    moveToLatLng(latlng, baiduMap);
                    if (selectedEntity != null && infoView.getVisibility() == View.VISIBLE) {
                        MapViewLayoutParams layoutParams = new MapViewLayoutParams.Builder()
                                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).yOffset(-55).position(latlng).build();
                        layoutParams.width = displayMetrics.widthPixels * 3 / 4;
                        infoView.bringToFront();
                        showInfo(selectedEntity);
                        layoutCallback.onLayoutMarker(infoView, layoutParams);
                    }
                    // Action code 4 tells the panel listener which entity is selected;
                    // selectMarker and the refresh task send the same code.
                    if (panelListener != null)
                        panelListener.onAction(4, selectedEntity);
                    break;
                }
                default:
                    break;
            }
        }
    };
    private int counter = 0;
    public StateListener stateListener = null;
    private int currentIndex = 0;
    /**
     * Playback points in order; message 12 indexes into it with currentIndex.
     */
    private List<MarkerDataEntity> entities = new ArrayList<>();
    /**
     * Positions in the same order as entities during playback; updateEntityMarker also appends
     * each live position so its trail uses this list.
     */
    private List<LatLng> latlngs = new ArrayList<>();
    /**
     * When true, markers are centre-anchored and rotated to 360 minus the heading.
     */
    boolean isReverse = true;
    /**
     * Inverted meaning: true stops the step chain and false lets it advance (see setAutoPlay,
     * which stores the negation of its argument).
     */
    private boolean isAutoPlay = false;
    /**
     * Set to interval + 1 by setPlaybackInterval and used as 10 - interValTime in the step delay.
     */
    private int interValTime = 5;
    /**
     * Filled by init; panel widths are computed from widthPixels.
     */
    protected DisplayMetrics displayMetrics = new DisplayMetrics();
    private MarkerInfoView markerInfoView = new MarkerInfoView();

    /**
     * The width and height factors are independent, so the aspect ratio changes unless the caller
     * passes matching sizes; addMarker does, turning 70x100 into 35x50.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();

        float a = width / bmpWidth;
        float b = height / bmpHeight;
        matrix.postScale(a, b); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);

        return resizeBmp;
    }

    /**
     * Places the panel above a marker at a fixed width, taking its vertical offset from the marker
     * icon.
     */
    private MapViewLayoutParams buildLayoutParams(Marker marker) {
        Bitmap icon = marker.getIcon().getBitmap();
        if (icon != null) {
            // For a 50 px tall icon, animV becomes 50 / 2 - 5 = 20, so the panel sits 20 px above
            // the anchor.
            animV = icon.getHeight() / 2 - 5;
        }

        // Screen width is read only once, so it depends on init having filled displayMetrics
        // before the first call; on a 1080 px screen the width is 810.
        if (builder == null) {
            builder = new MapViewLayoutParams.Builder().layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
            int mterScreen = displayMetrics.widthPixels;
            width = mterScreen * 3 / 4;
        }

        return builder.yOffset(-animV).position(marker.getPosition()).width(width).build();
    }

    /**
     * Takes GPS coordinates and returns the reflected value rounded to six decimals.
     */
    public static LatLng gpsToBdCoord(LatLng gps) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gps);
        LatLng desLatLngT = converter.convert();
        // 2 * p - convert(p) approximates the inverse of the conversion
        double latitude = gps.latitude * 2 - desLatLngT.latitude;
        double longitude = gps.longitude * 2 - desLatLngT.longitude;
        BigDecimal bg = new BigDecimal(latitude);
        BigDecimal bg1 = new BigDecimal(longitude);
        // Rounds half up to six places, so 29.9970004 becomes 29.997000.
        double lat = bg.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        double lng = bg1.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        return new LatLng(lat, lng);
    }

    /**
     * sourceCoordType picks how the start and end nodes are built. Types 0 and 2 take the passed
     * coordinates, type 1 uses fixed node values, and any other type builds no nodes and plans
     * nothing.
     */
    private void startRoutePlan(final Activity tempActivity, int sourceCoordType, double startLatitude,
                                double startLongitude, double destinationLatitude, double destinationLongitude) {
        if (!naviSdkReady) {
            Toast.makeText(tempActivity, "还未初始化!", Toast.LENGTH_SHORT).show();
        }
        List<BNRoutePlanNode> list = new ArrayList<>();
        BNRoutePlanNode sNode;
        BNRoutePlanNode eNode;
        switch (sourceCoordType) {
            case 0: {
                // BNRoutePlanNode takes longitude before latitude, which is why the arguments
                // appear reversed.
                sNode = new BNRoutePlanNode(startLongitude, startLatitude, "", null, sourceCoordType);
                eNode = new BNRoutePlanNode(destinationLongitude, destinationLatitude, "", null, sourceCoordType);
                break;
            }
            case 1: {
                // Type 1 ignores every coordinate argument.
                sNode = new BNRoutePlanNode(12947471, 4846474, "", null, sourceCoordType);
                eNode = new BNRoutePlanNode(12958160, 4825947, "", null, sourceCoordType);
                break;
            }
            case 2: {
                sNode = new BNRoutePlanNode(startLongitude, startLatitude, "", null, sourceCoordType);
                eNode = new BNRoutePlanNode(destinationLongitude, destinationLatitude, "", null, sourceCoordType);
                break;
            }
            default:
                sNode = null;
                eNode = null;
                break;
        }

        if (sNode != null && eNode != null) {
            list.clear();

            list.add(sNode);
            list.add(eNode);
            final BNRoutePlanNode routePlanNode = sNode;
            // Results come back on a main-looper Handler; only message 8000 opens the guide
            // screen, while 1000 and 1003 only show toasts.
            BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(list, 1, null,
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 1000:
                                    Toast.makeText(tempActivity, "算路开始", Toast.LENGTH_SHORT).show();
                                    break;
                                case 1003:
                                    Toast.makeText(tempActivity, "算路失败", Toast.LENGTH_SHORT).show();
                                    break;
                                case 1002:
                                    break;
                                case 8000:
                                    Intent intent = new Intent(tempActivity, BNDemoGuideActivity.class);
                                    Bundle bundle = new Bundle();
                                    // routePlanNode is the start node captured before the
                                    // callback; naviLatLng is read when the message arrives, so a
                                    // newer request made in between would replace it.
                                    bundle.putSerializable("routePlanNode", routePlanNode);
                                    bundle.putSerializable("naviEntityLatLng", naviLatLng);
                                    intent.putExtras(bundle);
                                    tempActivity.startActivity(intent);

                                    if (progressDialog != null) {
                                        // Cancels the 10 second timeout armed by naviHandler
                                        // because the dialog is being closed here.
                                        naviHandler.removeMessages(3);
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

        }
    }

    /**
     * Always populates the panel with animation on.
     */
    private void showInfo(Object obj) {
        showInfoPanel(obj, true);
    }

    /**
     * Fills the info panel for a MarkerDataEntity, reverse-geocoding its position when no address
     * text is supplied, or for a ServiceProvider; anything else, or an infoView not yet created,
     * does nothing.
     */
    private void showInfoPanel(Object obj, final boolean animation) {
        if (infoView == null) return;
        if (obj instanceof MarkerDataEntity) {
            final MarkerDataEntity entity = (MarkerDataEntity) obj;
            // In motion state "2" the direction text is added in brackets; the "[" check keeps
            // repeated calls from appending it again. getSu must parse as a double here.
            if (!TextUtils.isEmpty(entity.getMotionState()) && entity.getMotionState().equals("2")) {
                if (!entity.getMotionDescription().contains("[")) {
                    entity.setMotionDescription(entity.getMotionDescription() + "[" + NaviBase.getDirectionText(context,
                            Double.parseDouble((entity.getSu())), entity.getHangxiang()) + "]");

                }
            }
            // The tag records which entity the panel shows; updateEntityMarker checks it before
            // refreshing the panel.
            infoView.setTag(entity);
            // The geocoder and its listener are created once and shared by every later call, so a
            // reverse result lands in addressView[0], the TextView most recently passed to onText.
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();

                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult arg0) {

                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                            return;
                        }

                        // Blank addresses are ignored, which leaves whatever text the view already
                        // shows.
                        if (addressView[0] != null && result != null && !TextUtils.isEmpty(result.getAddress())) {
                            addressView[0].setText(result.getAddress());
                        }
                    }
                });
            }


            markerInfoView.populate(context, animation, entity, new TextViewCallback() {
                @Override
                public void onText(String text, TextView v) {
                    addressView[0] = v;
                    // An empty address from markerInfoView starts an asynchronous reverse geocode
                    // of the entity position instead of setting the text.
                    if (TextUtils.isEmpty(text) && geoCoder != null) {
                        LatLng latlng = new LatLng(entity.getLat(), entity.getLng());
                        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(latlng);
                        geoCoder.reverseGeoCode(reverseGeoCodeOption);
                        return;
                    }

                    v.setText(text);
                }
            });


        } else if (obj instanceof ServiceProvider) {
            final ServiceProvider sp = ((ServiceProvider) obj);
            markerInfoView.addShopPopup(context, sp);
        }
    }

    /**
     * Returns false only when storage is not mounted or mkdirs throws; the folder under savePath
     * is created on first use.
     */
    private boolean initStoragePath() {
        savePath = getStoragePath();
        if (savePath == null) {
            return false;
        } else {
            File f = new File(savePath, "BNSDKDemo");
            if (!f.exists()) {
                try {
                    f.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Points on the edge count as inside; only negative coordinates or coordinates beyond the
     * view's width or height count as outside.
     */
    private boolean isOutsideView(Point touchPoint, View mMapView) {
        boolean isOutside = touchPoint.x < 0 || touchPoint.y < 0 ||
                touchPoint.x > mMapView.getWidth() || touchPoint.y > mMapView.getHeight();
        return isOutside;
    }

    /**
     * On Android M and later, a missing permission triggers a request and returns without
     * initialising, so initNavigation has to be called again after the user grants it.
     */
    private void initNavi(final Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(activity)) {
                activity.requestPermissions(requiredPermissions, 1);
                return;
            }
        }

        // Initialisation is asynchronous; naviSdkReady becomes true only in initSuccess, and route
        // requests made before then only arm the dialog timeout.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(activity,
                savePath, "BNSDKDemo", new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, final String msg) {
                        if (status == 0) {
                        } else {
                            String result = "key校验失败, " + msg;
                            // fall back to the other map type when the Baidu key check fails
                            if (MapTypeManager.currentMapType.equals(MapTypeManager.baiduMapType)){
                                MapTypeManager.saveMapType(activity,MapTypeManager.googleMapType);
                                MapTypeManager.currentMapType = MapTypeManager.googleMapType;
                            }
                        }
                    }

                    @Override
                    public void initStart() {
                    }

                    @Override
                    public void initSuccess() {
                        naviSdkReady = true;
                        // TTS is set up only after the engine reports success, because it uses the
                        // SDK's TTS manager.
                        initTts(activity);
                    }

                    @Override
                    public void initFailed() {
                        Toast.makeText(activity, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
                    }

                });

    }

    /**
     * Releases a marker completely: its extra info is cleared, its icon bitmap recycled, the
     * overlay removed and the descriptor recycled. Afterwards getExtraInfo returns null, so no
     * code may read the entity from a recycled marker.
     */
    private void recycle(Marker marker) {
        BitmapDescriptor b = marker.getIcon();
        Bitmap bitmap = b.getBitmap();
        marker.setExtraInfo(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        marker.remove();
        if (b != null)
            b.recycle();

    }

    /**
     * Returns false at the first permission in requiredPermissions that is not granted to this
     * package.
     */
    private boolean hasPermissions(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        for (String permission : requiredPermissions) {
            if (pm.checkPermission(permission, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Routes the navigation SDK's spoken prompts to SpeechPlayer on the main thread.
     */
    private void initTts(final Activity tempActivity) {
        BaiduNaviManagerFactory.getTTSManager().initTTS(new IBNTTSManager.IBNOuterTTSPlayerCallback() {
            @Override
            public int getTTSState() {
                // Always reports the same constant state to the SDK, whatever SpeechPlayer is
                // doing.
                return 1;
            }

            @Override
            public int playTTSText(final String text, String speakerName, int queueResult, String id) {
                Log.e("BNSDKDemo", "playTTSText:" + text);
                // Speech is posted to the main thread and 0 is returned at once, so the SDK never
                // waits for playback to finish.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SpeechPlayer.getInstance(tempActivity).speak(text, false);
                    }
                });
                return 0;
            }


            @Override
            public void stopTTS() {
                Log.e("BNSDKDemo", "stopTTS");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SpeechPlayer.getInstance(tempActivity).getTtsManager().stop();
                    }
                });
            }
        });

    }

    /**
     * Returns the external storage root with a trailing slash, or null unless the state is
     * mounted.
     */
    private String getStoragePath() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString() + "/";
        } else return null;
    }

    /**
     * Configures the shared client for one high-accuracy fix in bd09ll coordinates with address,
     * description and POI list; the listener stops the client after its first callback anyway.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    /**
     * Requests ALPHA_8 decoding; the stream is closed in finally even if decoding throws.
     */
    public Bitmap loadBitmapRaw(Context context, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a marker carrying the entity under "markerDataEntity", with an icon scaled down to at
     * most 35 px wide, and optionally animates the map to it.
     */
    public Marker addMarker(MarkerDataEntity entity, boolean animation, int iconId, BaiduMap map) {
        Marker marker = null;
        LatLng latlng = new LatLng(entity.getLat(), entity.getLng());

        // Checks only the integer parts, so (0.4, -0.7) also zooms out to level 5.
        if ((int) entity.getLat() == 0 && (int) entity.getLng() == 0)
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(5));

        if (animation)
            moveToLatLng(latlng, map);

        Bitmap icon = null;
        icon = BitmapFactory.decodeResource(context.getResources(), iconId);
        // Icons wider than 35 px are scaled to 35 px wide with integer aspect math: 70x100 becomes
        // 35x50, and 36x50 becomes 35x48.
        int s = icon.getWidth();
        if (s > 35) {
            int w = 35;
            int h = icon.getHeight() * w / s;
            icon = scaleBitmap(icon, w, h);
        }

        // A rotation of 0 makes this a plain copy of the icon into a new bitmap before it becomes
        // the descriptor.
        Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        matrix.setRotate(0, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        canvas.drawBitmap(icon, matrix, paint);
        final BitmapDescriptor b = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions options = new MarkerOptions().position(latlng).icon(b);
        marker = (Marker) map.addOverlay(options);
        Bundle bundle = new Bundle();
        bundle.putSerializable("markerDataEntity", entity);
        // selectMarker and the playback step read the entity back under this key.
        marker.setExtraInfo(bundle);

        return marker;
    }

    /**
     * Resets playback state and the map, then starts a new playback. Fewer than two points means
     * no playback: one point shows a marker and its info and returns null, and an empty list
     * returns null with a cleared map.
     */
    public Marker showMarkerList(List<MarkerDataEntity> pathPoints, int iconId,
                                 View mapView, BaiduMap mapFragment, StateListener stateListener,
                                 InfoLayoutCallback callback) {
        // Setting cancel stops any in-progress grouped marker refresh from adding markers to the
        // cleared map.
        cancel = true;
        v = mapView;
        this.stateListener = stateListener;
        this.callback = callback;
        this.mapFragment = mapFragment;
        projection = mapFragment.getProjection();
        uiHandler.removeMessages(12);
        // Clearing the map removes every overlay, which is why markersGroup is emptied and
        // moveline reset next, so stale references are not reused.
        mapFragment.clear();
        markersGroup.clear();
        currentIndex = 0;
        entities.clear();
        latlngs.clear();
        moveline = null;
        List<LatLng> points = new ArrayList<>();
        for (MarkerDataEntity marker : pathPoints) {
            LatLng latlng = new LatLng(marker.getLat(), marker.getLng());
            points.add(latlng);
        }
        latlngs.addAll(points);
        if (pathPoints.size() < 2) {
            if (pathPoints.size() > 0) {
                // With fewer than two points, index points.size() - 1 is 0, the only entity.
                trackMarker = addMarker(pathPoints.get(points.size() - 1), true, iconId, mapFragment);
                moveToLatLng(trackMarker.getPosition(), mapFragment);
                // The direction text is built unconditionally, but the "[" check below means it is
                // applied only once to an entity.
                String msg = pathPoints.get(points.size() - 1).getMotionDescription() + "[" + NaviBase.getDirectionText(context, Double.parseDouble(pathPoints.get(points.size() - 1).getSu()),
                        pathPoints.get(points.size() - 1).getHangxiang()) + "]";
                pathPoints.get(points.size() - 1).setMore(false);
                if (!pathPoints.get(points.size() - 1).getMotionDescription().contains("["))
                    pathPoints.get(points.size() - 1).setMotionDescription(msg);
                showInfo(pathPoints.get(points.size() - 1));
            }
            return null;
        }
        // Only lists of two or more points reach entities, so message 12 always has at least two
        // steps to play.
        entities.addAll(pathPoints);
        trackMarker = addMarker(pathPoints.get(0), true, iconId, mapFragment);
        trackMarker.setToTop();
        moveToLatLng(trackMarker.getPosition(), mapFragment);
        //路径线
        OverlayOptions options = new PolylineOptions().dottedLine(true).width(5)
                .color(Color.RED).zIndex(0).points(points);
        // The red dotted line shows the whole route at zIndex 0, beneath the moving marker and the
        // green travelled line.
        mapFragment.addOverlay(options);
        // Reports index 0 before the first step message is sent.
        stateListener.onStateChanged(0, false);
        uiHandler.sendEmptyMessage(12);

        return trackMarker;
    }

    /**
     * Moves the single live marker to the entity and grows a red trail through every position
     * passed since showMarkerList last cleared latlngs; it always returns null.
     */
    public Overlay updateEntityMarker(MarkerDataEntity entity, int iconId,
                                      View mapView, boolean animation, BaiduMap mapFragment,
                                      InfoLayoutCallback callback) {
        mapFragment.getProjection();
        if (entity == null) {
            return null;
        }
        // In status mode the icon comes from the motion state, and states other than "0", "1" or
        // "2" keep the caller's iconId.
        if (isStatus) {
            if (entity.getMotionState().equals("0")) {
                iconId = com.calrolix.ffb.basemapdesn.R.drawable.im_off_line;
            } else if(entity.getMotionState().equals("1")){
                iconId = com.calrolix.ffb.basemapdesn.R.drawable.im_on_line;
            }else if(entity.getMotionState().equals("2")){
                double speed = Double.parseDouble(entity.getSu());
                // Speed below 80 gives the driving icon, 80 up to but not including 120 the fast
                // icon, and 120 or more the over-speed icon; "95" gives the fast one.
                if (speed >= 80&&speed<120) {
                    iconId = com.calrolix.ffb.basemapdesn.R.drawable.im_fast;
                } else if(speed>=120){
                    iconId = com.calrolix.ffb.basemapdesn.R.drawable.im_over_speed;
                }else{
                    iconId = com.calrolix.ffb.basemapdesn.R.drawable.im_driving;
                }
            }
        }
        LatLng latLng = new LatLng(entity.getLat(), entity.getLng());
        // Each call appends the position, even when it has not changed; the trail draws latlngs as
        // a whole.
        latlngs.add(latLng);
        infoView.setTag(entity);

        if (currentMarker == null) {
            currentMarker = addMarker(entity, true, iconId, mapFragment);
            currentMarker.setToTop();
            if (currentMarker != null) {
                if (bitmap != null) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                    currentMarker.setIcon(bitmapDescriptor);
                }
            }
        } else {
            // For an existing marker the entity, position and icon are replaced in place, so the
            // marker keeps its identity.
            Bundle bundle = new Bundle();
            bundle.putSerializable("markerDataEntity", entity);
            currentMarker.setExtraInfo(bundle);
            currentMarker.setPosition(latLng);
            Bitmap icon = null;
            icon = BitmapFactory.decodeResource(context.getResources(), iconId);
            int s = icon.getWidth();
            if (s > 35) {
                int w = 35;
                int h = icon.getHeight() * w / s;
                icon = scaleBitmap(icon, w, h);
            }
            Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Matrix matrix = new Matrix();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            matrix.setRotate(0, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            canvas.drawBitmap(icon, matrix, paint);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(icon);
            currentMarker.setIcon(descriptor);
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }

        if (isReverse) {
            currentMarker.setAnchor(0.5f, 0.5f);
            // Heading 90 gives a rotation of 270, and heading 0 gives 360.
            currentMarker.setRotate(360.0f - entity.getHangxiang());
        }

        if (animation) {
            moveToLatLng(latLng, mapFragment);
        }

        // The panel is refreshed only when it is open and currently showing a MarkerDataEntity.
        if (infoView.getVisibility() == View.VISIBLE) {
            Object obj = infoView.getTag();
            if (obj instanceof MarkerDataEntity) {
                showInfo(entity);
                MapViewLayoutParams params = buildLayoutParams(currentMarker);
                callback.onLayoutInfo(infoView, params);
            }
        }

        // The trail is redrawn only when the position differs from the previous entity and the
        // heartbeat time changed, so repeated identical reports do not touch the polyline.
        if (lastEntity != null && (latLng.latitude != lastEntity.getLat() || latLng.longitude != lastEntity.getLng()) &&
                currentHearttime != entity.getHeart_time()) {
            if (polyline == null) {
                polyline = (Polyline) mapFragment.addOverlay(new PolylineOptions()
                        .width(10).color(0xAAFF0000).points(latlngs));
            } else {
                polyline.setPoints(latlngs);
            }
        }

        // Both values are recorded after the comparison so the next call compares against this
        // entity.
        lastEntity = entity;
        currentHearttime = entity.getHeart_time();
        return null;
    }

    /**
     * Resolves the address of a point, falling back to reverse geocoding when none is known.
     */
    public synchronized void loadAddress(final double lat, final double lng, final TextView textView,
                                         final TextViewCallback addressCallback) {
        // Holder that lets the geocode listener see whether AddressLoader has called back yet.
        final TextView[] views = new TextView[1];
        // Each call creates its own geocoder, so concurrent lookups do not share a listener.
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                // A reverse result goes to addressCallback with the original textView; blank
                // addresses and errors produce no callback.
                if (views[0] != null && !TextUtils.isEmpty(result.getAddress())) {
                    addressCallback.onText(result.getAddress(), textView);
                }
            }
        });
        AddressLoader.showAddressWithCallback(context, lat, lng, textView, new TextViewCallback() {
            @Override
            public void onText(String text, TextView v) {
                views[0] = v;
                // An empty address from AddressLoader falls back to an asynchronous reverse
                // geocode of the same point.
                if (TextUtils.isEmpty(text)) {
                    LatLng latlng = new LatLng(lat, lng);
                    coder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
                    return;
                }
                addressCallback.onText(text, v);
            }
        });
    }

    /**
     * Jumps playback to index; with paused true it shows that one entity without advancing.
     * Passing entities.size() reports completion and leaves playback stopped.
     */
    public void setPlayIndex(int index, boolean paused) {
        this.currentIndex = index;
        this.isAutoPlay = paused;
        if (paused) {
            uiHandler.sendEmptyMessage(12);
        }
        int size = entities.size();
        // index == size means "at the end": completion is reported and the step chain stays
        // stopped.
        if (size > 0 && index == size) {
            stateListener.onStateChanged(size, true);
            this.isAutoPlay = true;
        }
    }

    /**
     * Initialises navigation only when a storage path is available; exceptions are printed rather
     * than propagated.
     */
    public void initNavigation(Activity activity) {
        try {
            if (initStoragePath()) {
                initNavi(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any method that loads icons, inflates views or sizes the panel, since those
     * read context and displayMetrics.
     */
    public void init(Context context) {
        this.context = context;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Opens PanoDemoMain with type 1 and the given coordinates as extras.
     */
    public void startPanorama(Context context, double lat, double lng) {
        Intent intent = new Intent(context, PanoDemoMain.class);
        intent.putExtra("type", 1);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        context.startActivity(intent);
    }

    /**
     * A null bitmap is ignored, so the previously cached reference is kept.
     */
    public void cacheBitmap(Bitmap bitmap) {
        if (bitmap != null)
            softReference = new SoftReference<>(bitmap);
    }

    /**
     * Builds a hidden panel container from layoutId; tapping it hides it with the out animation
     * and calls cl.
     */
    protected void showInfoView(View view, int layoutId, final CloseListener cl) {
        closeListener = cl;
        infoView = markerInfoView.createContainer(context, layoutId);
        infoView.setVisibility(View.GONE);
        // Hiding by tap calls cl directly, while hideInfoView calls the stored closeListener; both
        // end up with the same listener.
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation a = AnimationUtils.loadAnimation(context, R.anim.tran_pre_out);
                infoView.setAnimation(a);
                infoView.setVisibility(View.GONE);
                cl.onClose();
            }
        });
        if (view != null)
            infoView.addView(view);
    }

    protected void setInfoView(View view, final CloseListener cl) {
        closeListener = cl;
        if (view != null) {
            if (view instanceof LinearLayout) {
                infoView = (LinearLayout) view;
            }
        } else {
            infoView = markerInfoView.getContainer(context);
        }

        infoView = markerInfoView.getContainer(context);

        infoView.setVisibility(View.GONE);
        // Tapping the panel hides it with the out animation and notifies cl.
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation a = AnimationUtils.loadAnimation(context, R.anim.tran_pre_out);
                infoView.setAnimation(a);
                infoView.setVisibility(View.GONE);
                cl.onClose();
            }
        });
        if (view != null)
            infoView.addView(view);
    }

    /**
     * Keeps at most one circle: every call removes the circles added before, pans to the centre,
     * adds a new one and remembers the radius for map clicks.
     */
    public void drawCircle(LatLng latlng, int radius, BaiduMap m) {
        if (overlays.size() >= 0) {
            for (Overlay o : overlays) {
                o.remove();
            }
            overlays.clear();
            circleOptions = null;
        }

        moveToLatLng(latlng, m);

        // Translucent blue fill with a 5 px stroke whose colour is 0, which is fully transparent.
        circleOptions = new CircleOptions().fillColor(0x500000FF)
                .center(latlng)
                .stroke(new Stroke(5, 0));

        circleOptions.radius(radius);
        Overlay circle = m.addOverlay(circleOptions);
        overlays.add(circle);
        rad = radius;
    }

    /**
     * Animates the camera; it does not change zoom.
     */
    public void moveToLatLng(LatLng latLng, BaiduMap map) {
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        map.animateMapStatus(u);
    }

    /**
     * The listener is kept both here, for action codes 4 and 5, and in markerInfoView for the
     * panel's own actions.
     */
    public void setMarkerListener(ActionListener listener) {
        this.panelListener = listener;
        markerInfoView.setListener(listener);
    }

    /**
     * Each call makes a new client and registers myListener; the listener stops the client after
     * its first fix.
     */
    public void startLocation(LocationResultListener l) {
        locationListener = l;
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(myListener);
        initLocation();
        locationClient.start();
    }

    /**
     * 设置完成加载的回调interface。
     */
    public void setOnReadyListener(ReadyListener listener) {
        this.readyListener = listener;
    }

    /**
     * Waits on a background thread for the first marker refresh, then hands cl the first group, in
     * the given order, that has markers; later groups are skipped. cl runs on that background
     * thread.
     */
    public void forEachMarkerGroup(final MarkerGroupCallback cl, final int... groupIndex) {
        // Setting cancel stops any refresh pass that is running.
        cancel = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    markersLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                for (int i : groupIndex) {
                    HashMap<String, Marker> markersList = markersGroup.get(i);

                    if (markersList == null || markersList.size() == 0) continue;

                    cl.onGroupMarkers(markersList);
                    break;
                }
            }
        });
        t.start();
    }

    /**
     * A tap on the map or on a POI redraws the circle there with the last radius and reports the
     * point.
     */
    public void setMapClickListener(final BaiduMapHelper.MapPointListener pointListener, final BaiduMap mBaiduMap) {
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                drawCircle(latLng, rad, mBaiduMap);
                if (pointListener != null) pointListener.onPointSelected(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                drawCircle(poi.getPosition(), rad, mBaiduMap);
                if (pointListener != null) pointListener.onPointSelected(poi.getPosition());
                // Returning false leaves POI click handling to the map.
                return false;
            }
        });
    }

    /**
     * At most one request is active: a shown dialog blocks new ones until message 8000 or the 10
     * second timeout clears it.
     */
    public void requestRoute(NaviEntity entity) {
        if (progressDialog != null) return;
        progressDialog = ProgressDialog.show(context, "", "请稍候，算路中...");
        // Drops any queued message 2 so only this entity is planned.
        naviHandler.removeMessages(2);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = entity;
        naviHandler.sendMessage(msg);
    }

    public void setUserTypeConfig(HashMap<String, BMUserTypeConfig> configs) {
        markerInfoView.setUserTypeConfigs(configs);
    }

    /**
     * Queues a snapshot of grouped entities for the background refresh task. The caller's inner
     * maps are cleared once processed, so they must not be reused.
     */
    public synchronized void updateMarkers(TreeMap<Integer, TreeMap<String, MarkerDataEntity>> markersList, BaiduMap map, int iconId, boolean animation, MarkerLayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
        this.baiduMap = map;
        // The task and its animation flag are fixed by the first call; later animation arguments
        // have no effect.
        if (task == null) {
            task = new MarkerRefreshTask("fdsa", markerStore, animation);
            background.submit(task);
        }
        // Clearing cancel lets the refresh loops run to the end of the offered snapshot.
        cancel = false;
        markerStore.offer(markersList);
    }

    /**
     * Posts to the UI thread: extends the green travelled line, rotates and moves the marker, then
     * re-lays out the panel at the marker.
     */
    protected void updateMarkerPosition(boolean b1, final MarkerDataEntity entity, final Marker marker, final LatLng nextLatlng, final BaiduMap map) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runs after message 12 has incremented currentIndex, so showing index 3
                // during playback draws points 0 to 3; when paused, the index is not incremented
                // and the line stops one point short.
                List<LatLng> pl = latlngs.subList(0, currentIndex);

                // At least two points are needed before a line is created.
                if (pl != null && pl.size() > 1) {
                    if (moveline == null) {
                        OverlayOptions options = new PolylineOptions().width(10).color(Color.GREEN).points(pl);
                        moveline = (Polyline) map.addOverlay(options);
                    } else {
                        moveline.setPoints(pl);
                    }
                }

                if (isReverse) {
                    marker.setAnchor(0.5f, 0.5f);
                    marker.setRotate(360.0f - entity.getHangxiang());
                }
                marker.setPosition(nextLatlng);
                // Recomputes the panel offset from this marker's icon before the callback places
                // the panel.
                MapViewLayoutParams buildLayoutParams = buildLayoutParams(marker);

                infoView.bringToFront();

                callback.onLayoutInfo(infoView, buildLayoutParams);
            }
        });
    }

    /**
     * Shows or hides the listed groups on a background thread once the first refresh pass has
     * finished; hiding also closes the panel.
     */
    public void setMarkersVisible(final boolean visible, final int... groups) {
        // Hiding sets cancel, which stops an ongoing refresh pass from re-adding markers; showing
        // lets it continue.
        cancel = !visible;
        thread = new Runnable() {
            @Override
            public void run() {
                try {
                    markersLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (markersGroup) {
                    try {
                        for (int k = 0; k < groups.length; k++) {
                            int g = groups[k];
                            HashMap<String, Marker> markersList = markersGroup.get(g);

                            if (markersList == null || markersList.size() == 0) continue;
                            Iterator<Map.Entry<String, Marker>> iterator = markersList.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Marker> entry = iterator.next();
                                Marker marker = entry.getValue();
                                marker.setVisible(visible);
                                // One hide of the panel is posted per hidden marker.
                                if (!visible) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setInfoVisibility(View.GONE);
                                        }
                                    });

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new Thread(thread).start();
    }

    /**
     * Selects a marker and opens the panel above it. The marker's extra info must not be null, so
     * a recycled marker cannot be passed.
     */
    public boolean selectMarker(Marker marker, boolean animate, BaiduMap map, InfoLayoutCallback callback) {
        final MarkerDataEntity entity = (MarkerDataEntity) marker.getExtraInfo().get("markerDataEntity");

        // Returns false, leaving the panel untouched, for an entity marked as not choosable.
        if (entity != null && !entity.isChoose()) return false;

        ServiceProvider sp = (ServiceProvider) marker.getExtraInfo().get("serviceProvider");
        receivedEntity = null;
        selectedEntity = entity;
        moveToLatLng(marker.getPosition(), map);

        if (entity == null) {
            showInfo(sp);
        } else {
            // An entity without a sim id is still shown but not kept as selected, since the
            // refresh task matches selection by sim id.
            if (entity.getSim_id() == null) {
                selectedEntity = null;
            }

            showInfo(entity);
            if (panelListener != null)
                panelListener.onAction(4, entity);
        }


        // The layout is built after the panel has been populated so its offset matches this
        // marker's icon.
        final MapViewLayoutParams build = buildLayoutParams(marker);

        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.tran_pre_in);
            infoView.setAnimation(animation);
        }

        infoView.bringToFront();
        infoView.setVisibility(View.VISIBLE);

        callback.onLayoutInfo(infoView, build);


        return true;
    }

    /**
     * Removes the pending step, reports the current index as paused, and sets isAutoPlay so the
     * chain does not advance; with no entities nothing is reported.
     */
    public void pausePlayback() {
        uiHandler.removeMessages(12);
        int entitiesSize = entities.size();
        if (entitiesSize > 0) {
            stateListener.onStateChanged(currentIndex, true);
            isAutoPlay = true;
        }
    }

    /**
     * infoView must exist, or this throws.
     */
    public void setInfoVisibility(int visibility) {
        infoView.setVisibility(visibility);
    }

    /**
     * On API 33 and later the receiver is registered as not exported, so only broadcasts from this
     * app reach it.
     */
    public void registerEntityReceiver(Context context) {
        receiver = new Rec();
        IntentFilter filter = new IntentFilter();
        filter.addAction("markerDataEntity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * True switches marker icons to the motion-and-speed status set in updateEntityMarker and the
     * group 0 refresh.
     */
    public void setMotionIconMode(boolean statusIcons) {
        this.isStatus = statusIcons;
    }

    /**
     * Behaves the same as pausePlayback: the index is kept and isAutoPlay set, so a later resume
     * continues from there.
     */
    public void stopPlayback() {
        uiHandler.removeMessages(12);
        int size = entities.size();
        if (size > 0) {
            stateListener.onStateChanged(currentIndex, true);
            isAutoPlay = true;
        }


    }

    /**
     * Stored with +1, so interval 3 gives interValTime 4 and a step delay of (10 - 4) * 50 = 300
     * ms.
     */
    public void setPlaybackInterval(int interval) {
        this.interValTime = interval + 1;
    }

    /**
     * Does nothing when there are no entities.
     */
    public void setAutoPlay(boolean isAutoPlay) {
        int entitiesSize = entities.size();
        if (entitiesSize == 0) return;
        // Stores the negation because the step handler advances only while isAutoPlay is false.
        this.isAutoPlay = !isAutoPlay;
        if (!isAutoPlay) {
            uiHandler.removeMessages(12);
            // Stopping also cancels outstanding GeocodeTask work.
            GeocodeTask.cancelAll();
        } else {
            uiHandler.removeMessages(12);
            uiHandler.sendEmptyMessage(12);
        }

    }

    /**
     * Drops queued step messages along with messages 100 and 101.
     */
    public void clearPendingMessages() {
        uiHandler.removeMessages(100);
        uiHandler.removeMessages(101);
        uiHandler.removeMessages(12);

    }

    /**
     * Hides the panel with the out animation and tells the stored closeListener.
     */
    public void hideInfoView() {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.tran_pre_out);
        infoView.setAnimation(a);
        infoView.setVisibility(View.GONE);
        if (closeListener != null)
            closeListener.onClose();
    }

    /**
     * On a background thread, after the first refresh pass, empties markersGroup and posts each
     * marker's recycle to the main thread; the maps are already empty by the time those posts run.
     */
    public void clearMarkers() {
        // Setting cancel first stops an active refresh pass from adding markers while the groups
        // are cleared.
        cancel = true;
        thread = new Runnable() {
            @Override
            public void run() {
                try {
                    markersLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (markersGroup) {
                    try {
                        if (markersGroup == null || markersGroup.size() == 0) {
                            return;
                        }

                        Iterator<Map.Entry<Integer, HashMap<String, Marker>>> groupIterator = markersGroup.entrySet().iterator();
                        while (groupIterator.hasNext()) {
                            Map.Entry<Integer, HashMap<String, Marker>> group = groupIterator.next();
                            HashMap<String, Marker> markers = markersGroup.get(group.getKey());
                            if (markers == null || markers.size() == 0) continue;
                            Iterator<Map.Entry<String, Marker>> iterator = markers.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Marker> entry = iterator.next();
                                final Marker marker = entry.getValue();
                                // Each marker is captured in its own final variable, so the posted
                                // recycle still has it after the map is cleared.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recycle(marker);
                                    }
                                });
                            }
                            markers.clear();
                        }
                        markersGroup.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        new Thread(thread).start();
    }

    /**
     * Returns null once the garbage collector has cleared the soft reference or when nothing was
     * cached.
     */
    public Bitmap getCachedBitmap() {
        return softReference.get();
    }

    public View getInfoView() {
        return infoView;
    }

    /**
     * Notifies the ready listener, if one is set, once the map has loaded.
     */
    @Override
    public void onMapLoaded() {
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (Math.abs(currentZoom - mapStatus.zoom) > 0.001001) {
        }
    }

    /**
     * Records the zoom at the start of a change so onMapStatusChangeFinish can compare against it.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        currentZoom = mapStatus.zoom;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    /**
     * Implemented by callers through setOnReadyListener and called from onMapLoaded.
     */
    public static interface ReadyListener {
        public void onReady();
    }

    /**
     * Endless worker on the background pool. Each pass takes a snapshot from the slot and, per
     * group, removes markers whose sim id is gone, keeps unchanged ones, recreates changed ones
     * and updates selectedEntity. It then pans to the selection and counts markersLatch down.
     */
    class MarkerRefreshTask implements Runnable {
        private String name;
        private final boolean animation;
        private ResultSlot dataSource;

        public MarkerRefreshTask(String name, ResultSlot dataSource, boolean animation) {
            this.name = name;
            this.animation = animation;
            this.dataSource = dataSource;
        }

        @Override
        public void run() {
            // The loop never exits; updateMarkers creates only one task, so one worker serves
            // every snapshot.
            while (true) {
                synchronized (this) {
                    try {

                        TreeMap<Integer, TreeMap<String, MarkerDataEntity>> markerListGroup = (TreeMap<Integer, TreeMap<String, MarkerDataEntity>>) dataSource.take();
                        Iterator<Map.Entry<Integer, TreeMap<String, MarkerDataEntity>>> groupIterator = markerListGroup.entrySet().iterator();
                        // Holds markersGroup for the whole diff so that setMarkersVisible and
                        // clearMarkers cannot change it mid-pass.
                        synchronized (markersGroup) {
                        while (!cancel && groupIterator.hasNext()) {
                            Map.Entry<Integer, TreeMap<String, MarkerDataEntity>> group = groupIterator.next();
                            int groupIndex = group.getKey();
                            TreeMap<String, MarkerDataEntity> markersList = group.getValue();

                            HashMap<String, Marker> markers = markersGroup.get(groupIndex);

                            // A missing or empty group starts with a fresh map, which is stored
                            // under the group key at the end of the pass.
                            if (markers == null || markers.size() == 0) {
                                markers = new HashMap<String, Marker>();
                            }
                            // drop markers whose entity is no longer present
                            Iterator<Map.Entry<String, Marker>> removeIte = markers.entrySet().iterator();
                            // Markers are keyed by sim id and compared with the snapshot's keys,
                            // so the snapshot must be keyed by sim id too.
                            while (!cancel && removeIte.hasNext()) {
                                Map.Entry<String, Marker> entry = removeIte.next();
                                if (!markersList.containsKey(entry.getKey())) {
                                    Marker marker = entry.getValue();
                                    recycle(marker);
                                    removeIte.remove();
                                }
                            }


                            // An empty group hides the panel and skips selection for that group.
                            if (markersList == null || markersList.size() == 0) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getInfoView().setVisibility(View.GONE);
                                    }
                                });
                                continue;
                            }
                            boolean findMark = false;
                            Iterator<Map.Entry<String, MarkerDataEntity>> entityIterator = markersList.entrySet().iterator();
                            while (!cancel && entityIterator.hasNext()) {
                                Map.Entry<String, MarkerDataEntity> entry = entityIterator.next();
                                MarkerDataEntity entity = entry.getValue();
                                // Disabled or expired entities get no new marker; an existing
                                // marker for them stays only while their key is still in the
                                // snapshot.
                                if (!entity.isEnable() || entity.isExpire()) continue;
                                String motionState = entity.getMotionState();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("markerDataEntity", entity);

                                // If the selected sim id is in this group, the selection is
                                // updated to the newer entity object.
                                if (selectedEntity != null && selectedEntity.getSim_id() != null
                                        && selectedEntity.getSim_id().equals(entity.getSim_id())) {
                                    selectedEntity = entity;
                                    findMark = true;
                                }

                                if (markers != null) {
                                    Marker lastMarker = markers.get(entity.getSim_id());

                                    // Reuse rules: a changed motion state always rebuilds the
                                    // marker. State "0" is always reused, and state "1" is reused
                                    // only at the same position. Any other state is reused only
                                    // when heading, speed text and position all match; otherwise
                                    // it is rebuilt.
                                    if (lastMarker != null) {
                                        MarkerDataEntity lstEntiyInMarker = (MarkerDataEntity) lastMarker.getExtraInfo().get("markerDataEntity");
                                        // motionState must not be null, or equals throws and the
                                        // exception handler abandons the pass.
                                        if (!motionState.equals(lstEntiyInMarker.getMotionState())) {
                                            recycle(lastMarker);
                                            markers.remove(entity.getSim_id());
                                        } else {
                                            if (motionState.equals("0") ||
                                                    (motionState.equals("1") &&
                                                            lstEntiyInMarker.getLat() == entity.getLat() && lstEntiyInMarker.getLng() == entity.getLng())) {
                                                // A reused marker still gets the new entity attached
                                                // so that selection and the panel see fresh data.
                                                lastMarker.setExtraInfo(bundle);
                                                markers.put(entity.getSim_id(), lastMarker);
                                                continue;
                                            }

                                            if (lstEntiyInMarker != null && lstEntiyInMarker.getHangxiang() == entity.getHangxiang() &&
                                                    lstEntiyInMarker.getSu().equals(entity.getSu()) && lstEntiyInMarker.getLat() == entity.getLat()
                                                    && lstEntiyInMarker.getLng() == entity.getLng()) {
                                                lastMarker.setExtraInfo(bundle);
                                                markers.put(entity.getSim_id(), lastMarker);
                                                continue;
                                            }

                                            recycle(lastMarker);
                                            markers.remove(entity.getSim_id());
                                        }
                                    }
                                }

                                BitmapDescriptor descriptor = null;
                                // Group 0 gets a rendered icon of a heading-rotated arrow or
                                // status image with the user name. Every other group key is used
                                // directly as a drawable resource id, so those keys must be valid
                                // resource ids.
                                if (groupIndex == 0) {
                                    Matrix matrix = new Matrix();
                                    Paint p = new Paint();
                                    p.setAntiAlias(true);
                                    View iconView = LayoutInflater.from(context).inflate(R.layout.marker_icons, null);
                                    TextView textView = (TextView) iconView.findViewById(R.id.tv_full_name);
                                    ImageView imageView = (ImageView) iconView.findViewById(R.id.im_ic);
                                    // Status mode hides the name label and uses the same speed
                                    // thresholds as updateEntityMarker: under 80, 80 up to 120,
                                    // and 120 or more.
                                    if (isStatus) {
                                        textView.setVisibility(View.GONE);
                                        if (entity.getMotionState().equals("0")) {
                                            iconId = com.calrolix.ffb.basemapdesn.R.drawable.im_off_line;
                                        } else if (entity.getMotionState().equals("1")) {
                                            iconId = com.calrolix.ffb.basemapdesn.R.drawable.im_on_line;
                                        } else if (entity.getMotionState().equals("2")) {
                                            double speed = Double.parseDouble(entity.getSu());
                                            if (speed >= 80 && speed < 120) {
                                                iconId = com.calrolix.ffb.basemapdesn.R.drawable.im_fast;
                                            } else if (speed >= 120) {
                                                iconId = com.calrolix.ffb.basemapdesn.R.drawable.im_over_speed;
                                            } else {
                                                iconId = com.calrolix.ffb.basemapdesn.R.drawable.im_driving;
                                            }
                                        }
                                    } else {
                                        textView.setVisibility(View.VISIBLE);
                                        if (entity.getMotionState().equals("0")) {
                                            iconId = com.calrolix.ffb.basemapdesn.R.drawable.arrow_offline;
                                        } else if (entity.getMotionState().equals("1")) {
                                            iconId = com.calrolix.ffb.basemapdesn.R.drawable.arrow_online;
                                        } else if (entity.getMotionState().equals("2")) {
                                            iconId = com.calrolix.ffb.basemapdesn.R.drawable.arrow_drive;
                                        }
                                    }
                                    // Loaded raw as ALPHA_8 by loadBitmapRaw.
                                    Bitmap icon = loadBitmapRaw(context, iconId);
                                    Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
                                    cacheBitmap(bitmap);
                                    Bitmap cacheBitmap = getCachedBitmap();
                                    Canvas canvas = new Canvas(cacheBitmap);

                                    // Rotates the icon by the heading about its centre onto a
                                    // blank bitmap of the same size.
                                    matrix.setRotate(entity.getHangxiang(), cacheBitmap.getWidth() / 2, cacheBitmap.getHeight() / 2);

                                    canvas.drawBitmap(icon, matrix, p);

                                    textView.setText(entity.getUser_name());
                                    imageView.setImageBitmap(cacheBitmap);
                                    // The descriptor is made from the inflated view, after which
                                    // the source bitmaps are recycled.
                                    descriptor = BitmapDescriptorFactory.fromView(iconView);
                                    if (icon != null && !icon.isRecycled()) {
                                        icon.recycle();
                                    }
                                    if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                                        cacheBitmap.recycle();
                                    }

                                } else {
                                    descriptor = BitmapDescriptorFactory.fromResource(groupIndex);
                                }
                                LatLng position = new LatLng(entity.getLat(), entity.getLng());
                                MarkerOptions markerOptions = new MarkerOptions();
                                OverlayOptions o = markerOptions.extraInfo(bundle).position(position).icon(descriptor);
                                Marker marker = (Marker) baiduMap.addOverlay(o);
                                // zIndex 30 puts device markers above the playback and trail
                                // polylines.
                                marker.setZIndex(30);
                                // Centre anchoring keeps the rotated group 0 arrow centred on the
                                // position.
                                if (groupIndex == 0) {
                                    marker.setAnchor(0.5f, 0.5f);
                                }

                                markers.put(entity.getSim_id(), marker);
                                BitmapDescriptor bitmapDescriptor = marker.getIcon();
                                if (bitmapDescriptor != null) {
                                    Bitmap bitmap = bitmapDescriptor.getBitmap();
                                    if (bitmap != null)
                                        bitmap.recycle();
                                }
                            }


                            // The group map is stored even when cancel stopped the loops partway,
                            // so a partial pass stays recorded.
                            markersGroup.put(groupIndex, markers);

                            // With no match in this group, selection falls to the group's first
                            // entry by key order; later groups in the same pass can override it.
                            if (!findMark) {
                                Map.Entry<String, MarkerDataEntity> entry = markersList.firstEntry();
                                selectedEntity = entry.getValue();
                            }

                            // Clears the caller's inner map after it has been consumed.
                            markersList.clear();

                            // An entity received by broadcast takes precedence over the selection
                            // computed in this pass.
                            if (receivedEntity != null) {
                                selectedEntity = receivedEntity;
                                receivedEntity = null;
                            }
                        }
                        }

                        // The pan is triggered from the background thread; the panel is refreshed
                        // only when animation was set on the first updateMarkers call and the
                        // panel is visible.
                        if (selectedEntity != null && baiduMap != null && infoView != null) {
                            final LatLng latlng = new LatLng(selectedEntity.getLat(), selectedEntity.getLng());
                            moveToLatLng(latlng, baiduMap);
                            if (animation) {
                                if (selectedEntity != null && infoView.getVisibility() == View.VISIBLE) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showInfo(selectedEntity);
                                            // The panel sits 27 px above the point at three
                                            // quarters of the screen width, unlike the icon-based
                                            // offset of buildLayoutParams.
                                            MapViewLayoutParams build = new MapViewLayoutParams.Builder()
                                                    .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).yOffset(-27).position(latlng).build();
                                            build.width = displayMetrics.widthPixels * 3 / 4;
                                            infoView.bringToFront();
                                            layoutCallback.onLayoutMarker(infoView, build);
                                        }
                                    });
                                }
                                if (panelListener != null)
                                    panelListener.onAction(4, selectedEntity);
                            }

                        }


                        // Empties the outer snapshot so the slot's object is not reused with old
                        // data.
                        markerListGroup.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Counts down even when the pass failed, so threads waiting on the latch
                        // are released after the first attempt.
                        markersLatch.countDown();
                    }
                }
            }
        }
    }

    /**
     * Called with the panel and its layout when the refresh task or message 102 places the panel
     * at the selected entity.
     */
    public static interface MarkerLayoutCallback {
        public void onLayoutMarker(View view, MapViewLayoutParams params);
    }

    /**
     * Receives the live sim-id-to-marker map of one group, on a background thread.
     */
    public static interface MarkerGroupCallback {
        public void onGroupMarkers(HashMap<String, Marker> marker);
    }

    /**
     * InfoLayout显示后的回调。可用来设置InfoLayout的位置。
     */
    public static interface InfoLayoutCallback {
        /**
         * Called by selectMarker, playback steps and updateEntityMarker with layout parameters
         * anchored at the marker.
         */
        public void onLayoutInfo(View view, MapViewLayoutParams params);
    }

    /**
     * Handles the "markerDataEntity" broadcast: the entity is shown right away and becomes the
     * selection on the next refresh pass.
     */
    public class Rec extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MarkerDataEntity received = (MarkerDataEntity) intent.getSerializableExtra("markerDataEntity");
            // panelListener must be set through setMarkerListener before a broadcast arrives;
            // action 5 is sent even when the extra is missing.
            panelListener.onAction(5, received);
            if (received != null) {
                // The refresh task reads receivedEntity on its next pass and then clears it.
                receivedEntity = received;
                showInfo(received);
                infoView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Called when the panel is hidden by a tap or by hideInfoView.
     */
    public static interface CloseListener {
        public void onClose();
    }

    /**
     * Receives the single fix delivered by BaiduLocationHandler.
     */
    public static interface LocationResultListener {
        public void onLocation(BDLocation location);
    }

    /**
     * Handles one fix: it builds a log line and stops the shared client. Only loc types 61, 161
     * and 66 are forwarded to locationListener; 167, 63, 62 and any others are only logged.
     */
    private class BaiduLocationHandler implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            new LatLng(location.getLatitude(), location.getLongitude());
            // The client is stopped on every callback, whatever the result, so each startLocation
            // produces one fix.
            locationClient.stop();
            if (locationListener != null && location != null) {
                locationClient.stop();
            }
            if (location.getLocType() == 61) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                if (locationListener != null && location != null) {
                    locationListener.onLocation(location);
                    locationClient.stop();
                }
            } else if (location.getLocType() == 161) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                if (locationListener != null && location != null) {
                    locationListener.onLocation(location);
                    locationClient.stop();
                }
            } else if (location.getLocType() == 66) {
                sb.append("\ndescribe : ");
                sb.append("\u79bb\u7ebf\u5b9a\u4f4d\u6210\u529f\uff0c\u79bb\u7ebf\u5b9a\u4f4d\u7ed3\u679c\u4e5f\u662f\u6709\u6548\u7684");
                if (locationListener != null && location != null) {
                    locationListener.onLocation(location);
                    locationClient.stop();
                }
            } else if (location.getLocType() == 167) {
                sb.append("\ndescribe : ");
                sb.append("\u670d\u52a1\u7aef\u7f51\u7edc\u5b9a\u4f4d\u5931\u8d25\uff0c\u53ef\u4ee5\u53cd\u9988IMEI\u53f7\u548c\u5927\u4f53\u5b9a\u4f4d\u65f6\u95f4\u5230loc-bugs@baidu.com\uff0c\u4f1a\u6709\u4eba\u8ffd\u67e5\u539f\u56e0");
            } else if (location.getLocType() == 63) {
                sb.append("\ndescribe : ");
                sb.append("\u7f51\u7edc\u4e0d\u540c\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u901a\u7545");
            } else if (location.getLocType() == 62) {
                sb.append("\ndescribe : ");
                sb.append("\u65e0\u6cd5\u83b7\u53d6\u6709\u6548\u5b9a\u4f4d\u4f9d\u636e\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u4e00\u822c\u662f\u7531\u4e8e\u624b\u673a\u7684\u539f\u56e0\uff0c\u5904\u4e8e\u98de\u884c\u6a21\u5f0f\u4e0b\u4e00\u822c\u4f1a\u9020\u6210\u8fd9\u79cd\u7ed3\u679c\uff0c\u53ef\u4ee5\u8bd5\u7740\u91cd\u542f\u624b\u673a");
            }
            // Location description and POI list are logged for every type, including failures.
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            List<Poi> poiList = location.getPoiList();
            if (poiList != null) {
                sb.append("\npoilist size = : ");
                sb.append(poiList.size());
                for (Poi poi : poiList) {
                    sb.append("\npoi= : ");
                    sb.append(poi.getId() + " " + poi.getName() + " " + poi.getRank());
                }
            }
            // The log is written after any listener call, so a listener that throws prevents it.
            LogUtils.log("BaiduLocationApiDem", sb.toString());
        }
    }
}
