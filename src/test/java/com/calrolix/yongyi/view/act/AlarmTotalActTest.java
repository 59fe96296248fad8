package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calrolix.ffb.desnnetlib.net.LocalServer;

import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.calrolix.yongyi.view.act.OffLineTotalActTest.rows;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlarmTotalActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The seed's one fence alarm (classify 3) is a day and a bit old: none in one day, shown in three. */
    @Test
    public void fenceAlarmsOfOneDayThenThreeDays() throws Exception {
        Platform.fresh(context);
        AppUtils.showMessage(context, Platform.YONGYI);
        AlarmTotalAct act = Robolectric.buildActivity(AlarmTotalAct.class,
                new Intent(context, AlarmTotalAct.class).putExtra("classify", 3)).setup().get();
        assertEquals(Collections.emptyList(), rows(act));
        ((RadioButton) act.findViewById(R.id.rb_other)).setChecked(true);
        ListView list = act.findViewById(R.id.lv_offline_stop);
        LocalServer.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(Collections.singletonList("粤B12345 货车 | Wang Wei | Nanshan Science Park, Shenzhen"), rows(act));
    }
}
