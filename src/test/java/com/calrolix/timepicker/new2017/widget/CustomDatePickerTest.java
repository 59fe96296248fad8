package com.calrolix.timepicker.new2017.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.calrolix.timepicker.R;
import com.calrolix.timepicker.common.DateUtils2;
import com.calrolix.timepicker.view.Wheels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {
    private String time;
    private long millis;

    /** Date only, as the voice history uses it: OK hands back the day on the wheels. */
    @Test
    public void dateOnlyDialogReturnsTheChosenDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDatePicker picker = new CustomDatePicker(activity, new CustomDatePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String t, long timesTemp) {
                time = t;
                millis = timesTemp;
            }
        }, "1900-01-01 00:00", "2064-12-31 23:59");
        picker.setDateFormat("yyyy-MM-dd");
        picker.setTimeEnabled(false);
        picker.setScrollLoop(true);
        picker.show("2024-03-05 10:20");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View day = dialog.findViewById(R.id.day);
        Wheels.layout(day, 100, 500);
        Wheels.drag(day, 2);
        assertEquals(View.GONE, dialog.findViewById(R.id.hour).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2024-03-07", time);
        assertEquals(DateUtils2.getInstance().parseDate("2024-03-07", "yyyy-MM-dd"), millis);
    }
}
