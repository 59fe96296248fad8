package com.calrolix.yongyi.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/** 可展开/收起的面板 */
public class Panel extends LinearLayout {

    public interface OnPanelListener {
        void onPanelOpened(Panel panel);

        void onPanelClosed(Panel panel);
    }

    private OnPanelListener listener;
    private Interpolator interpolator;
    private View rootView;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.listener = listener;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** 面板所在的界面布局 */
    public void setValue(View rootView) {
        this.rootView = rootView;
    }

    public void setOpen(boolean open, boolean animate) {
        if (open || !animate) setVisibility(open ? VISIBLE : GONE);
        if (animate) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, open ? getHeight() : 0, open ? 0 : getHeight());
            animation.setDuration(300);
            if (interpolator != null) animation.setInterpolator(interpolator);
            if (!open) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {
                    }
                });
            }
            startAnimation(animation);
        }
        if (listener != null) {
            if (open) listener.onPanelOpened(this);
            else listener.onPanelClosed(this);
        }
    }
}
