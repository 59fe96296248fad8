// Stand-in for a pull-down list view (not in the pull-to-refresh library): pulling past the top asks the listener once for more rows, until a() ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DropdownListView extends ListView {
    /** p(): pulled down, load more. */
    public interface a {
        void p();
    }

    private a listener;
    private boolean refreshing;

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListenerHead(a listener) {
        this.listener = listener;
    }

    /** The refresh is done. */
    public void a() {
        refreshing = false;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (deltaY < 0 && isTouchEvent && !refreshing && listener != null) {
            refreshing = true;
            listener.p();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
