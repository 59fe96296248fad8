package com.example.BaiduMap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.example.BaiduMap.listener.StateListener;

import java.util.List;
import java.util.TreeMap;

/**
 * 百度MapView类
 */
@SuppressLint("NewApi")
public class MapController extends BaseBaiduMaps {

    /**
     * Holds the view passed to createMapView; every method that touches it expects createMapView
     * to have run first.
     */
    private MapView mapView = null;
    /**
     * Shared by all popup callbacks in this class: the first popup is added to mapView once, and
     * later ones only update its layout params.
     */
    boolean viewAdded = false;
    private BaiduMap baiduMap;
    private Marker routeMarker;
    private View infoView;

    public MapController() {
        this(null);
    }

    private MapController(View view) {
        this(view, -1);
    }

    private MapController(View view, int zIndex) {
    }

    /**
     * 创建map对象，并将相关内容设置给对象
     *
     * @param zoom              缩放操作
     * @param showZoomControls  是否地图缩小放大按钮
     * @return map对象
     */
    private BaiduMap setupMap(float zoom, boolean showZoomControls){

        // mapView must already be assigned, so only createMapView calls this, after storing the
        // view.
        baiduMap = mapView.getMap();
        // 设置地图加载事件
        baiduMap.setOnMapLoadedCallback(this);
        // 设置地图发生变化时的回调事件
        baiduMap.setOnMapStatusChangeListener(this);
        // 设置正常地图模式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 实时交通状态
        baiduMap.setTrafficEnabled(false);

        // Values outside 0..20 become 17, so -1 or 21 both give 17, while 0 and 20 are kept.
        if (zoom < 0 || zoom > 20) {
            zoom = 17;
        }
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoom);

        // 缩放地图按钮显示
        mapView.showZoomControls(showZoomControls);
        // 设置地图状态
        baiduMap.setMapStatus(update);

        return baiduMap;
    }

    /**
     * 设置标识点击事件
     */
    private void configureLocation() {
        // 设置标识点击事件
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true marks the click as handled by this listener.
                return handleMarkerClick(marker, true);
            }
        });
    }

    /**
     * 绘制地图
     *
     * @param mapView map对象
     * @param zoom   缩放等级
     * @return map对象
     */
    public BaiduMap createMap(MapView mapView, float zoom){
        return createMapView(mapView, zoom, true);
    }

    /**
     * 绘制地图
     *
     * @param mapView              map对象
     * @param zoom                 缩放操作
     * @param showZoomControls     是否地图缩小放大按钮
     * @return map对象
     */
    public BaiduMap createMapView(MapView mapView, float zoom, boolean showZoomControls){
        // Must be set before setupMap, which reads mapView.
        this.mapView = mapView;
        // configureLocation uses baiduMap, which setupMap assigns, so this order is required.
        BaiduMap map = setupMap(zoom, showZoomControls);
        // 设置基本属性
        configureLocation();
        return map;
    }

    Marker marker;

    /**
     * 添加标签
     *
     * @param dataEntity    标签资源
     * @param zoom          缩放操作
     */
    public Marker addMarker(MarkerDataEntity dataEntity, boolean zoom, int level){
        // Keeps the most recently added marker in the field as well as returning it.
        marker = addMarker(dataEntity, zoom, level, baiduMap);
        return marker;
    }

    /**
     * 批量添加标签
     *
     * @param markerDataEntities 标签资源
     * @param level     标签显示级别
     */
    public Marker addMarkers(List<MarkerDataEntity> markerDataEntities, int level, StateListener stateListener){
        showMarkerList(markerDataEntities, level, mapView, baiduMap, stateListener, new InfoLayoutCallback() {
            @Override
            public void onLayoutInfo(View popupView, MapViewLayoutParams layoutParams) {
                infoView = popupView;

                // Adds the popup on first use and reuses it afterwards, so mapView never gets a
                // second copy of the info view.
                if (!viewAdded) {
                    mapView.addView(popupView, layoutParams);
                    viewAdded = true;
                } else {
                    mapView.updateViewLayout(popupView, layoutParams);
                }
                // Raises the popup above the other children of the map view.
                infoView.bringToFront();
                mapView.refreshDrawableState();
            }
        });
        return routeMarker;
    }

    Overlay overlay = null;


    /**
     * 添加覆盖层，类似Marker
     * @param dataEntity 标签资源
     * @param level 级别
     * @param overlay 是否添加覆盖层
     * @return 覆盖层
     */
    public Overlay addOverlay(MarkerDataEntity dataEntity, int level, boolean overlay){

        this.overlay = updateEntityMarker(dataEntity, level, mapView, overlay, baiduMap, new InfoLayoutCallback() {
            @Override
            public void onLayoutInfo(View popupView, MapViewLayoutParams layoutParams) {
                if (!viewAdded) {
                    mapView.addView(popupView, layoutParams);
                    viewAdded = true;
                } else {
                    mapView.updateViewLayout(popupView, layoutParams);
                }
                mapView.refreshDrawableState();
                mapView.invalidate();
            }
        });
        // The boolean parameter shadows the field, so "this." is needed to return the Overlay
        // field.
        return this.overlay;
    }

    public void resetInfoView() {
        // The cast selects the View overload, which attaches the close listener below.
        setInfoView((View) null);
    }

    /**
     * 设置地图样式
     * static final int  MAP_TYPE_NONE 空白地图 ， 地图不会渲染任何内容
	 * static final int  MAP_TYPE_NORMAL 普通地图
	 * static final int  MAP_TYPE_SATELLITE 卫星图
     * @param mapType
     */
    public void setMapType(int mapType){
        // Invalidates the view so it redraws with the new type.
        baiduMap.setMapType(mapType);
        mapView.invalidate();
    }

    public void setContext(Context context) {
        super.init(context);
        // Runs after the base class has its context, resetting the info view to null.
        resetInfoView();
    }

    /**
     * Initializes the view for providing additional info for markers.
     *
     * @param popupView a view for providing additional info for markers
     */
    public void setInfoView(View popupView) {
        // Closing the info view hides the map's info window, so baiduMap must exist by the time
        // it closes.
        setInfoView(popupView, new CloseListener() {

            @Override
            public void onClose() {
                baiduMap.hideInfoWindow();
            }
        });
    }

    /**
     * 批量添加Marker [<markId, Entity>]
     *
     * @param packDatas 标签资源
     * @param level 显示级别
     */
    public synchronized void addMarkerTree(TreeMap<Integer, TreeMap<String, MarkerDataEntity>> packDatas, int level, final boolean post) {

        updateMarkers(packDatas, baiduMap, level, post, new BaseBaiduMaps.MarkerLayoutCallback() {

            @Override
            public void onLayoutMarker(View popupView, MapViewLayoutParams layoutParams) {
                if (!viewAdded) {
                    mapView.addView(popupView, layoutParams);
                    viewAdded = true;
                } else {
                    mapView.updateViewLayout(popupView, layoutParams);
                }
                mapView.refreshDrawableState();
                mapView.invalidate();
            }
        });
    }

    /**
     * 修改地图实时状态，可以查看地图上所有道路实时拥挤情况
     *
     * @param isEnabled true-打开，false-关闭
     */
    public void setTrafficEnabled(boolean isEnabled){

        // 设置实时路况
        baiduMap.setTrafficEnabled(isEnabled);
        mapView.invalidate();
    }

    /**
     * 处理点击事件
     *
     * @param marker 标签
     * @param notify 通知
     * @return 始终为true
     */
    public boolean handleMarkerClick(Marker marker, boolean notify){
        // Clicks on hidden markers are still consumed (true) but select nothing.
        if (!marker.isVisible()) return true;
        selectMarker(marker, notify, baiduMap, new InfoLayoutCallback() {
            @Override
            public void onLayoutInfo(View popupView, MapViewLayoutParams layoutParams) {

                if (!viewAdded) {
                    mapView.addView(popupView, layoutParams);
                    viewAdded = true;
                } else {
                    mapView.updateViewLayout(popupView, layoutParams);
                }
            }
        });
        return true;
    }

    /**
     * 恢复地图
     */
    @Override
    public void pausePlayback() {
        super.pausePlayback();
        // Passes the map view's onResume after the base class runs.
        mapView.onResume();
    }

    /**
     * 移动到指定位置
     *
     * @param latLng  坐标
     */
    public void centerOn(LatLng latLng) {
        super.moveToLatLng(latLng, baiduMap);
    }

    /**
     * 暂停地图
     */
    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // Passes the map view's onPause after the base class runs.
        mapView.onPause();
    }

    /**
     * 销毁地图，并不可重启
     */
    @Override
    public void clearPendingMessages() {
        super.clearPendingMessages();
        // After onDestroy the map view must not be used again.
        mapView.onDestroy();
    }

    /**
     * 清除地图数据
     */
    public void clearMap() {

        // Only hides the info view and never removes it, so viewAdded stays true and later popups
        // reuse it through updateViewLayout.
        if (viewAdded) {
            if (getInfoView() != null) {
                getInfoView().setVisibility(View.GONE);
            }
            viewAdded = true;
        }
        // Removes every overlay and marker from the map.
        baiduMap.clear();
    }

}
