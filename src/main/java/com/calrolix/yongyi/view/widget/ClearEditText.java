/*
 * EditText that shows its right compound drawable as a clear button only while there is text.
 * Tapping over the right padding area empties the field. Both compound drawables are read from the
 * XML attributes at construction, and the right one is then removed. The text watcher callbacks
 * put it back or take it off as the text changes.
 */
package com.calrolix.yongyi.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearEditText extends EditText implements
		TextWatcher, View.OnFocusChangeListener {
	private Drawable clearDrawable;
	private Drawable leftDrawable;

	private boolean hasFocus = false;
	private int touchX = 0;
	
	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawables(attrs);
	}

	private void initDrawables(AttributeSet attrs) {
		try {
			// Index 0 is the left drawable and index 2 the right one. The right one is kept in
			// clearDrawable before it is hidden.
			leftDrawable = getCompoundDrawables()[0];
			clearDrawable = getCompoundDrawables()[2];
			applyDrawables();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyDrawables() {
		try {
			setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
			registerListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerListeners() {
		try {
			setOnFocusChangeListener(this);
			addTextChangedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchX = (int) event.getX();

				// A tap counts as hitting the button when it ends within the right compound
				// padding, e.g. width 600 and padding 60 means an x of 540 or more. Empty text is
				// left alone.
				if (getWidth() - touchX <= getCompoundPaddingRight()
						&& !TextUtils.isEmpty(getText().toString())) {
					setText("");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The event still goes to EditText, so cursor placement and focus work as usual.
		return super.onTouchEvent(event);
	}

	public void onFocusChange(View view, boolean focusChange) {
		try {
			hasFocus = focusChange;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// This reacts only while focused. afterTextChanged updates the icon regardless of focus,
		// covering setText calls made while unfocused.
		if (hasFocus) {
			if (TextUtils.isEmpty(text)) {
				setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
			} else {
                if(clearDrawable == null) {
                    clearDrawable = getCompoundDrawables()[2];
                }
                setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, clearDrawable, null);
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable text) {
		if (TextUtils.isEmpty(text)) {
			setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
		} else {
            if(clearDrawable == null) {
                clearDrawable = getCompoundDrawables()[2];
            }
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, clearDrawable, null);
		}
	}
}
