/*
 * Hosts the Baidu turn-by-turn guidance view and offers a popup that hands the destination to an
 * external map app. onCreate gets the route-guide manager, adds the view it returns and reads the
 * route node and destination entity from the intent extras. It also registers a listener that
 * forwards guide events to NaviEventDispatcher. Later lifecycle, key, back and configuration calls
 * go to that manager, so onCreate must run first. Ticking the checkbox opens the chooser, and each
 * choice builds a URI from the entity's coordinates and starts the matching app.
 */
package com.example.BaiduMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.example.BaiduMap.entity.NaviEntityLatLng;
import com.example.BaiduMap.navi.NaviEventDispatcher;

public class BNDemoGuideActivity extends Activity implements View.OnClickListener {

	private BNRoutePlanNode routePlanNode = null;
	private IBNRouteGuideManager routeGuideManager = null;

	private View guideView = null;
	/**
	 * When guidance ends, onPause is called directly, which also pauses the guide manager, and
	 * then the activity finishes.
	 */
	private IBNRouteGuideManager.OnNavigationListener navigationListener = new IBNRouteGuideManager.OnNavigationListener() {
		@Override
		public void onNaviGuideEnd() {
			BNDemoGuideActivity.this.onPause();
			finish();
		}

		@Override
		public void notifyOtherAction(int actionType, int arg1, int arg2,
				Object obj) {
		}
	};

	private void registerEventListener(){
		// Every guide event is forwarded unchanged to the shared dispatcher, which onDestroy
		// releases.
		BaiduNaviManagerFactory.getRouteGuideManager().setRouteGuideEventListener(
				new IBNRouteGuideManager.IRouteGuideEventListener() {
					/**
					 * 此接口用于监听诱导过程中的一些对外事件接口
					 */
					@Override
					public void onCommonEventCall(int nEventID, int nArg1, int nArg2, Bundle objValue) {
						// 调用模块间的事件分发机制
						NaviEventDispatcher.getInstance().dispatchEvent(nEventID, nArg1, nArg2, objValue);
					}
				}
		);
	}

	private Handler handler = null;
	private void initHandler(){
		if (handler == null) {
			handler = new Handler(getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					// Message 3 replaces the destination of the running guidance with a fixed
					// node; other message codes are ignored.
					if (msg.what == 3) {
						routeGuideManager
								.resetEndNodeInNavi(new BNRoutePlanNode(116.21142, 40.85087, "百度大厦11", null, 0));
					}
				};
			};
		}
	}

	private LinearLayout navContainer;
	public static void openTencentMap(Context context, String endPoint, double latitude, double longitude) {
		// Builds a driving route-plan URI with the raw endPoint as the destination name and the
		// coordinates as latitude,longitude. startActivity throws ActivityNotFoundException when
		// no app handles the qqmap scheme, and the caller catches it.
		Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(
				"qqmap://map/routeplan?type=drive&from=&fromcoord=&to="
						+ endPoint + "&tocoord=" + latitude + "," + longitude
						+ "&policy=0&referer=appName"));
		context.startActivity(intent);
	}
	private PopupWindow navChooserPopup;
	private Button baiduButton;
	private Button gaodeButton;
	private Button tencentButton;
	private Button cancelButton;
	private CheckBox chooseCheckBox;
	private NaviEntityLatLng naviEntity;
	private void showNavChooser() {
		// Because onDismiss clears navChooserPopup, each opening builds a new popup around this
		// freshly inflated layout.
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_nav_choose, null);
		baiduButton = (Button) linearLayout.findViewById(R.id.btn_bd_map);
		gaodeButton = (Button) linearLayout.findViewById(R.id.btn_navi);
		tencentButton = (Button) linearLayout.findViewById(R.id.btn_tengxu);
		cancelButton = (Button) linearLayout.findViewById(R.id.btn_cancel);
		baiduButton.setOnClickListener(this);
		gaodeButton.setOnClickListener(this);
		tencentButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		if (navChooserPopup == null) {
			navChooserPopup = new PopupWindow(this);
			// A non-null background, together with outside-touchable and focusable, lets a tap
			// outside or the back key dismiss the popup.
			navChooserPopup.setBackgroundDrawable(new BitmapDrawable());
			navChooserPopup.setOutsideTouchable(true);
			navChooserPopup.setFocusable(true);
			navChooserPopup.setContentView(linearLayout);
			navChooserPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			navChooserPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// cancelButton only supplies the window token; the popup sits at the bottom at full width.
		navChooserPopup.showAtLocation(cancelButton, Gravity.BOTTOM, 0, 0);
		if (Build.VERSION.SDK_INT != 24) {
			navChooserPopup.update();
		}
		navChooserPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Unticking the checkbox and clearing the field keep both in step with the popup,
				// so the next tick builds it again.
				if (chooseCheckBox != null) {
					chooseCheckBox.setChecked(false);
				}
				if (navChooserPopup != null) {
					navChooserPopup = null;
				}
			}
		});
		// These listeners replace the activity-wide one set above. Each one tries its app, shows a
		// not-installed toast on any exception, and always dismisses the popup.
		baiduButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					openBaiduMap(BNDemoGuideActivity.this, "", naviEntity.getEla(), naviEntity.getEln());
				} catch (Exception e){
					e.printStackTrace();
					Toast.makeText(BNDemoGuideActivity.this, getString(R.string.com_not_installed_baidu_map_app), Toast.LENGTH_LONG).show();
				}
				navChooserPopup.dismiss();
			}
		});
		gaodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					openGaodeMap(getPackageName(), "", naviEntity.getEla() + "", naviEntity.getEln() + "", "0", "0");
				} catch (Exception e){
					e.printStackTrace();
					Toast.makeText(BNDemoGuideActivity.this, getString(R.string.com_not_installed_gaode_map_app), Toast.LENGTH_LONG).show();
				}
				navChooserPopup.dismiss();
			}
		});
		tencentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					openTencentMap(BNDemoGuideActivity.this, "", naviEntity.getEla(), naviEntity.getEln());
				} catch (Exception e){
					e.printStackTrace();
					Toast.makeText(BNDemoGuideActivity.this, getString(R.string.com_not_installed_tencent_map_app), Toast.LENGTH_LONG).show();
				}
				navChooserPopup.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				navChooserPopup.dismiss();
			}
		});
	}

	public void openBaiduMap(Context context, String endPoint, double latitude, double longitude) {
		// The entity's coordinates are treated as GPS coordinates and converted to the map SDK's
		// own system before they go into the URI. endPoint is appended unencoded.
		CoordinateConverter blatLngConverter = new CoordinateConverter();
		blatLngConverter.from(CoordinateConverter.CoordType.GPS);
		blatLngConverter.coord(new LatLng(latitude, longitude));
		LatLng bBatLng = blatLngConverter.convert();
		context.startActivity(new Intent("android.intent.action.VIEW",
				Uri.parse("baidumap://map/navi?location="
						+ bBatLng.latitude + "," + bBatLng.longitude
						+ "&destination=" + endPoint + "&mode=driving")));
	}

	public void openGaodeMap(String sourceApplication, String poiname, String lat, String lon, String dev, String style) {
		StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
				.append(sourceApplication);

		// poiname is added only when non-empty; the chooser passes an empty string, so it is left
		// out.
		if(!TextUtils.isEmpty(poiname)){
			stringBuffer.append("&poiname=").append(poiname);
		}
		stringBuffer.append("&lat=").append(lat).append("&lon=").append(lon)
				.append("&dev=").append(dev).append("&style=").append(style);

		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
		// Pinning the package means the intent throws ActivityNotFoundException unless that app is
		// installed, and the caller reports this with a toast.
		intent.setPackage("com.autonavi.minimap");
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back is handled only by the guide manager. super is not called, so back does not finish
		// the activity here.
		routeGuideManager.onBackPressed(false, true );
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		routeGuideManager.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on during guidance.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initHandler();

		int currentapiVersion = Build.VERSION.SDK_INT;
		routeGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
		// The manager builds the guide view here. The view is null-checked before it is added to
		// ll_nav after setContentView.
		guideView = routeGuideManager.onCreate(this,
				navigationListener);

		setContentView(R.layout.nav_main);

		navContainer = (LinearLayout) findViewById(R.id.ll_nav);
		chooseCheckBox = (CheckBox) findViewById(R.id.cb_nav_choose);
		if (guideView != null) {
			navContainer.addView(guideView);
		}

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Both extras are optional; without them, routePlanNode and naviEntity stay null.
				routePlanNode = (BNRoutePlanNode) bundle
						.getSerializable("routePlanNode");
				naviEntity = (NaviEntityLatLng) bundle.getSerializable("naviEntityLatLng");
			}
		}

		chooseCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showNavChooser();
			}
		});

		registerEventListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing the dispatcher after the manager ends the forwarding set up in
		// registerEventListener.
		routeGuideManager.onDestroy(false );
		NaviEventDispatcher.getInstance().release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys the manager consumes return true; the rest fall through to the default handling.
		if (!routeGuideManager.onKeyDown(keyCode, event)) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		routeGuideManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		routeGuideManager.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		routeGuideManager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		routeGuideManager.onStop();
	}

}
