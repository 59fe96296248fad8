package com.example.BaiduMap;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 全景页：opened by BaseBaiduMaps.startPanorama with the point ("lat", "lng"); no panorama engine is
 * available, so it shows the point.
 */
public class PanoDemoMain extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getDoubleExtra("lat", 0) + ", " + getIntent().getDoubleExtra("lng", 0));
        setContentView(view);
    }
}
