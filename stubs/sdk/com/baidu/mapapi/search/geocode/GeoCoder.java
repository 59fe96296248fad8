// Stand-in for the Baidu search SDK (not served): reverse geocoding without the Baidu servers; the address is
// written from the coordinates themselves and answered on the main thread, as the SDK answers.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng p = option.location;
        if (p == null) return false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(String.format(Locale.US, "%.6f°%s, %.6f°%s",
                            Math.abs(p.latitude), p.latitude < 0 ? "S" : "N", Math.abs(p.longitude), p.longitude < 0 ? "W" : "E")));
                }
            }
        });
        return true;
    }
}
