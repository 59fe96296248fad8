package com.example.ZhongxingLib.api;

import android.content.Context;

import com.example.ZhongxingLib.entity.AlarmByCustidAndClassify;
import com.example.ZhongxingLib.entity.AlarmBySortId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlarmApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Platform.login(context, "yongyi", "123456");
    }

    @Test
    public void deviceAlarmsComeNewestFirstPageByPage() throws Exception {
        Platform.Listener page1 = new Platform.Listener();
        AlarmBySortIdApi.getAlarmBySortId(context, "358899050000001", 2, "", "GOOGLE", page1);
        page1.await();
        assertEquals(2, page1.got.size());
        AlarmBySortId newest = page1.get(0);
        assertEquals("a1", newest.getId());
        assertEquals(5, newest.getClassify());
        String last = ((AlarmBySortId) page1.get(1)).getPtime();

        Platform.Listener page2 = new Platform.Listener();
        AlarmBySortIdApi.getAlarmBySortId(context, "358899050000001", 2, URLEncoder.encode(last, "UTF-8"), "GOOGLE", page2);
        page2.await();
        assertEquals(1, page2.got.size());
        assertEquals("a3", ((AlarmBySortId) page2.get(0)).getId());
    }

    @Test
    public void accountAlarmsOfOneClassInTheLastThreeDays() throws Exception {
        Platform.Listener listener = new Platform.Listener();
        AlarmByCustidAndClassifyApi.getAlarmByCustidAndClassify(context, Platform.YONGYI, 72 * 60, 5, listener);
        listener.await();
        assertEquals(2, listener.got.size());
        AlarmByCustidAndClassify first = listener.get(0);
        assertEquals("a1", first.getId());
        assertEquals("粤B12345 货车", first.getFullName());
        assertEquals("b1", ((AlarmByCustidAndClassify) listener.get(1)).getId());
    }
}
