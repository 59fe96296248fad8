package com.calrolix.yongyi.view.act;

import android.content.Intent;
import android.widget.ListView;

import com.calrolix.yongyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataAnalysisActTest {

    @Test
    public void eachRowOpensItsScreen() {
        DataAnalysisAct act = Robolectric.buildActivity(DataAnalysisAct.class).setup().get();
        ListView list = act.findViewById(R.id.listView_dataanalysis);
        Class<?>[] screens = {MileageChartAct.class, OffLineTotalAct.class, StopTotalAct.class,
                AlarmTotalAct.class, AlarmTotalAct.class, AlarmTotalAct.class};
        int[] classify = {-1, -1, -1, 5, 38, 3};
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            list.performItemClick(null, i, i);
            Intent started = shadowOf(act).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(classify[i], started.getIntExtra("classify", -1));
        }
    }
}
