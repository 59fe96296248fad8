package com.handmark.pulltorefresh.library;

import java.lang.reflect.Field;

/** Test helper: a finished pull on a pull-to-refresh list, as the list reports it to its listener. */
public class Pull {
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshBase<?> view, boolean down) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(view);
        if (down) {
            listener.onPullDownToRefresh(view);
        } else {
            listener.onPullUpToRefresh(view);
        }
    }
}
