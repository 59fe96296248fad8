package com.calrolix.ffb.randomkeyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RandomKeyboardTest {
    private KeyboardView keyboardView;

    private void press(String label) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                float x = key.x + key.width / 2f + keyboardView.getPaddingLeft();
                float y = key.y + key.height / 2f + keyboardView.getPaddingTop();
                long t = SystemClock.uptimeMillis();
                keyboardView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboardView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** Province key first, then only a letter, then anything; delete back to the start brings the provinces back. */
    @Test
    public void typesAPlateAndFollowsFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText plate = new EditText(activity);
        Button other = new Button(activity);
        layout.addView(other);
        layout.addView(plate);
        LayoutInflater.from(activity).inflate(R.layout.keyboard_view, layout);
        activity.setContentView(layout);
        other.requestFocus();

        new RandomKeyboard(activity, plate);
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        assertEquals(View.GONE, keyboardView.getVisibility());
        plate.requestFocus();
        assertEquals(View.VISIBLE, keyboardView.getVisibility());

        press("京");
        press("1");
        press("A");
        press("1");
        assertEquals("京A1", plate.getText().toString());
        press("⌫");
        press("⌫");
        assertEquals("京", plate.getText().toString());
        press("⌫");
        assertEquals("", plate.getText().toString());
        assertEquals("京", String.valueOf(keyboardView.getKeyboard().getKeys().get(0).label));

        other.requestFocus();
        assertEquals(View.GONE, keyboardView.getVisibility());
    }
}
