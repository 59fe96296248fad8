package com.calrolix.ffb.loopview.view.loopview;

import android.content.Context;
import android.util.AttributeSet;

import com.calrolix.timepicker.adapter.WheelAdapter;
import com.calrolix.timepicker.view.WheelView;

import java.util.List;

/**
 * A wheel of BaseContent texts (a null text shows as ""); the listener hears the index each time
 * the user's drag settles.
 */
public class LoopView extends WheelView {
    private OnItemSelectedListener listener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** New items start at the first one. */
    public void setItems(final List<? extends BaseContent> items) {
        setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public String getItem(int index) {
                String content = items.get(index).content;
                return content == null ? "" : content;
            }

            @Override
            public int getMaxTextLength() {
                int max = 0;
                for (int i = 0; i < items.size(); i++) {
                    max = Math.max(max, getItem(i).length());
                }
                return max;
            }
        });
        setCurrentItem(0);
    }

    public int getSelectedItem() {
        return getCurrentItem();
    }

    public void setNotLoop() {
        setCyclic(false);
    }

    public void setLoop(boolean loop) {
        setCyclic(loop);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemSettled(int index) {
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }
}
