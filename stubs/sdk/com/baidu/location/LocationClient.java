// Stand-in for the Baidu location SDK (not served): after start() it hands its listeners the phone's last known
// fix from LocationManager (converted to BD-09 when "bd09ll" is asked), or a type-62 "no fix" result when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener l : listeners) l.onReceiveLocation(location);
            // A scan span under 1 s asks for one fix only, as in the SDK.
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }

    private BDLocation locate() {
        Location best = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = option.openGps ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                Location l = lm == null ? null : lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (RuntimeException e) {
                // no permission or no such provider: try the next one
            }
        }
        BDLocation r = new BDLocation();
        r.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(best != null ? best.getTime() : System.currentTimeMillis()));
        if (best == null) {
            r.locType = 62;
            return r;
        }
        r.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 61 : 161;
        LatLng p = new LatLng(best.getLatitude(), best.getLongitude());
        if ("bd09ll".equals(option.coorType)) {
            p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(p).convert();
        }
        r.latitude = p.latitude;
        r.longitude = p.longitude;
        r.altitude = best.getAltitude();
        r.radius = best.getAccuracy();
        r.speed = best.getSpeed() * 3.6f;
        r.direction = best.getBearing();
        r.satelliteNumber = best.getExtras() != null ? best.getExtras().getInt("satellites") : 0;
        return r;
    }
}
