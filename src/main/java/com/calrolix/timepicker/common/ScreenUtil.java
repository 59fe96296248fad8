/*
 * Captures the display's pixel size and density once, when the first getInstance call creates the
 * single instance with its Context; contexts passed to later calls are ignored. screenHeight is
 * static, so getScreenHeight returns 0 until that first call.
 */
package com.calrolix.timepicker.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {
    private static ScreenUtil instance = null;
    private int screenWidth;
    private static int screenHeight;
    private float density;
    private int densityDpi;
    private float scaledWidth;
    private float scaledHeight;
    private Context context;

    private ScreenUtil(Context context) {
        this.context = context;
        initMetrics();
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static ScreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtil(context);
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Real metrics on API 17 and later include areas such as the navigation bar; older
            // devices report the size available to the app.
            display.getRealMetrics(dm);
        }else {
            display.getMetrics(dm);
        }

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
        // Pixels multiplied by density, e.g. 1080 * 3.0 = 3240.
        scaledWidth = screenWidth * density;
        scaledHeight = screenHeight * density;
    }
}
