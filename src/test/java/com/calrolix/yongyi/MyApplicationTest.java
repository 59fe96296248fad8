package com.calrolix.yongyi;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.example.ZhongxingLib.entity.IsLastAppVersion;
import com.example.ZhongxingLib.utils.AppVersionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startStoresTheServersVersionInfoForTheInstalledVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocalServer.await(() -> AppVersionStore.loadAppVersion(app).getDownloadUrl() != null);
        IsLastAppVersion version = AppVersionStore.loadAppVersion(app);
        assertEquals("http://www.tracker.example/App/xyYongyi.apk", version.getDownloadUrl());
        // the installed 1.0 is the server's latest: no update is offered
        assertEquals(0, version.getIsLastest());
    }
}
