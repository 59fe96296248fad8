// Stand-in for the AChartEngine chart view: draws each value as a plain labelled bar under a title.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class GraphicalView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String title = "";
    private LinkedHashMap<String, Double> values = new LinkedHashMap<>();

    public GraphicalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /** Shows the values (name to amount) under the title; the series names label the axis. */
    public void setValue(String[] series, String title, LinkedHashMap<String, Double> values) {
        this.title = series.length > 0 ? title + "  " + series[0] : title;
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float line = paint.getTextSize() * 1.6f, y = line;
        paint.setColor(Color.BLACK);
        canvas.drawText(title, 0, y, paint);
        double max = 0;
        for (double v : values.values()) max = Math.max(max, v);
        for (Map.Entry<String, Double> e : values.entrySet()) {
            y += line;
            paint.setColor(Color.rgb(51, 136, 204));
            canvas.drawRect(0, y - paint.getTextSize(), (float) (max > 0 ? getWidth() * e.getValue() / max : 0), y, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(e.getKey() + "  " + e.getValue(), 0, y, paint);
        }
    }
}
