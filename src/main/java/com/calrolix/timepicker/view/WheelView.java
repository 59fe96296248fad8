package com.calrolix.timepicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calrolix.timepicker.adapter.WheelAdapter;
import com.calrolix.timepicker.common.OnChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of adapter items: five rows, the middle one is the current item. A drag or a
 * fling moves it by whole rows when the finger lifts.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    /** Text size in px; 0 keeps the default of 18sp. */
    public int textSize;

    private WheelAdapter adapter;
    private boolean cyclic;
    private String label = "";
    private int currentItem;
    private float offset;
    private final List<OnChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offset -= distanceY;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                offset += velocityY / 10;
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are clamped otherwise. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            for (OnChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Called with the current item once a drag has settled. */
    protected void onItemSettled(int index) {
    }

    private float textPx() {
        return textSize > 0 ? textSize
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = adapter == null ? 4 : adapter.getMaxTextLength() + label.length() + 2;
        setMeasuredDimension(resolveSize((int) (chars * textPx() * 0.6f), widthMeasureSpec),
                resolveSize((int) (textPx() * 2 * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int steps = Math.round(-offset / (getHeight() / (float) VISIBLE_ITEMS));
            offset = 0;
            setCurrentItem(currentItem + steps);
            onItemSettled(currentItem);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float rowHeight = getHeight() / (float) VISIBLE_ITEMS;
        float centerY = getHeight() / 2f;
        paint.setTextSize(textPx());
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, paint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, paint);
        int shift = Math.round(offset / rowHeight);
        for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1 && count > 0; row++) {
            int index = currentItem + row - shift;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + (row - shift) * rowHeight + offset;
            boolean selected = row == 0;
            paint.setColor(selected ? Color.BLACK : Color.GRAY);
            String text = adapter.getItem(index) + (selected ? label : "");
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
