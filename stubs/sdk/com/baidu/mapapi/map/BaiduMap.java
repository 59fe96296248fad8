// Stand-in for the Baidu map SDK (not served): the map of a MapView; keeps its overlays, status and listeners.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    /** Markers are added from worker threads too (BaseBaiduMaps' refresh task). */
    final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private volatile MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    int mapType = MAP_TYPE_NORMAL;
    OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    Context context() {
        return view.getContext();
    }

    void refresh() {
        view.refresh();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlay.map = this;
        overlays.add(overlay);
        refresh();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        refresh();
    }

    void toTop(Overlay overlay) {
        if (overlays.remove(overlay)) overlays.add(overlay);
        refresh();
    }

    public void clear() {
        overlays.clear();
        refresh();
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    /** No info window is ever shown by the code (it uses its own popup views), so there is none to hide. */
    public void hideInfoWindow() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        setStatus(update.applyTo(status));
    }

    /** Applied at once: the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    void setStatus(MapStatus next) {
        OnMapStatusChangeListener l = statusListener;
        if (l != null) l.onMapStatusChangeStart(status);
        status = next;
        if (l != null) {
            l.onMapStatusChange(next);
            l.onMapStatusChangeFinish(next);
        }
        refresh();
    }

    public void setMapType(int type) {
        mapType = type;
        refresh();
    }

    /** There is no traffic data without the Baidu servers. */
    public void setTrafficEnabled(boolean enabled) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap on the view: the topmost visible marker under it gets the marker click, else the map gets a click. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && o.visible && ((Marker) o).hit(projection, x, y)) {
                if (markerClickListener != null) markerClickListener.onMarkerClick((Marker) o);
                return;
            }
        }
        if (clickListener != null) clickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
    }

    /** A drag of the view moves the centre with it. */
    void panBy(float dx, float dy) {
        Point centre = new Point(view.getWidth() / 2 + (int) dx, view.getHeight() / 2 + (int) dy);
        setStatus(new MapStatus(getProjection().fromScreenLocation(centre), status.zoom));
    }
}
