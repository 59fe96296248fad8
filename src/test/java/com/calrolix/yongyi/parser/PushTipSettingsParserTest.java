package com.calrolix.yongyi.parser;

import com.calrolix.yongyi.entity.PushTipSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushTipSettingsParserTest {

    private static String setting(String id, String isUse, String isOBD) {
        return "<PushTipSetting id=\"" + id + "\"><imgResKey>alarm_" + id + "</imgResKey>"
                + "<explain>e" + id + "</explain><cie_value>" + id + "</cie_value><pushType>1</pushType>"
                + "<isOBD>" + isOBD + "</isOBD><isUse>" + isUse + "</isUse>"
                + "<getSwitch>g</getSwitch><setSwitch>s</setSwitch></PushTipSetting>";
    }

    /** Only settings in use whose isOBD matches the device's type, or is 2 (both), are listed. */
    @Test
    public void keepsUsedSettingsOfTheDeviceType() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PushTipSettings>"
                + setting("1", "1", "0") + setting("2", "1", "1") + setting("3", "1", "2")
                + setting("4", "0", "0") + "</PushTipSettings>";
        List<PushTipSettings> list = new PushTipSettingsParser("0")
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals(2, list.size());
        assertEquals("1", list.get(0).pushTipSettingId);
        assertEquals("alarm_1", list.get(0).imgResKey);
        assertEquals("3", list.get(1).cie_value);
    }
}
