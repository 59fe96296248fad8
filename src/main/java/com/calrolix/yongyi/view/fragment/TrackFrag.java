package com.calrolix.yongyi.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.TextureMapView;
import com.calrolix.ffb.basemapdesn.entity.BMUserTypeConfig;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.CountdownPresenter;
import com.calrolix.yongyi.view.MarkerDataListener;
import com.calrolix.yongyi.view.act.CarLocAct;
import com.example.BaiduMap.MapController;

import java.util.HashMap;
import java.util.List;

/**
 * Live track of the current car on the Baidu map (the Baidu twin of GoogleJSTrackFrag). The
 * countdown presenter reloads the car when the countdown runs out; the marker moves to each new
 * point and the title button shows the seconds left.
 */
public class TrackFrag extends BaseFragment implements MarkerDataListener {
    private View rootView;
    private TextureMapView mapView;
    private MapController mapHelper;
    private CountdownPresenter presenter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_track, null);
        return rootView;
    }

    @Override
    public void initViews() {
        mapView = (TextureMapView) rootView.findViewById(R.id.mv_track);
        mapHelper = new MapController();
        mapHelper.setContext(getActivity());
        mapHelper.createMapView(mapView, 17, false);
        presenter = new CountdownPresenter(getActivity(), this);
        loadTrack();
    }

    @Override
    public void initListeners() {
    }

    /** Loads the car now and starts the countdown again. */
    public void loadTrack() {
        if (presenter != null) {
            presenter.restartCountdown();
        }
    }

    @Override
    public void onMarkerLoaded(final MarkerDataEntity markerDataEntity) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapHelper.addOverlay(markerDataEntity, R.drawable.car, true);
            }
        });
    }

    @Override
    public void onTextLoaded(String text) {
        CarLocAct carLocAct = (CarLocAct) getActivity();
        if (carLocAct != null && carLocAct.isTrackChecked()) {
            carLocAct.setActionButtonText(text);
        }
    }

    @Override
    public void onListLoaded(List list) {
        if (list.size() > 0) {
            mapHelper.setUserTypeConfig((HashMap<String, BMUserTypeConfig>) list.get(0));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            presenter.stopCountdown();
        } else {
            presenter.startCountdown();
        }
    }

    // CarLocAct also calls these two directly, before the fragment has a view.
    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.stopCountdown();
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.startCountdown();
            mapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stopCountdown();
            mapHelper.clearPendingMessages();
        }
    }
}
