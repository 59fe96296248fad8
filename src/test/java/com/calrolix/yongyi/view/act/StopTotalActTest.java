package com.calrolix.yongyi.view.act;

import android.content.Context;

import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;


import static com.calrolix.yongyi.view.act.OffLineTotalActTest.open;
import static com.calrolix.yongyi.view.act.OffLineTotalActTest.rows;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StopTotalActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stoppedCarsOfTheCustomerOrNoData() throws Exception {
        Platform.fresh(context);
        assertEquals(Arrays.asList("李四的面包车 | Li Si | Qianhai, Shenzhen", "Car 05 |  | Xixiang, Bao'an, Shenzhen"),
                rows(open(StopTotalAct.class, Platform.YONGYI)));
        assertEquals(Collections.emptyList(), rows(open(StopTotalAct.class, "52")));
    }
}
