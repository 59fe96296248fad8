package com.calrolix.yongyi.view.act;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppUtils;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OffLineTotalActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A statistics screen for the customer picked in the car tree. */
    static <T extends Activity> T open(Class<T> screen, String customer) {
        AppUtils.showMessage(RuntimeEnvironment.getApplication(), customer);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits for the list; its rows as "car | contact | address", none when "no data" shows instead. */
    static List<String> rows(Activity act) throws Exception {
        ListView list = act.findViewById(R.id.lv_offline_stop);
        View noData = act.findViewById(R.id.ll_no_data);
        LocalServer.await(() -> list.getAdapter().getCount() > 0 || noData.getVisibility() == View.VISIBLE);
        assertEquals(list.getAdapter().getCount() == 0, noData.getVisibility() == View.VISIBLE);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tv_car_num) + " | " + text(row, R.id.tv_name) + " | " + text(row, R.id.tv_alarm_addr));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineCarsOfTheCustomerOrNoData() throws Exception {
        Platform.fresh(context);
        assertEquals(Collections.singletonList("Car 03 | Zhao Liu | Futian CBD, Shenzhen"),
                rows(open(OffLineTotalAct.class, Platform.YONGYI)));
        assertEquals(Collections.emptyList(), rows(open(OffLineTotalAct.class, "51")));
    }
}
