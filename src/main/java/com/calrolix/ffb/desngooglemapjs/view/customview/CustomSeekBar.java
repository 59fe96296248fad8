/*
 * A SeekBar that, while dragged, shows a bitmap bubble with a value derived from progress in a
 * PopupWindow above the track. Every listener, including the null passed in init, is wrapped by
 * the overridden setOnSeekBarChangeListener, so the internal wrapper always moves and redraws the
 * bubble before forwarding. onMeasure sizes the popup to the thumb's travel plus one bubble, so
 * the inner View can slide the bitmap across it. Touch start shows the popup, and release posts
 * message 1 after 500 ms. That message fades the bubble from opaque to clear over 400 ms and
 * dismisses the popup when the fade ends; detaching cancels both.
 */
package com.calrolix.ffb.desngooglemapjs.view.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.calrolix.ffb.desngooglemapjs.R;

@SuppressLint("NewApi")
public class CustomSeekBar extends SeekBar {

    /**
     * 区间值
     */
    private int displayValue;
    private ValueAnimator animator;
    private Context context;
    private View bubbleView;
    private Bitmap bubbleBitmap;
    private int bubbleHeight;
    private int bubbleWidth;
    private PopupWindow popup;
    private int trackWidth;
    private int thumbWidth;
    private int bubbleX;
    private float density;

    public CustomSeekBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {

        // Passing null still installs the wrapper from the override below, so the bubble follows
        // progress even if no caller ever sets a listener.
        setOnSeekBarChangeListener(null);

        // The popup height and the drawing offsets come from this bitmap's pixel size.
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.popover);
        bubbleHeight = bubbleBitmap.getHeight();
        bubbleWidth = bubbleBitmap.getWidth();

        density = getResources().getDisplayMetrics().density;

        popup = new PopupWindow();
        popup.setHeight(bubbleHeight);
        // Color.alpha(0) evaluates to 0, so the popup background is a fully transparent color.
        popup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));

        popup.setOutsideTouchable(true);
        popup.setFocusable(false);
        // Returning true consumes outside touches, so the popup does not close on them; it closes
        // through the fade or on detach.
        popup.setTouchInterceptor(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        bubbleView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                // Content width is trackWidth + bubbleWidth, so bubbleX from 0 to trackWidth keeps
                // the whole bitmap inside the popup.
                canvas.drawBitmap(bubbleBitmap, bubbleX, 0.0f, paint);
                paint.setTextSize(30);
                // Text is centred by guessing 8 px per digit at a fixed 30 px size: bubbleX 100,
                // bubbleWidth 60 and value 350 give x = 130 - 24 = 106; y is half the bubble
                // height, used as the baseline.
                canvas.drawText(displayValue + "", ((bubbleX + bubbleWidth / 2) - String.valueOf(displayValue).length() * 8), bubbleHeight / 2, paint);
            }
        };
        popup.setContentView(bubbleView);
    }

    /**
     * Message 1 is the only case handled; it is sent on touch release and removed on a new touch
     * or on detach.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //默认设置渐变为透明
                    animateBubbleAlpha(1.0f, 0f, 400);
                    break;
            }
        }
    };

    /**
     * Each call replaces the animator field, so only the latest fade can be cancelled. The end
     * listener dismisses the popup.
     */
    private void animateBubbleAlpha(float from, float to, int duation) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                bubbleView.setAlpha(alpha);
                bubbleView.invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            // ValueAnimator.cancel also ends the animation, so cancelling a running fade dismisses
            // the popup; onStartTrackingTouch then finds it closed and shows it again.
            public void onAnimationEnd(Animator animation) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.setDuration(duation);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    @SuppressLint("NewApi")
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // trackWidth is the distance the thumb can travel: a 600 px bar with a 40 px thumb gives
        // 560, and a 60 px bubble makes the popup 620 wide.
        thumbWidth = getThumb().getIntrinsicWidth();
        trackWidth = getMeasuredWidth() - thumbWidth;
        popup.setWidth(trackWidth + bubbleWidth);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending fade and the running animator are stopped first so neither touches the popup
        // after it is dismissed here.
        handler.removeMessages(1);
        if (animator != null) {
            animator.cancel();
        }
        if (popup.isShowing()) {
            popup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //要显示的区间值
                displayValue = progress + 200;
                // Progress maps proportionally onto trackWidth: with trackWidth 560, max 100 and
                // progress 25, bubbleX is 140. The 1.0f forces float division.
                bubbleX = (int) (trackWidth * progress * 1.0f / seekBar.getMax());
                bubbleView.invalidate();
                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (animator != null) {
                    animator.cancel();
                }
                // The alpha is restored because a cancelled fade leaves the bubble partly
                // transparent.
                bubbleView.setAlpha(1.0f);
                if (popup.isShowing()) {
                    handler.removeMessages(1);
                } else {
                    // The x offset centres the bubble over the thumb while bubbleX is 0; y =
                    // -bubbleHeight puts the popup's bottom at the bar's top.
                    showPopup(seekBar, (thumbWidth - bubbleWidth) / 2, -bubbleHeight);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (popup.isShowing()) {
                    // The fade starts 500 ms after release; a new touch before then removes this
                    // message and keeps the bubble shown.
                    handler.sendEmptyMessageDelayed(1, 500);
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }

            // Converts an offset from the bar's top-left into screen coordinates, as
            // showAtLocation with NO_GRAVITY expects.
            public void showPopup(View parent, int x, int y) {
                int[] location = new int[2];
                parent.getLocationOnScreen(location);
                int xx = location[0];
                int yy = location[1];
                popup.showAtLocation(parent, Gravity.NO_GRAVITY, xx + x, yy + y);
            }
        });
    }
}
