/*
 * Draws a vertical index of 26 letters plus "#" and turns touches on it into letter selections.
 * The y position of a touch is scaled to an index in letters. When that index changes, the
 * listener and the optional hint TextView receive the letter, and the view redraws with it
 * highlighted. setPaint separately marks a letter chosen from outside the view.
 */
package com.calrolix.yongyi.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calrolix.yongyi.R;

public class SideBar extends View {
	/**
	 * This order sets both the touch-to-letter mapping and the top-to-bottom drawing order. It is
	 * static, so a change affects every instance.
	 */
	public static String[] letters ={"A","B","C","D","E","F","G",
			"H","I","J","K","L","M","N","O","P",
			"Q","R","S","T","U","V","W","X","Y","Z","#"};
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no letter is under the finger. It is reset on release, so the next touch on the
	 * same letter is reported again.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private TextView hintView;
	private String selectedLetter = "";

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = selectedIndex;
		final OnTouchingLetterChangedListener listener = this.listener;
		// The scale truncates, e.g. height 540 and y 100 give 100/540*27 = 5, which is "F". A y at
		// or below the bottom edge gives 27 or more, which the bounds check below ignores.
		final int newIndex = (int) (y / getHeight() * letters.length);
		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundDrawable(new ColorDrawable(0x00000000));
				selectedIndex = -1;
				invalidate();
				if (hintView != null) {
					hintView.setVisibility(View.INVISIBLE);
				}
				break;

			default:
				setBackgroundResource(R.drawable.sidebar_background);
				if(oldIndex != newIndex){
					if(newIndex >= 0 && newIndex < letters.length){
						if(listener != null){
							listener.onTouchingLetterChanged(letters[newIndex]);
						}
						if(hintView != null){
							hintView.setText(letters[newIndex]);
							hintView.setVisibility(View.VISIBLE);
						}
						selectedIndex = newIndex;
						invalidate();
					}
				}
				break;
		}

		// Returning true keeps the whole gesture in this view, so move and up events keep arriving
		// after the down.
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division leaves spare pixels below the last slot, e.g. height 550 gives 20-pixel
		// slots and 10 spare pixels.
		int singleHeight = height / letters.length;// 获取每一个字母的高度

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.rgb(33, 65, 98));

			paint.setTypeface(Typeface.DEFAULT_BOLD);

			paint.setAntiAlias(true);//设置画笔的锯齿效果

			paint.setTextSize(20);

			float xPos = width/2 - paint.measureText(letters[i])/2;
			// The baseline sits at the bottom of slot i, so letter 0 with 20-pixel slots is drawn
			// at y 20.
			float yPos =  singleHeight * i + singleHeight;

			if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));

                paint.setFakeBoldText(true);
                canvas.drawCircle(xPos+5, yPos-5, 20, paint);

                paint.setColor(Color.parseColor("#ffffff"));
                paint.setTypeface(Typeface.DEFAULT_BOLD);

                paint.setAntiAlias(true);//设置画笔的锯齿效果

                paint.setTextSize(20);
                canvas.drawText(letters[i], xPos, yPos, paint);
			}

			canvas.drawText(letters[i], xPos, yPos, paint);

			if (selectedLetter.equals(letters[i])) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);// 字体加粗
				canvas.drawCircle(xPos + 5, yPos - 5, 20, paint);

				paint.setColor(Color.parseColor("#ffffff"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);

				paint.setAntiAlias(true);//设置画笔的锯齿效果

				paint.setTextSize(20);
				canvas.drawText(letters[i], xPos, yPos, paint);
			}

			// Clears the highlight colour and fake bold so they do not carry over to the next
			// letter; each pass sets the base style again.
			paint.reset();
		}

	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.listener = onTouchingLetterChangedListener;
	}
	
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String perNameIndexEvaluate);
	}

	Handler hideHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (hintView != null) {
						hideHandler.removeMessages(0);
						hintView.setVisibility(View.INVISIBLE);
					}
					break;
			}
		};
	};

	public void setPaint(String str,boolean isFirst) {
		selectedLetter = str;
		if(hintView!=null)
		{
			hintView.setText(str);
			if(isFirst){
				hintView.setVisibility(View.VISIBLE);
				// Message 0 hides the hint 1500 ms later. Calls with isFirst false only update its
				// text.
				hideHandler.sendEmptyMessageDelayed(0, 1500);
			}
		}
		invalidate();

	}

	public void setTextView(TextView hintView) {
		this.hintView = hintView;
	}

}
