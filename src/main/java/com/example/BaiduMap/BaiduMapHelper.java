package com.example.BaiduMap;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.calrolix.ffb.basemapdesn.e.ActionListener;
import com.calrolix.ffb.basemapdesn.e.TextViewCallback;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 百度地图帮助类：the yongyi screens' names for the MapController calls.
 */
public class BaiduMapHelper extends MapController {

    private BaiduMap map;
    private boolean showMyLocation;

    /** 地图点选监听 */
    public interface MapPointListener {
        void onPointSelected(LatLng point);
    }

    /** Also builds the info panel, which showMarker needs. */
    @Override
    public void init(Context context) {
        setContext(context);
    }

    /** Starts the navigation engine (key check, then speech), which requestRoute needs. */
    public void setActivity(Activity activity) {
        initNavigation(activity);
    }

    /** Listens for the car picked in the car list ("markerDataEntity" broadcast). */
    public void initMap() {
        registerEntityReceiver(context);
    }

    public BaiduMap initMapView(MapView mapView, float zoom) {
        return map = createMap(mapView, zoom);
    }

    public BaiduMap initMap(MapView mapView, float zoom) {
        return initMapView(mapView, zoom);
    }

    public void setActionListener(ActionListener listener) {
        setMarkerListener(listener);
    }

    public void showMyLocation(boolean show) {
        showMyLocation = show;
    }

    public void setLocationListener(LocationResultListener listener) {
        if (showMyLocation) startLocation(listener);
    }

    /** The home's per-product-type configs (CarRefreshPresenter.onUserTypesLoaded), which the info panel shows. */
    public void setGroupMap(HashMap<String, TreeMap<String, MarkerDataEntity>> groupMap) {
        setUserTypeConfig((HashMap) groupMap);
    }

    public void showMarkers(TreeMap<Integer, TreeMap<String, MarkerDataEntity>> markers, int level, boolean post) {
        addMarkerTree(markers, level, post);
    }

    public void showMarker(Marker marker, boolean notify) {
        handleMarkerClick(marker, notify);
    }

    public void drawCircle(LatLng center, int radius) {
        drawCircle(center, radius, map);
    }

    public void setMapPointListener(MapPointListener listener) {
        setMapClickListener(listener, map);
    }

    public void reverseGeocode(double lat, double lng, TextView view, TextViewCallback callback) {
        loadAddress(lat, lng, view, callback);
    }

    public void resolveAddress(double lat, double lng, TextView view, TextViewCallback callback) {
        loadAddress(lat, lng, view, callback);
    }

    public void getAddress(double lat, double lng, TextView view, TextViewCallback callback) {
        loadAddress(lat, lng, view, callback);
    }

    /** Stops the marker refresh and the car-list receiver; the screens destroy the map view themselves. */
    public void release() {
        cancel = true;
        if (receiver != null) context.unregisterReceiver(receiver);
        receiver = null;
    }
}
