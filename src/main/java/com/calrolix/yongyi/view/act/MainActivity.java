/*
 * Main map screen that shows vehicles as markers on a Baidu map, along with the user's own
 * location and toolbar shortcuts to charts, alarms, a refresh and the vehicle list. initListeners
 * builds the BaiduMapHelper and the CarRefreshPresenter, and onDataReady attaches the click and
 * checkbox listeners. The presenter's refresh countdown is restarted in onResume and stopped in
 * onPause and onDestroy. Loaded data arrives through onListLoaded and onTreeMapsLoaded, and marker
 * actions from the map come back through onAction.
 */
package com.calrolix.yongyi.view.act;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.calrolix.ffb.basemapdesn.e.ActionListener;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnutilslib.util.ToastUtils;
import com.calrolix.yongyi.BaseAct;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.CarRefreshPresenter;
import com.calrolix.yongyi.entity.MarkerDataConverter;
import com.calrolix.yongyi.util.AppUtils;
import com.calrolix.yongyi.view.TreeMapListListener;
import com.example.BaiduMap.BaseBaiduMaps;
import com.example.BaiduMap.BaiduMapHelper;
import com.example.ZhongxingLib.utils.AppHelper;
import com.example.ZhongxingLib.utils.AppPrefs;
import com.example.ZhongxingLib.utils.UserHelper;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * APP主界面（地图）
 */
public class MainActivity extends BaseAct implements View.OnClickListener, ActionListener, TreeMapListListener {

	private BaiduMapHelper mapHelper;
	private ImageView chartIcon;
	private ImageView alarmIcon;
	private ImageView refreshIcon;
	private ImageView carListIcon;
	private CheckBox roadConditionBox;
	private CheckBox satelliteBox;

	private CarRefreshPresenter refreshManager;
	private MapView mapView;
	private User currentUser = null;

	/**
	 * One listener serves both map checkboxes, told apart by view id. The traffic branch passes
	 * isChecked straight through, and only the toast text differs between its two cases.
	 */
	private CompoundButton.OnCheckedChangeListener mapTypeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (buttonView.getId() == R.id.cb_road_condition) {


				int id;
				if (isChecked) {
					mapHelper.setTrafficEnabled(isChecked);
					id = R.string.str_lukuang_on;
				} else {
					mapHelper.setTrafficEnabled(isChecked);
					id = R.string.str_lukuang_off;
				}
				ToastUtils.show(MainActivity.this, getString(id));
			} else if (buttonView.getId() == R.id.cb_satellite) {


				int type;
				int id;
				if (isChecked) {
					// 卫星图
					type = 2;
					id = R.string.str_weixing_on;
				} else {
					// 普通地图
					type = 1;
					id = R.string.str_weixing_off;
				}
				mapHelper.setMapType(type);
				ToastUtils.show(MainActivity.this, getString(id));
			}
		}
	};

	// 定位到自己的位置次数
	int locateCount = 0;

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		inflateBottomLayout(R.layout.main);
	}
	
	@Override
	public void initListeners() {
		mapView = (MapView) findViewById(R.id.main_mv);
		roadConditionBox = (CheckBox) findViewById(R.id.cb_road_condition);
		satelliteBox = (CheckBox) findViewById(R.id.cb_satellite);

		mapHelper = new BaiduMapHelper();
		mapHelper.setContext(this);
		mapHelper.setActivity(this);

		mapHelper.initMap();
		mapHelper.initMapView(mapView, 11f);
		mapHelper.setActionListener(this);
		// 是否显示自己位置
		mapHelper.showMyLocation(true);
		mapHelper.setLocationListener(new BaseBaiduMaps.LocationResultListener() {

			@Override
			public void onLocation(BDLocation location) {
				MarkerDataEntity entity = new MarkerDataEntity();
				entity.setLat(location.getLatitude());
				entity.setLng(location.getLongitude());
				entity.setUser_name(getString(R.string.str_my_loc));
				entity.setMore(false);
				entity.setMyLoc(true);
				// Only the first location fix asks addMarker to animate. locateCount++ yields 0 on
				// the first call, so animate is true; later calls yield 1, 2 and so on, giving
				// false.
				boolean animate = locateCount++ == 0;
				Marker marker = mapHelper.addMarker(entity, animate, R.drawable.ic_myloc);
				Bundle bundle = new Bundle();
				// The entity, flagged as the user's own location, rides on the marker under the
				// key markerDataEntity.
				bundle.putSerializable("markerDataEntity", entity);
				marker.setExtraInfo(bundle);
			}
		});
		refreshManager = new CarRefreshPresenter(this, this);
		currentUser = UserHelper.getLastLogin(this);

		Button initBackButton = initBackButton();
		Resources resources = getResources();
		Drawable drawable = resources.getDrawable(R.drawable.menu);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set. The left edge
		// of -10 shifts the menu icon 10 pixels left of where the text starts.
		drawable.setBounds(-10, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		initBackButton.setCompoundDrawables(drawable, null, null, null);
		initBackButton.setText(getString(R.string.app_name));

		View initRightGroup = initRightGroup();
		chartIcon = (ImageView) initRightGroup.findViewById(R.id.iv_chart);
		alarmIcon = (ImageView) initRightGroup.findViewById(R.id.iv_alarm);
		refreshIcon = (ImageView) initRightGroup.findViewById(R.id.iv_refresh);
		carListIcon = (ImageView) initRightGroup.findViewById(R.id.iv_car_list);
	}

	@Override
	public void onDataReady() {
		chartIcon.setOnClickListener(this);
		alarmIcon.setOnClickListener(this);
		refreshIcon.setOnClickListener(this);
		carListIcon.setOnClickListener(this);

		roadConditionBox.setOnCheckedChangeListener(mapTypeListener);
		satelliteBox.setOnCheckedChangeListener(mapTypeListener);
	}

	@Override
	public void goBack() {
		launchActivity(this, SystemSettingAct.class, null);
	}

	@Override
	public void onClick(View view) {
		if (view == chartIcon) {
			launchActivity(this, DataAnalysisAct.class, null);
		} else if (view == alarmIcon) {
			Intent intent = new Intent();
			intent.putExtra("isPush", false);
			launchActivity(MainActivity.this, AlarmBySortIdAct.class, intent);
		} else if (view == refreshIcon) {
			// A manual refresh goes through the presenter's countdown restart.
			refreshManager.restartCountdown();
		} else if (view == carListIcon) {
			launchActivity(MainActivity.this, CarTreeListAct.class, null);
		}

	}

	@Override
	protected void onDestroy() {
		// The helper is released before the map is cleared and destroyed. mapView is then nulled,
		// so a second pass skips this block.
		if (mapView != null) {
			mapHelper.release();
			mapView.getMap().clear();
			mapView.onDestroy();
			mapView = null;
		}
		if (refreshManager != null) {
			refreshManager.stopCountdown();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here and restarting in onResume keeps the countdown running only while the
		// screen is in the foreground.
		refreshManager.stopCountdown();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshManager.restartCountdown();
		AppHelper.checkNotificationAccess(this, false);
	}

	@Override
	public void onRefresh(int flag) {

	}

	@Override
	public void onListLoaded(List list) {
		if (list != null && list.size() > 0) {
			// Only the first list element is used, and it must be this group map; any other type
			// throws ClassCastException here.
			HashMap<String, TreeMap<String, MarkerDataEntity>> group = (HashMap<String, TreeMap<String, MarkerDataEntity>>) list.get(0);
			// 将分组列表传到地图中
			mapHelper.setGroupMap(group);
		}
	}

	@Override
	public void onTreeMapsLoaded(TreeMap... treeMaps) {
		// Only the first tree map is shown, wrapped under key 0, the same key passed to
		// showMarkers. A call with no maps throws ArrayIndexOutOfBoundsException.
		TreeMap<Integer, TreeMap<String, MarkerDataEntity>> tree = new TreeMap<Integer, TreeMap<String, MarkerDataEntity>>();
		tree.put(0, treeMaps[0]);
		mapHelper.showMarkers(tree, 0, true);
	}

	@Override
	public <T> void onAction(int type, T marker) {

		if (marker instanceof MarkerDataEntity) {
			MarkerDataEntity entity = (MarkerDataEntity) marker;
			// Type 4 saves the marker's SIM id through AppUtils.saveString, and type 5 restarts
			// the refresh countdown. Any other type stores the car info and opens CarLocAct with
			// that type as chooseFlag. Objects that are not MarkerDataEntity are ignored.
			if (type == 4) {
				AppUtils.saveString(this, entity.getSim_id());
			} else if (type == 5) {
				refreshManager.restartCountdown();
			} else {
				AppPrefs.saveCarInfo(this, MarkerDataConverter.toCarInfo(entity));
				Intent intent = new Intent();
				intent.putExtra("chooseFlag", type);
				launchActivity(this, CarLocAct.class, intent);
			}
		}
	}

}
