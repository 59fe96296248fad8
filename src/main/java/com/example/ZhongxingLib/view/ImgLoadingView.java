/*
 * Image view that starts a frame animation from the loading drawable as soon as it is constructed
 * and stops it once the view becomes GONE.
 */
package com.example.ZhongxingLib.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;
import com.example.ZhongxingLib.R;

public class ImgLoadingView extends ImageView {
    private AnimationDrawable animation;

    public ImgLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        //动画布局隐藏，停掉动画
        if (visibility == GONE && animation != null) {
            animation.stop();
            LogUtils.debug("vivi", "changed");
        }
    }

    private void startAnimation() {
        setBackgroundResource(R.drawable.loading);
        // The cast requires the loading drawable to be an AnimationDrawable.
        animation = (AnimationDrawable) getBackground();
        animation.start();
    }

}
