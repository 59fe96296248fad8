package com.calrolix.ffb.desnnetlib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.utils.LoginUtils;
import com.example.ZhongxingLib.api.AlarmSwitchQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private static final String API = "/GetDateServices.asmx/GetDate";
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        HttpRequester.configure(server.base(), null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Collects what reaches a caller's onList/onError and whether it came on the main thread. */
    static class Listener extends DataCallback.DataCallbackAdapter {
        final List<Object> got = new ArrayList<>();
        boolean onMain;

        @Override
        public void onError(NetworkReasonEnums reason, String msg) {
            got.add(reason + ":" + msg);
        }

        @Override
        public void onList(List list) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            got.addAll(list);
        }
    }

    @Test
    public void apiGetReachesTheCallersOnListOnTheMainThread() throws Exception {
        server.answer(API, "{\"success\":true,\"data\":{\"AlarmSwitch\":1}}");
        Listener listener = new Listener();
        AlarmSwitchQuery.getAlarmSwitch(context, "7", listener);
        LocalServer.await(() -> !listener.got.isEmpty());
        assertEquals(Arrays.asList((Object) true), listener.got);
        assertTrue(listener.onMain);
        assertEquals(API + "?method=GetUserSortAlarmSwitch&sortid=7", server.requests.get(0));
    }

    @Test
    public void downloadLandsInTheFolder() throws Exception {
        server.answer("/files/Res3.apk", "apk bytes");
        File dir = new File(context.getCacheDir(), "test");
        String[] saved = new String[1];
        new HttpRequester(context).download(server.base() + "files/Res3.apk", dir.getPath(), "Res.apk", false, false, true,
                new ResultCallback.ResultCallbackAdapter() {
                    public void onError(NetworkReasonEnums reason, String msg) {
                        saved[0] = msg;
                    }

                    public void onSuccess(String result) {
                        saved[0] = result;
                    }
                });
        LocalServer.await(() -> saved[0] != null);
        File file = new File(dir, "Res.apk");
        assertEquals(file.getAbsolutePath(), saved[0]);
        assertEquals("apk bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    private void saveDemoLogin() {
        User user = new User();
        user.setUserName("demo");
        user.setPsw("pw");
        user.setServiceUrl(server.base());
        user.setServerPrefix("P");
        user.setLoginType("ENTERPRISE");
        LoginUtils.saveLogin(context, user);
    }

    @Test
    public void expiredSessionLogsInAgainAndRepeats() throws Exception {
        saveDemoLogin();
        server.answer(API, "{\"success\":false,\"errorCode\":\"403\"}", "{\"success\":true,\"data\":{\"AlarmSwitch\":0}}")
                .answer("/GetDateServices.asmx/loginSystem", "{\"success\":true,\"mds\":\"m2\",\"id\":\"9\",\"grade\":\"1\"}");
        Listener listener = new Listener();
        AlarmSwitchQuery.getAlarmSwitch(context, "7", listener);
        LocalServer.await(() -> !listener.got.isEmpty());
        assertEquals(Arrays.asList((Object) false), listener.got);
        assertEquals(3, server.requests.size());
        assertTrue(server.requests.get(1).startsWith("/GetDateServices.asmx/loginSystem?LoginName=demo&LoginPassword=pw"));
        assertEquals(server.requests.get(0), server.requests.get(2));
        assertEquals("m2", LoginUtils.getLastLogin(context).getMds());
    }

    @Test
    public void aFailedLoginAgainIsReportedToTheCaller() throws Exception {
        saveDemoLogin();
        server.answer(API, "{\"success\":false,\"errorCode\":\"403\"}")
                .answer("/GetDateServices.asmx/loginSystem", "Service Unavailable");
        Listener listener = new Listener();
        AlarmSwitchQuery.getAlarmSwitch(context, "7", listener);
        LocalServer.await(() -> !listener.got.isEmpty());
        assertEquals(Arrays.asList((Object) "DATA_ERROR:Data format error"), listener.got);
    }

    @Test
    public void noConnectivityIsReportedAsDisconnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Listener listener = new Listener();
        AlarmSwitchQuery.getAlarmSwitch(context, "7", listener);
        LocalServer.await(() -> !listener.got.isEmpty());
        assertEquals(Arrays.asList((Object) "LOCREASON:No network connection"), listener.got);
        assertTrue(server.requests.isEmpty());
    }
}
