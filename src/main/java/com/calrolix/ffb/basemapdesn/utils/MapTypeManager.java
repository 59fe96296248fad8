/*
 * Chooses and remembers which map provider, "GOOGLE" or "BAIDU", the app uses. The choice lives in
 * the static currentMapType and in the "mapType" entry of the SharedPreferences file named after
 * the package. detectMapType prefers a saved choice and otherwise picks by country code.
 * showMapTypePicker lets the user pick from the list built by buildMapSources and saves the pick
 * through saveMapType. The same preferences file also holds the "isSwitchTip" flag, which the
 * location notice dialog can turn off.
 */
package com.calrolix.ffb.basemapdesn.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calrolix.ffb.basemapdesn.R;
import com.calrolix.ffb.basemapdesn.entity.MapSource;
import com.calrolix.ffb.loopview.helper.PickerHelper;
import com.calrolix.ffb.loopview.view.loopview.BaseContent;
import com.calrolix.ffb.loopview.view.pickerview.PickerPopup;
import com.calrolix.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class MapTypeManager {
    /**
     * Created on the first getInstance call and then kept in this static field for the life of the
     * process.
     */
    private static MapTypeManager instance;

    private MapTypeManager() {
    }

    public static MapTypeManager getInstance() {
        if (instance == null) {
            instance = new MapTypeManager();
        }
        return instance;
    }

    public static String googleMapType = "GOOGLE";
    public static String baiduMapType = "BAIDU";

    /**
     * Stays Google until detectMapType or the picker sets it.
     */
    public static String currentMapType = googleMapType;

    /**
     * A saved type wins whenever one exists; otherwise "CN" selects Baidu and any other code
     * selects Google. Both branches return the country code, not the chosen type, so callers read
     * the type from currentMapType.
     */
    public static String detectMapType(Context context) {
        String countryCode = SystemUtils.getCountryCode(context);
        String saveType = loadMapType(context);
        if(!TextUtils.isEmpty(saveType)){
            currentMapType = saveType;
            return countryCode;
        }

        if (countryCode.equals("CN")) {
            currentMapType = baiduMapType;
        } else {
            currentMapType = googleMapType;
        }
        return countryCode;
    }

    /**
     * Dims the whole Activity window; the picker sets 0.5 while it shows, and its dismiss listener
     * restores 1.
     */
    private void setWindowAlpha(float bgAlpha, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Notifies mapTypeListener, if set, before writing; commit writes synchronously, so
     * loadMapType sees the new value as soon as this returns.
     */
    public static void saveMapType(Context context, String maptype) {
        if (mapTypeListener != null) {
            mapTypeListener.onMapTypeChanged(maptype);
        }
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mapType", maptype);
        editor.commit();
    }

    public static String loadMapType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // An empty string means nothing was saved, which detectMapType treats as no choice.
        return sp.getString("mapType", "");
    }

    /**
     * Preselected picker row, matching the buildMapSources order: Baidu is 0 and Google is 1. Any
     * other currentMapType leaves the previous value in place.
     */
    int mapTypeIndex = 0;

    public void showMapTypePicker(final Activity activity, final MapSourceListener listener) {
        String mapType = currentMapType;
        if (mapType.equals(baiduMapType)) {
            mapTypeIndex = 0;
        } else if (mapType.equals(googleMapType)) {
            mapTypeIndex = 1;
        }
        PickerPopup pickerPopup = PickerHelper.createPicker(activity, mapTypeIndex, new PickerHelper.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(BaseContent baseContent, BaseContent baseContent2, BaseContent baseContent3) {
                // The cast holds because the picker is given the MapSource list from
                // buildMapSources.
                MapSource type = (MapSource) baseContent;
                // The choice is saved, so the next detectMapType keeps it.
                currentMapType = type.mapType;
                saveMapType(activity, currentMapType);
                if (listener != null) {
                    listener.onMapSourceSelected(type);
                }
            }
        }, buildMapSources(activity));
        setWindowAlpha(0.5f, activity);
        pickerPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f, activity);
            }
        });
    }

    public void saveSwitchTip(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isSwitchTip", flag);
        editor.commit();
    }

    public interface MapSourceListener {
        public void onMapSourceSelected(MapSource ms);
    }

    /**
     * Always returns Baidu then Google, with ids "0" and "1", the order that mapTypeIndex relies
     * on.
     */
    public List<MapSource> buildMapSources(Context context) {
        List<MapSource> mapsources = new ArrayList<>();
        MapSource baiduSource = new MapSource(context.getString(R.string.baidu_maps));
        baiduSource.id = "0";
        baiduSource.mapType = baiduMapType;
        mapsources.add(baiduSource);

        MapSource googleSource = new MapSource(context.getString(R.string.google_maps));
        googleSource.id = "1";
        googleSource.mapType = googleMapType;
        mapsources.add(googleSource);

        return mapsources;
    }

    // #region 切换源提醒
    static double PI = 3.14159265359;
    static double TWO_PI = 6.28318530712;
    static double DEG_TO_RAD = 0.01745329252;
    static double EARTH_RADIUS = 6370693.5;

    private static MapTypeListener mapTypeListener;

    public interface MapTypeListener {
        public void onMapTypeChanged(String mapType);
    }

    /**
     * Shows a non-cancelable notice, but skips an Activity that is already finishing. The positive
     * button stores false, so shouldShowSwitchTip returns false afterwards. The negative button
     * only closes the dialog.
     */
    public void showLocationNotice(final Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
        }
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .setTitle(context.getString(R.string.please_note))
                .setMessage(context.getString(R.string.str_loc_content))
                .setPositiveButton(context.getString(R.string.no_longer_tip), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveSwitchTip(context, false);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.home_quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    public boolean shouldShowSwitchTip(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to true, so the notice stays due until the user presses the no-longer-tip
        // button.
        return sp.getBoolean("isSwitchTip", true);
    }
    // #endregion
}
