/*
 * Shows a short toast centered on screen. Toast.makeText needs a thread with a Looper, so call
 * this from the main thread or use MainThreadToaster instead.
 */
package com.calrolix.ffb.shoppingmall.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast显示工具类
 */

public final class ToastUtil {

    public static final void show(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
