package lib_provincialcity.utils;

import android.app.Activity;
import android.view.View;

import com.calrolix.ffb.libloopview.R;
import com.calrolix.timepicker.view.Wheels;
import com.example.ZhongxingLib.entity.ProvinceCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import lib_provincialcity.pickerview.ProvinceCityPicker;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PickerHelperTest {
    private final List<String> chosen = new ArrayList<>();

    /** Three linked wheels from the XML; an area without children stands for its own lower levels. */
    @Test
    public void choosesAreasFromTheXml() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><root>"
                + "<area Id=\"1\" AreaName=\"P1\" Level=\"1\" CityCode=\"\">"
                + "<area Id=\"11\" AreaName=\"C1\" Level=\"2\" CityCode=\"010\">"
                + "<area Id=\"111\" AreaName=\"D1\" Level=\"3\" CityCode=\"010\"/>"
                + "<area Id=\"112\" AreaName=\"D2\" Level=\"3\" CityCode=\"010\"/></area>"
                + "<area Id=\"12\" AreaName=\"C2\" Level=\"2\" CityCode=\"020\"/></area>"
                + "<area Id=\"2\" AreaName=\"P2\" Level=\"1\" CityCode=\"\"/></root>";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProvinceCityPicker picker = PickerHelper.createPicker(activity, new ByteArrayInputStream(xml.getBytes("UTF-8")),
                new PickerHelper.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(ProvinceCity province, ProvinceCity city, ProvinceCity district) {
                        chosen.add(province.AreaName + " " + city.AreaName + " " + district.Id + " " + district.CityCode);
                    }
                });
        View content = picker.getContentView();
        Wheels.layout(content, 600, 2000);
        View submit = content.findViewById(R.id.btnSubmit);

        Wheels.drag(content.findViewById(R.id.options3), 1);
        submit.performClick();
        Wheels.drag(content.findViewById(R.id.options2), 1);
        submit.performClick();
        Wheels.drag(content.findViewById(R.id.options1), 1);
        submit.performClick();
        assertEquals("P1 C1 112 010", chosen.get(0));
        assertEquals("P1 C2 12 020", chosen.get(1));
        assertEquals("P2 P2 2 ", chosen.get(2));
    }
}
