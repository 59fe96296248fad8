/*
 * Lets the user place a circular zone on a map around the car, with a center and a radius from 200
 * to 1000, and keeps the result in one GpsUserDefence object. initData loads the car's marker data
 * and any defence passed in the intent. initListeners draws the car and the circle and wires up
 * the map tap and the radius seek bar, and each of these edits writes straight into that defence
 * object. onRefresh hands the object to UserDefencePresenter to save, and onDefenceLoaded forwards
 * a loaded defence to GpsDefenceController.
 */
package com.calrolix.yongyi.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.calrolix.ffb.lib_discreteseekbar.widgets.discreteseekbar.DiscreteSeekBar;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.entity.MarkerDataConverter;
import com.calrolix.yongyi.presenter.GpsDefenceController;
import com.calrolix.yongyi.presenter.UserDefencePresenter;
import com.calrolix.yongyi.view.GpsDefenceListener;
import com.example.BaiduMap.BaiduMapHelper;
import com.example.ZhongxingLib.entity.GpsUserDefence;
import com.example.ZhongxingLib.utils.AppPrefs;

/**
 * 防区设置
 */

public class DefenceSettingAct extends BaseAct implements View.OnClickListener, GpsDefenceListener {

    private MapView mapView;
    private BaiduMapHelper mapHelper;
    private TextView centerView;
    private GpsUserDefence defence = new GpsUserDefence();
    private MarkerDataEntity markerData;
    private LatLng center;
    private UserDefencePresenter presenter;

    /**
     * Passes a loaded defence on to GpsDefenceController; this screen's own defence field and the
     * drawn circle stay unchanged.
     */
    @Override
    public void onDefenceLoaded(GpsUserDefence defence) {
        GpsDefenceController.updateDefence(defence);
    }

    @Override
    public void onRefresh(int id) {
        presenter.saveUserDefence(defence);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        inflateBottomLayout(R.layout.act_defence_setting);
        defence = new GpsUserDefence();
        markerData = MarkerDataConverter.toMarkerData(AppPrefs.loadCarInfo(this));
        // A defence sent in the "gpsUserDefence" extra replaces the empty one, so an existing zone
        // is edited rather than a new one started.
        if ((GpsUserDefence) getIntent().getSerializableExtra("gpsUserDefence") != null) {
            defence = (GpsUserDefence) getIntent().getSerializableExtra("gpsUserDefence");
        }
        mapHelper = new BaiduMapHelper();
        mapHelper.init(this);
        presenter = new UserDefencePresenter(this,this);
    }
    private DiscreteSeekBar radiusSeekBar = null;
    /**
     * Radius bounds for the seek bar: progress runs from 0 to maxRadius - minRadius (800), and the
     * radius is minRadius plus the progress.
     */
    private int minRadius = 200;
    private int maxRadius = 1000;
    private int defaultRadius = 200;

    @Override
    public void initListeners() {
        setTitleText(getString(R.string.str_defence_setting));
        TextView send = initCarNumButton();
        send.setText(getString(R.string.home_queding));
        mapView = (MapView) findViewById(R.id.mv_defence_setting);
        centerView = (TextView) findViewById(R.id.tv_car_center);
        mapHelper.initMapView(mapView, 16f);
        center = new LatLng(markerData.getLat(), markerData.getLng());
        Marker mMarker = mapHelper.addMarker(markerData, true, R.drawable.car);
        markerData.setMore(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("markerDataEntity", markerData);
        mMarker.setExtraInfo(bundle);
        double lat = defence.getDefenceLat();
        double lng = defence.getDefenceLon();
        // A stored zone is used only when its latitude, longitude and radius are all nonzero.
        // Otherwise the defence is seeded with the car position and the 200 default, and center
        // keeps the car position set above.
        if (lat != 0 && lng != 0 && defence.getDefenceRad() != 0) {
            center = new LatLng(lat, lng);
        } else {
            defence.setDefenceLat(markerData.getLat());
            defence.setDefenceLon(markerData.getLng());
            defence.setDefenceRad(defaultRadius);
        }
        mapHelper.drawCircle(center, (int)defence.getDefenceRad());
        mapHelper.setMapPointListener(new BaiduMapHelper.MapPointListener() {
            @Override
            public void onPointSelected(LatLng loc) {
                // A map tap moves the zone center but keeps the current radius; this callback
                // itself does not redraw the circle.
                center = loc;
                defence.setDefenceLat(loc.latitude);
                defence.setDefenceLon(loc.longitude);
            }
        });
        radiusSeekBar = (DiscreteSeekBar) findViewById(R.id.seekBar_play);
        radiusSeekBar.setMax(maxRadius - minRadius);
        // Example: a saved radius of 500 gives progress 300 out of a maximum of 800.
        radiusSeekBar.setProgress((int)defence.getDefenceRad() -  minRadius);
        radiusSeekBar.setNumericTransformer(new DiscreteSeekBar.b() {
            @Override
            public int a(int i) {
                // The value returned is the progress plus 200, which matches minRadius, so
                // progress 300 gives 500.
                return i + 200;
            }
        });
        radiusSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.c() {
            @Override
            public void a(DiscreteSeekBar seekBar) {

            }

            @Override
            public void a(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                mapHelper.drawCircle(center, (int)defence.getDefenceRad());
                // The stored radius is minRadius plus the progress value; for example, value 450
                // stores 650.
                defence.setDefenceRad(minRadius + value);
            }

            @Override
            public void b(DiscreteSeekBar seekBar) {
                // Recomputes the radius from the bar's final progress and also keeps it in
                // defaultRadius.
                defaultRadius = minRadius + seekBar.getProgress();
                mapHelper.drawCircle(center, (int)defence.getDefenceRad());
                defence.setDefenceRad(defaultRadius);
                LogUtils.d("onStopTrackingTouch" , "" + defaultRadius);

            }
        });
    }

    @Override
    public void onDataReady() {
        centerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Moves the zone center back to the car's position from markerData and redraws the circle
        // with the current radius.
        if (v == centerView) {
            center = new LatLng(markerData.getLat(), markerData.getLng());
            defence.setDefenceLat(center.latitude);
            defence.setDefenceLon(center.longitude);
            mapHelper.drawCircle(center, (int)defence.getDefenceRad());
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the map overlays and destroys the MapView before the base class tears down.
        // Setting the field to null makes any later call skip this block.
        if (mapView != null) {
            mapView.getMap().clear();
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }
}
