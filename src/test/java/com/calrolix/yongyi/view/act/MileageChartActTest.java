package com.calrolix.yongyi.view.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.timepicker.view.Wheels;
import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.api.Platform;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MileageChartActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Map<String, Double> values(GraphicalView chart) {
        return ReflectionHelpers.getField(chart, "values");
    }

    @Test
    public void mileageOfEachCarForTheChosenDateBecomesChartValues() throws Exception {
        Platform.fresh(context);
        MileageChartAct act = Robolectric.buildActivity(MileageChartAct.class).setup().get();
        GraphicalView chart = act.findViewById(R.id.test);
        LocalServer.await(() -> !values(chart).isEmpty());
        assertEquals(Arrays.asList("粤B12345 货车", "李四的面包车", "Car 03", "Car 04", "Car 05"),
                Arrays.asList(values(chart).keySet().toArray()));
        assertTrue(values(chart).toString(), values(chart).get("粤B12345 货车") > 0);

        // A year back through the date picker: no track then, every car at 0.
        act.findViewById(R.id.tv_car_num).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Wheels.layout(dialog.getWindow().getDecorView(), 600, 2000);
        Wheels.drag(dialog.findViewById(R.id.year), -1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calendar now = Calendar.getInstance();
        String day = String.format("%d-%02d-%02d", now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        TextView time = act.findViewById(R.id.tv_chart_time);
        LocalServer.await(() -> time.getText().toString().equals(day));
        assertEquals(5, values(chart).size());
        for (double km : values(chart).values()) {
            assertEquals(0, km, 0);
        }
    }
}
