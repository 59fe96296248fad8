// Stand-in for the Baidu map SDK (not served): a marker image, held as a bitmap or as a drawable resource id.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /** Null for a resource image, which is decoded only when drawn. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        bitmap = null;
    }

    /** A copy for the map to draw, so the caller may recycle its own bitmap (as the SDK allows). */
    Bitmap image(Context context) {
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return resId != 0 && context != null ? BitmapFactory.decodeResource(context.getResources(), resId) : null;
    }
}
