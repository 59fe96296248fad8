// Stand-in for a RecyclerView subclass (not in the pull-to-refresh library): a plain RecyclerView.
package com.handmark.pulltorefresh.library.customlayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FABRecyclerView extends RecyclerView {
    public FABRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
