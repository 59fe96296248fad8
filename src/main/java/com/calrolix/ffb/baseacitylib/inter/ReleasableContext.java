/*
 * Holds a Context in a public field and can only be built through the static factory; its release
 * method does nothing.
 */
package com.calrolix.ffb.baseacitylib.inter;

import android.content.Context;

/**
 * 包装一个Context，同时还提供资源释放的功能.
 */
public class ReleasableContext implements Releasable {

    public Context context;

    private ReleasableContext(Context context) {
        this.context = context;
    }


    public static ReleasableContext create(Context context) {
        return new ReleasableContext(context);
    }

    @Override
    public void release() {

    }

}
