/*
 * Shows a single alarm position on a Baidu map. initData converts the "carInfo" extra from the
 * list screen into a MarkerDataEntity. initListeners sets the map up at zoom 16, adds a car marker
 * for that entity and centres on it. onDestroy releases the helper and the map view.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.MarkerDataConverter;
import com.example.BaiduMap.BaiduMapHelper;
import com.example.ZhongxingLib.entity.CarInfo;

/**
 * 报警分类定位
 */
public class AlarmLocAct extends BaseAct {

    private BaiduMapHelper mapHelper;
    private MapView mapView;
    private MarkerDataEntity markerData;

    @Override
    public void onRefresh(int loadTips) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_alarm_loc);
        CarInfo carInfo = getIntent().getParcelableExtra("carInfo");
        markerData = MarkerDataConverter.toMarkerData(carInfo);
    }

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_alarm_info));
        mapView = (MapView) findViewById(R.id.mv_alarm_loc);
        mapHelper = new BaiduMapHelper();
        mapHelper.init(this);
        // initMap needs the helper to have been initialised with the activity first, so init comes
        // before it.
        mapHelper.initMap(mapView, 16.0F);
        LatLng latLng = new LatLng(markerData.getLat(), markerData.getLng());
        Marker marker = mapHelper.addMarker(markerData,true, R.drawable.car);
        Bundle bundle = new Bundle();
        // The entity travels with the marker under "markerDataEntity", so anything handling the
        // marker can recover the record.
        bundle.putSerializable("markerDataEntity", markerData);
        marker.setExtraInfo(bundle);

        mapHelper.showMarker(marker,false);
    }

    @Override
    public void onDataReady() {

    }

    @Override
    protected void onDestroy() {
        // mapView is set to null after cleanup, so a repeated onDestroy does nothing.
        if (mapView != null) {
            mapHelper.release();
            mapView.getMap().clear();
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }
}
