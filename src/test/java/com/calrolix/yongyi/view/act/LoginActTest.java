package com.calrolix.yongyi.view.act;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrolix.ffb.desngooglemapjs.view.act.GoogleMapJSMarkersAct;
import com.calrolix.ffb.desnnetlib.dao.UserResolver;
import com.calrolix.ffb.desnnetlib.entity.User;
import com.calrolix.ffb.desnnetlib.net.HttpRequester;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.standin.StandInServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppConfig;
import com.example.ZhongxingLib.api.Platform;
import com.galdeno.dao.factory.DaoFactory;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    /** The screens switch the app-wide server and login type. */
    @After
    public void tearDown() {
        AppConfig.resetDefaults();
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
    }

    private static ListView popupList(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** Logs in (the app saves the user in the background) and waits for the saved-users table to hold n users. */
    private static void savedLogin(String name, int n) throws Exception {
        Platform.login(RuntimeEnvironment.getApplication(), name, "123456");
        LocalServer.await(() -> DaoFactory.getInstance(RuntimeEnvironment.getApplication())
                .getDao(UserResolver.class, User.class).queryByColumns(new User(), null, null, null, null, null).size() == n);
    }

    /** g7 J3: another client changed the password and the session ended, so a screen's load logs in again with the
     * stored password, which is refused: the login screen opens with the wrong-password toast. */
    @Test
    public void passwordChangedElsewhereOpensTheLoginScreen() throws Exception {
        Platform.fresh(RuntimeEnvironment.getApplication());
        HttpRequester.configure(AppConfig.serverUrl, LoginAct.class);  // as MyApplication does
        String api = AppConfig.serverUrl + "GetDateServices.asmx/";
        URLConnection login = new URL(api + "loginSystem?LoginName=yongyi&LoginPassword=123456&LoginType=ENTERPRISE").openConnection();
        String sid = login.getHeaderField("Set-Cookie").split(";")[0];
        for (String method : new String[]{"modifyEnterprisePwd&reg_pass=654321&reg_olbpass=123456", "LoginOut"}) {
            URLConnection call = new URL(api + "GetDate?method=" + method).openConnection();
            call.setRequestProperty("Cookie", sid);
            call.getInputStream().close();
        }
        CarTreeListAct cars = Robolectric.buildActivity(CarTreeListAct.class).setup().get();
        LocalServer.await(() -> shadowOf(cars).peekNextStartedActivity() != null);
        assertEquals(LoginAct.class.getName(), shadowOf(cars).getNextStartedActivity().getComponent().getClassName());
        assertEquals(cars.getString(R.string.userName_psw_erro), ShadowToast.getTextOfLatestToast());
        assertTrue(cars.isFinishing());
    }

    @Test
    public void savedUserAndLoginTypeFillTheForm() throws Exception {
        savedLogin("yongyi", 1);
        savedLogin("fleeta", 2);
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().visible().get();
        EditText name = act.findViewById(R.id.et_user_name);
        assertEquals("fleeta", name.getText().toString());

        act.findViewById(R.id.img_user_list).performClick();
        ListView users = popupList(R.id.listView_pop);
        int yongyi = ((User) users.getAdapter().getItem(0)).getUserName().equals("yongyi") ? 0 : 1;
        users.performItemClick(null, yongyi, yongyi);
        assertEquals("yongyi", name.getText().toString());
        assertEquals("123456", ((EditText) act.findViewById(R.id.et_psw)).getText().toString());

        act.findViewById(R.id.tv_logintype).performClick();
        popupList(R.id.listView_pop).performItemClick(null, 1, 1);
        assertEquals("USER", AppConfig.appType);
        assertEquals(act.getString(R.string.str_imei_login), ((TextView) act.findViewById(R.id.tv_logintype)).getText().toString());
        assertEquals(act.getString(R.string.str_input_imei), name.getHint().toString());
    }

    @Test
    public void serverFromTheDropdownTakesTheLogin() throws Exception {
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().visible().get();
        act.findViewById(R.id.et_service_lists).performClick();
        ListView servers = popupList(R.id.listView_select_service);
        LocalServer.await(() -> servers.getAdapter().getCount() == 2);
        servers.performItemClick(null, 1, 1);
        assertEquals("Tracker platform", ((TextView) act.findViewById(R.id.et_service_lists)).getText().toString());
        assertEquals("http://vipapi.tracker.example/", AppConfig.serverUrl);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        ((EditText) act.findViewById(R.id.et_user_name)).setText("yongyi");
        ((EditText) act.findViewById(R.id.et_psw)).setText("123456");
        act.findViewById(R.id.btn_login).performClick();
        LocalServer.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(GoogleMapJSMarkersAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://vipapi.tracker.example/", User.class.cast(com.calrolix.ffb.desnnetlib.utils.LoginUtils
                .getLastLogin(act)).getServiceUrl());
        assertTrue(act.isFinishing());
    }

    @Test
    public void emptyUserNameIsRefused() throws Exception {
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_psw)).setText("123456");
        act.findViewById(R.id.btn_login).performClick();
        assertEquals(act.getString(R.string.log_usernil), ShadowToast.getTextOfLatestToast());
    }
}
