package com.calrolix.yongyi.view.act;

import android.widget.TextView;

import com.calrolix.yongyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AreaAlarmActTest {

    /** Nothing opens it: run from an intent it shows its title. */
    @Test
    public void showsTheAreaAlarmScreen() {
        AreaAlarmAct act = Robolectric.buildActivity(AreaAlarmAct.class).setup().get();
        assertEquals(act.getString(R.string.str_area_alarm), ((TextView) act.findViewById(R.id.tv_title_function)).getText().toString());
    }
}
