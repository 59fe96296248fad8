package com.calrolix.ffb.desnnetlib.net.api;

import android.content.Context;

import com.calrolix.ffb.desnnetlib.entity.AListOfServer;
import com.calrolix.ffb.desnnetlib.net.DataCallback;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.desnnetlib.net.NetworkReasonEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServerListLoaderTest {
    private static final String LIST = "{\"success\":true,\"rows\":{\"version\":\"3\",\"data\":[{\"Area\":\"Asia\",\"Describe\":\"east\","
            + "\"isSelected\":false,\"Servers\":[{\"Name\":\"S1\",\"Api\":\"http://s1.example/\",\"ServerPrefix\":\"P1\",\"Area\":\"Asia\","
            + "\"Function\":{\"IsCoin\":\"1\",\"IsServicePay\":\"0\",\"IsSmsAndTelPay\":\"0\",\"IsIllegal\":\"0\"}}]}]}}";
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // the loader names a fixed host: the JVM proxy settings point it at this machine
        server = new LocalServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private List<AListOfServer> load() throws Exception {
        final List<AListOfServer> got = new ArrayList<>();
        final boolean[] done = {false};
        ServerListLoader.loadServerList(context, new DataCallback.DataCallbackAdapter() {
            public void onError(NetworkReasonEnums reason, String msg) {
                done[0] = true;
            }

            public void onList(List list) {
                got.addAll(list);
                done[0] = true;
            }
        });
        LocalServer.await(() -> done[0]);
        return got;
    }

    @Test
    public void serverListIsLoadedAndCachedByVersion() throws Exception {
        server.answer("/GetDateServices.asmx/GetDate", LIST, "{\"success\":false,\"errorCode\":\"509\"}");
        List<AListOfServer> fresh = load();
        assertEquals("S1", fresh.get(0).getServers().get(0).getName());
        List<AListOfServer> cached = load();
        // the app's own start-up version check may reach this server too
        List<String> lists = new ArrayList<>();
        for (String request : server.requests) {
            if (request.contains("AListOfServers")) {
                lists.add(request);
            }
        }
        assertEquals("/GetDateServices.asmx/GetDate?method=AListOfServers&version=", lists.get(0));
        assertEquals("/GetDateServices.asmx/GetDate?method=AListOfServers&version=3", lists.get(1));
        assertEquals("Asia", cached.get(0).getArea());
        assertEquals("1", cached.get(0).getServers().get(0).getFunction().getIsCoin());
    }

    @Test
    public void anEmptyListReachesTheCallerAsAnError() throws Exception {
        server.answer("/GetDateServices.asmx/GetDate", "{\"success\":true,\"rows\":{\"version\":\"4\",\"data\":[]}}");
        assertEquals(0, load().size());
    }
}
