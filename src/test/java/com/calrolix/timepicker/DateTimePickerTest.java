package com.calrolix.timepicker;

import android.view.LayoutInflater;
import android.view.View;

import com.calrolix.timepicker.view.Wheels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    /** The wheels open on the given date; turning the year re-sizes February and clamps the day. */
    @Test
    public void showsGivenDateAndReturnsWhatTheWheelsShow() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.timepicker, null);
        DateTimePicker picker = new DateTimePicker(view, true);
        picker.wheelHeight = 1000;
        picker.initWheels(2024, 1, 29, 9, 5);
        assertEquals("2024-02-29 09:05", picker.getFormattedDate());

        Wheels.layout(view, 600, 2000);
        Wheels.drag(view.findViewById(R.id.year), 1);
        Wheels.drag(view.findViewById(R.id.min), -6);
        assertEquals("2025-02-28 09:59", picker.getFormattedDate());
    }
}
