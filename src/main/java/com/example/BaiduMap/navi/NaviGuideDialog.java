/*
 * Shows turn-by-turn guidance in a title-less dialog anchored to the bottom-left of the screen.
 * onCreate inflates the layout and looks up each widget; until then every view field is null, and
 * each setter checks for null, so calls made before the dialog is created are dropped without
 * effect. The setters write ready-made strings and bitmaps straight into their views, while
 * showRouteGuide and showEnlargeView each show one of the route guide layout and the enlarged
 * image and hide the other.
 */
package com.example.BaiduMap.navi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.BaiduMap.R;

/**
 * 路线规划事件对话框，在诱导界面，显示诱导信息
 */
public class NaviGuideDialog extends Dialog {

    /**
     * Used in onCreate to get the layout inflater and in setLocating to read a string resource.
     */
    private Context context;
    private LinearLayout routeGuideLayout;
    private TextView remainTimeText;
    private TextView remainDistanceText;
    private TextView currentSpeedText;
    private ImageView turnImage;
    private TextView remainDistanceLabel;
    private TextView nextRoadText;
    private TextView alongMetersText;
    private TextView currentRoadText;
    private ImageView enlargeViewImage;
    private TextView locateText;

    protected NaviGuideDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The reverse of showEnlargeView.
     */
    public void showRouteGuide() {
        if (enlargeViewImage != null) {
            enlargeViewImage.setVisibility(View.GONE);
        }
        if (routeGuideLayout != null) {
            routeGuideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The arrow bitmap becomes the image content and the background bitmap is drawn behind it; the
     * route guide layout is hidden meanwhile.
     */
    public void showEnlargeView(int progress, Bitmap arrowBmp, Bitmap backgroundBmp) {
        if (enlargeViewImage != null) {
            enlargeViewImage.setImageBitmap(arrowBmp);
            enlargeViewImage.setBackgroundDrawable(new BitmapDrawable(backgroundBmp));
            enlargeViewImage.setVisibility(View.VISIBLE);
        }
        if (routeGuideLayout != null) {
            routeGuideLayout.setVisibility(View.GONE);
        }
    }

    public void setTurnImage(Bitmap turnIcon) {
        if (turnImage != null) {
            turnImage.setImageBitmap(turnIcon);
        }
    }

    public void setRemainDistanceLabel(String text) {
        if (remainDistanceLabel != null) {
            remainDistanceLabel.setText(text);
        }
    }

    /**
     * true shows the positioning-success string resource; false shows the fixed text 定位中.
     */
    public void setLocating(boolean located) {
        if (locateText != null) {
            locateText
                    .setText(located ? context.getString(R.string.com_successful_positioning) : "定位中");
        }
    }

    public void setNextRoad(String name) {
        if (nextRoadText != null) {
            nextRoadText.setText(name);
        }
    }

    public void setAlongMeters(String distanceDesc) {
        if (alongMetersText != null) {
            alongMetersText.setText(distanceDesc);
        }
    }

    public void setCurrentRoad(String name) {
        if (currentRoadText != null) {
            currentRoadText.setText(name);
        }
    }

    public void setCurrentSpeed(String speed) {
        if (currentSpeedText != null) {
            currentSpeedText.setText(speed);
        }
    }

    public void setRemainDistance(String distance) {
        if (remainDistanceText != null) {
            remainDistanceText.setText(distance);
        }
    }

    public void setRemainTime(String time) {
        if (remainTimeText != null) {
            remainTimeText.setText(time);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's own layout size attributes are not applied;
        // the window size set below decides the dialog's size.
        View view = inflater.inflate(R.layout.normal_demo_navi_event_dialog, null);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // LayoutParams sizes are in pixels, so the dialog is 700 by 700 pixels whatever the screen
        // density.
        layoutParams.width = 700;
        layoutParams.height = 700;

        window.setAttributes(layoutParams);
        // Moves the dialog from the default center position to the bottom-left corner.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        // The setters only take effect once these lookups have filled the fields.
        routeGuideLayout = (LinearLayout) view.findViewById(R.id.route_guide_ll);
        remainTimeText = (TextView) view.findViewById(R.id.remain_time_tx);
        remainDistanceText = (TextView) view.findViewById(R.id.remain_distance_tx);
        currentSpeedText = (TextView) view.findViewById(R.id.current_speed_tx);
        turnImage = (ImageView) view.findViewById(R.id.turn_img);
        remainDistanceLabel = (TextView) view.findViewById(R.id.remain_distance);
        nextRoadText = (TextView) view.findViewById(R.id.next_road_tx);
        alongMetersText = (TextView) view.findViewById(R.id.along_meters_tx);
        currentRoadText = (TextView) view.findViewById(R.id.current_road_tx);

        enlargeViewImage = (ImageView) view.findViewById(R.id.enlarge_view_img);
        locateText = (TextView) view.findViewById(R.id.loacte_tx);
    }

}
