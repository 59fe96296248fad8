package com.calrolix.yongyi.view.act;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.example.ZhongxingLib.api.GpsUserInfoApi;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.GpsUserFullNameAndPlateNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ModifyCarInfoActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private GpsUserFullNameAndPlateNumber car() throws Exception {
        Platform.Listener info = new Platform.Listener();
        GpsUserInfoApi.fetchGpsUserInfo(context, "358899050000001", info);
        return info.await().get(0);
    }

    @Test
    public void savesTheNameAndPlateOfTheCarInItsIntent() throws Exception {
        Platform.fresh(context);
        ModifyCarInfoAct act = Robolectric.buildActivity(ModifyCarInfoAct.class, new Intent().putExtra("getCarInfo", car())).setup().get();
        EditText name = act.findViewById(R.id.et_device_name);
        assertEquals("粤B12345 货车", name.getText().toString());
        name.setText("Truck 1");
        ((EditText) act.findViewById(R.id.et_num)).setText("粤B54321");
        act.findViewById(R.id.tv_car_num).performClick();
        LocalServer.await(() -> "Truck 1".equals(car().getFullName()));
        assertEquals("粤B54321", car().getPlateNumber());
    }

    @Test
    public void savingAgainKeepsTheContact() throws Exception {
        Platform.fresh(context);
        ModifyCarInfoAct act = Robolectric.buildActivity(ModifyCarInfoAct.class, new Intent().putExtra("getCarInfo", car())).setup().get();
        EditText name = act.findViewById(R.id.et_device_name);
        for (String next : new String[]{"Truck 1", "Truck 2"}) {  // no CarLocAct open: the screen stays after a save
            name.setText(next);
            act.findViewById(R.id.tv_car_num).performClick();
            LocalServer.await(() -> next.equals(car().getFullName()));
        }
        assertEquals("Wang Wei", car().getLinkName());
    }
}
