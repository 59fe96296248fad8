/*
 * Acts as a ViewPager whose finger swiping can be switched off through setSlideEnabled; it is on
 * by default. While it is off, both touch hooks return false, so drags are neither taken from
 * child views nor used to move pages. setCurrentItem is not overridden, so code can still change
 * pages.
 */
package com.calrolix.ffb.shoppingmall.view.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewPager extends ViewPager {
    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewPager(Context context) {
        super(context);
    }

    private boolean slideEnabled = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnabled){
            return false;
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideEnabled){
            return false;
        }else{
            return super.onTouchEvent(ev);
        }
    }

    public final void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

}
