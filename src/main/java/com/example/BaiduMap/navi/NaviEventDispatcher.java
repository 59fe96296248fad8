/*
 * Receives navigation events as an integer type, two int arguments and a Bundle, logs each one,
 * and forwards selected fields to one registered NaviGuideDialog. getInstance returns a shared
 * singleton, setListener registers the dialog, dispatchEvent turns each event into dialog setter
 * calls, and release drops the reference. Only one dialog is held at a time, so a later
 * setListener replaces the earlier one.
 */
package com.example.BaiduMap.navi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * 百度地图导航事件分发器，支持单事件监听，根据类型分发不同的事件报文
 */
public class NaviEventDispatcher {

    /**
     * The JVM initializes this holder class only when it is first accessed, so INSTANCE is created
     * once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static NaviEventDispatcher INSTANCE = new NaviEventDispatcher();
    }

    private NaviEventDispatcher() {

    }

    public static NaviEventDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 事件监听接口引用
     */
    private NaviGuideDialog listener = null;

    /**
     * 公共事件分发
     *
     * @param event  事件类型
     * @param arg1   参数
     * @param arg2   参数
     * @param bundle 报文
     */
    public void dispatchEvent(int event, int arg1, int arg2, Bundle bundle) {
        // Logging happens before the listener check, so events are still logged while no dialog is
        // registered; a null bundle is printed as an empty string.
        Log.i("onCommonEventCall", String.format("%d,%d,%d,%s", event, arg1, arg2, (bundle == null ? "" : bundle).toString()));
        if (listener == null) {
            return;
        }

        // Case labels that only break do nothing beyond the log above.
        switch (event) {
            case 3:
            case 4:
                break;
            // Events 5 and 6 switch the dialog's locating label between its located and locating
            // texts.
            case 5:
                listener.setLocating(true);
                break;
            case 6:
                listener.setLocating(false);
                break;
            case 16:
                break;
            case 17:
                // 转向图标更新
                byte[] turnIconBt = bundle.getByteArray("road_turn_icon");
                Bitmap turnBmp = BitmapFactory.decodeByteArray(turnIconBt, 0, turnIconBt.length);
                listener.setTurnImage(turnBmp);
                break;
            case 18:
                // 转向距离更新
                String roadTurnDistance = bundle.getString("road_turn_distance");
                // One distance string fills two labels: the turn distance label and the
                // along-meters text.
                listener.setRemainDistanceLabel(roadTurnDistance);
                listener.setAlongMeters(roadTurnDistance);
                break;
            case 19:
                // 前路名
                String nextRoadName = bundle.getString("next_road_name");
                // TextUtils.isEmpty is true for null or empty text; such a name is skipped, so the
                // dialog keeps the last non-empty name.
                if (!TextUtils.isEmpty(nextRoadName)) {
                    listener.setNextRoad(nextRoadName);
                }
                break;
            case 20:
                // 当前路名
                String currentRoadName = bundle.getString("current_road_name");
                // Same rule as the next road name: a null or empty name leaves the current road
                // label unchanged.
                if (!TextUtils.isEmpty(currentRoadName)) {
                    listener.setCurrentRoad(currentRoadName);
                }
                break;
            case 21:
                String remainDistance = bundle.getString("remain_distance");
                listener.setRemainDistance(remainDistance);
                break;
            case 22:
                String remainTime = bundle.getString("remain_time");
                listener.setRemainTime(remainTime);
                break;
            case 24:
                // 放大图更新
                int progress = bundle.getInt("type");
                byte[] arrowArray = bundle.getByteArray("arrow_bmp");
                byte[] bgArray = bundle.getByteArray("bg_bmp");
                Bitmap arrowBmp = BitmapFactory.decodeByteArray(arrowArray, 0, arrowArray.length);
                Bitmap backgroundBmp = BitmapFactory.decodeByteArray(bgArray, 0, bgArray.length);
                listener.showEnlargeView(progress, arrowBmp, backgroundBmp);
                break;
            case 25:
                // 读取进度报文，暂未使用
                bundle.getString("remain_distance");
                bundle.getString("road_name");
                bundle.getInt("progress");
                break;
            // Switches the dialog from the enlarged image back to the route guide layout.
            case 26:
                listener.showRouteGuide();
                break;
            case 27:
                // 读取路径详情报文，暂未使用
                bundle.getInt("distance");
                bundle.getInt("time");
                bundle.getInt("toll_fees");
                bundle.getInt("lights_count");
                bundle.getInt("gas_money");
                break;
            case 31:
                // 读取服务区报文，暂未使用
                bundle.getString("first_service_name");
                bundle.getInt("first_service_distance");
                bundle.getString("second_service_name");
                bundle.getInt("second_service_distance");
                break;
            case 32:
                // Speed comes from arg1, not the bundle, and is shown as decimal text: arg1 = 60
                // gives "60".
                int speed = arg1;
                listener.setCurrentSpeed(String.valueOf(speed));
                break;
            case 33:
                bundle.getBoolean("is_along");
                break;
            case 34:
                break;
            default:
                break;
        }

    }

    /**
     * 设置事件监听
     *
     * @param listener 导航引导对话框
     */
    public void setListener(NaviGuideDialog listener) {
        // Replaces any earlier dialog; passing null acts like release.
        this.listener = listener;
    }

    /**
     * After this, dispatchEvent only logs, and the singleton no longer holds the dialog.
     */
    public void release() {
        listener = null;
    }
}
