/*
 * Fills a TextView with the reverse-geocoded address of a coordinate pair. Each request registers
 * the view in a static map under a key and asks GeocodeTask for the address with the "BAIDU" type.
 * The callback looks the view up by the key it receives and then removes the entry. The second
 * method hands the result and the view to a caller callback instead of setting the text.
 */
package com.calrolix.ffb.basemapdesn.utils;

import android.content.Context;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.e.ResultCallback;
import com.calrolix.ffb.basemapdesn.e.TextViewCallback;
import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;

import java.util.HashMap;

public class AddressLoader {
    static HashMap<String, TextView> addressViews = new HashMap<>();
    static HashMap<String, TextView> pendingViews = new HashMap<>();

    public static void showAddress(Context context, double latitude, double longitude, TextView view) {
        // The key is the two numbers concatenated, so 39.9 and 116.4 give "39.9116.4". A second
        // request for the same pair replaces the view. Once the earlier result removes the entry,
        // the later result finds null, and the resulting NullPointerException is caught and
        // printed.
        addressViews.put("" + latitude + longitude, view);
        GeocodeTask.request(context, latitude, longitude, true, "BAIDU", new ResultCallback() {
            @Override
            public void onResult(String result, String key) {

                try {
                    TextView tv = addressViews.get(key);
                    tv.setText(result + "");
                    addressViews.remove(key);
                } catch (Exception ets) {
                    ets.printStackTrace();
                }
            }
        });
    }

    public static synchronized void showAddressWithCallback(Context context, double latitude, double longitude, TextView view, final TextViewCallback callback) {
        pendingViews.put("" + latitude + longitude, view);
        GeocodeTask.request(context, latitude, longitude, true, "BAIDU", new ResultCallback() {
            @Override
            public void onResult(String result, String key) {
                try {
                    // A missing key gives a null view, which is still passed to callback.onText.
                    TextView view = pendingViews.get(key);
                    callback.onText(result, view);
                    pendingViews.remove(key);
                } catch (Exception ets) {
                    ets.printStackTrace();
                }
            }
        });
    }
}
