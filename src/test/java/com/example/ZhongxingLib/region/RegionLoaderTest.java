package com.example.ZhongxingLib.region;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;
import com.calrolix.standin.StandInServer;
import com.calrolix.yongyi.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegionLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<?> load() throws Exception {
        final List<Object> got = new ArrayList<>();
        RegionLoader.loadProvinceCity(context, new RegionLoader.RegionCallback() {
            public void onSuccess(List<?> data) {
                got.addAll(data);
            }

            public void onFailure(NetworkReasonEnums reason, String message) {
                got.add(reason);
            }
        });
        LocalServer.await(() -> !got.isEmpty());
        return got;
    }

    /** The province XML is fetched once (no login needed), then served from the week-long cache. */
    @Test
    public void provinceXmlIsFetchedThenCached() throws Exception {
        StandInServer.start();
        HttpRequester.configure(AppConfig.serverUrl, null);
        List<?> fetched = load();
        assertEquals(1, fetched.size());
        String xml = new Scanner((InputStream) fetched.get(0), "UTF-8").useDelimiter("\\A").next();
        assertTrue(xml, xml.startsWith("<root>") && xml.contains("AreaName=\"南山区\""));
        List<?> cached = load();
        assertEquals(2, cached.size());
        assertEquals(xml, cached.get(1));
    }

    /** A success answer without the province list (an error page) reaches the caller as a data error. */
    @Test
    public void answerWithoutTheListIsAnError() throws Exception {
        LocalServer page = new LocalServer().answer("/GetDateServices.asmx/GetDate", "<html><body>Service Unavailable</body></html>");
        HttpRequester.configure(page.base(), null);
        try {
            assertEquals(Collections.singletonList(NetworkReasonEnums.DATA_ERROR), load());
        } finally {
            page.stop();
        }
    }
}
