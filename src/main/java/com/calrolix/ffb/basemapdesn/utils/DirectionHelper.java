/*
 * Turns a bearing in degrees into one of twenty localized direction names by testing twenty ranges
 * in table order and returning the first one that contains it.
 */
package com.calrolix.ffb.basemapdesn.utils;

import android.content.Context;

import com.calrolix.ffb.basemapdesn.R;

public class DirectionHelper {
    public static String getDirectionText(Context context, double dis, double brn) {

        // A negative distance or a bearing of exactly 0 returns the first label without building
        // the table.
        if (dis < 0 || brn == 0) return getString(context,R.string.fx_zhengbeixiang);
        String[] directions = new String[]{getString(context,R.string.fx_zhengbeixiang),
                getString(context,R.string.fx_zhengbei), getString(context,R.string.fx_dongbeixiangpianbei), getString(context,R.string.fx_dongbeixiang), getString(context,R.string.fx_dongbeixiangpiandong), getString(context,R.string.fx_zhengdongxiang), getString(context,R.string.fx_dongxiang),
                getString(context,R.string.fx_dongnanxiangpiandong), getString(context,R.string.fx_dongnanxiang), getString(context,R.string.fx_dongnanxiangpiannan), getString(context,R.string.fx_zhengnanxiang), getString(context,R.string.fx_nanxiang),
                getString(context,R.string.fx_xinanxiangpiannan), getString(context,R.string.fx_xinanxiang), getString(context,R.string.fx_xinanxiangpianxi), getString(context,R.string.fx_zhengxixiang), getString(context,R.string.fx_xixiang),
                getString(context,R.string.fx_xibeixiangpianxi), getString(context,R.string.fx_xibeixiang), getString(context,R.string.fx_xibeixiangpianbei),};

        // degreeMin and degreeMax run parallel to directions, and their ranges overlap, so order
        // decides the result. For example, 82 misses 60..80 and 85..95 and lands on index 6
        // (80..100). A bearing of 7 fails index 0 (355 or above, 5 or below) and matches index 1
        // (350 or above, 10 or below).
        int[] degreeMin = new int[]{5, 10, 10, 30, 60, 85, 80, 100, 120, 150, 175, 170, 190, 210, 240, 265, 260, 280, 300, 330};
        int[] degreeMax = new int[]{355, 350, 30, 60, 80, 95, 100, 120, 150, 170, 185, 190, 210, 240, 260, 275, 280, 300, 330, 350};
        for (int i = 0; i < degreeMin.length; i++) {
            if (i == 0 || i == 1) {
                // north wraps around 0: above the upper bound or below the lower bound
                if (degreeMax[i] <= brn || brn <= degreeMin[i]) {
                    return directions[i];
                }
            } else {
                if ((degreeMin[i] <= brn && brn <= degreeMax[i])) {
                    return directions[i];
                }
            }
        }
        // Together the ranges cover every number, including values below 0 or above 360 through
        // the two wrap-around entries, so only NaN falls through, and it comes back as "NaN".
        return brn + "";
    }

    public static String getString(Context context,int id){
        return context.getResources().getString(id);
    }
}
