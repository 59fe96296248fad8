package com.calrolix.ffb.desngooglemapjs.view.act;

import android.app.Activity;
import android.app.Fragment;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.c.a.GeocodeTask;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.desngooglemapjs.view.fragment.GoogleJSTrackFrag;
import com.calrolix.ffb.desngooglemapjs.view.fragment.PlayBackGoogleJsFrag;
import com.calrolix.yongyi.view.act.CarLocAct;
import com.calrolix.yongyi.view.fragment.SettingFrag;
import com.example.ZhongxingLib.api.AppVersionApi;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.utils.AppHelper;
import com.example.ZhongxingLib.utils.AppVersionStore;
import com.example.ZhongxingLib.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapJSMarkersActTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<GoogleMapJSMarkersAct> home;
    private GoogleMapJSMarkersAct act;
    private WebView web;

    @Before
    public void openHome() throws Exception {
        Platform.fresh(context);
        home = Robolectric.buildActivity(GoogleMapJSMarkersAct.class).setup();
        act = home.get();
        web = act.findViewById(R.id.gmapView);
    }

    private String markers() throws Exception {
        LocalServer.await(() -> Page.last(web).startsWith("javascript:addMarkers("));
        String url = Page.last(web);
        web.loadUrl("about:blank");  // marks the next page call
        return url;
    }

    /** J1: once the page has loaded, every running car of the account is a marker; the set is sent again on the timer. */
    @Test
    public void homeMapShowsTheAccountsCarsAndRefreshes() throws Exception {
        assertEquals("file:///android_asset/mapv3.html", Page.last(web).replaceAll("\\?t=\\d+$", ""));
        Page.loaded(web);
        String cars = markers();
        for (String car : new String[]{"1", "2", "3"}) {
            assertTrue(cars, cars.contains("'35889905000000" + car + "':{'macId':'35889905000000" + car + "','info':'"));
        }
        assertFalse("never online", cars.contains("358899050000004"));
        assertFalse("expired", cars.contains("358899050000005"));
        assertTrue(cars.contains("'lat':'22.547','lng':'113.948'"));
        assertTrue(cars.endsWith("}},'358899050000001',false)"));  // the moving car is the current one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertTrue(markers().contains("'358899050000002':{"));
    }

    /** J2, J3: tapping a car selects it and shows its address; its info-window links open the car screen on a tab. */
    @Test
    public void tappedCarIsSelectedAndItsLinksOpenTheCarScreen() throws Exception {
        Page.loaded(web);
        markers();
        Page.call(web, "HtmlcallJava", "358899050000003");
        assertEquals("358899050000003", AppPrefs.loadUserValue(context));
        assertEquals("Car 03", AppPrefs.loadCarInfo(context).getUser_name());
        TextView address = act.findViewById(R.id.tv_addr);
        LocalServer.await(() -> address.getText().length() > 0);
        assertEquals("Futian CBD, Shenzhen", address.getText().toString());

        Page.call(web, "HtmlcallJava2", "number", 2);
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(CarLocAct.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("chooseFlag", -1));
        Class<?>[] tabs = {GoogleJSTrackFrag.class, PlayBackGoogleJsFrag.class, SettingFrag.class};
        for (int tab = 1; tab <= 3; tab++) {
            CarLocAct car = Robolectric.buildActivity(CarLocAct.class, new Intent().putExtra("chooseFlag", tab)).setup().get();
            assertEquals(tabs[tab - 1], shown(car).getClass());
        }
    }

    /** Leaving the home map stops its receiver of cars picked in the list. */
    @Test
    public void leavingStopsTheCarPickedReceiver() {
        Intent picked = new Intent("markerDataEntity");
        assertEquals(1, shadowOf(act.getApplication()).getReceiversForIntent(picked).size());
        home.pause().stop().destroy();
        assertTrue(shadowOf(act.getApplication()).getReceiversForIntent(picked).isEmpty());
    }

    /** Two address lookups at once: each caller gets the address of its own point. */
    @Test
    public void eachAddressLookupAnswersItsOwnCaller() throws Exception {
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        GeocodeTask.request(act, 22.54, 113.943, true, "GOOGLE", (address, hash) -> first.add(address));
        GeocodeTask.request(act, 22.487, 113.91, true, "GOOGLE", (address, hash) -> second.add(address));
        LocalServer.await(() -> first.size() + second.size() == 2);
        assertEquals(Arrays.asList("Nanshan Science Park, Shenzhen"), first);
        assertEquals(Arrays.asList("Shekou Port, Shenzhen"), second);
    }

    private static Fragment shown(Activity act) {
        for (Fragment f : act.getFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** J4: the title bar opens the chart, alarm, car list, car and settings screens; refresh and the car list's return reload the cars. */
    @Test
    public void titleBarOpensTheScreensAndReloads() throws Exception {
        Page.loaded(web);
        markers();
        act.findViewById(com.calrolix.ffb.baseacitylib.R.id.iv_refresh).performClick();
        markers();
        String[][] clicks = {{"iv_chart", "DataAnalysisAct"}, {"iv_alarm", "AlarmBySortIdAct"}, {"tv_addr", "CarLocAct"},
                {"btn_back_title1", "SystemSettingAct"}, {"iv_car_list", "CarTreeListAct"}};
        for (String[] click : clicks) {
            act.findViewById(act.getResources().getIdentifier(click[0], "id", act.getPackageName())).performClick();
            Intent open = shadowOf(act).getNextStartedActivity();
            assertEquals("com.calrolix.yongyi.view.act." + click[1], open.getComponent().getClassName());
        }
        assertNull(shadowOf(act).getNextStartedActivity());
        home.pause().resume();  // back from the car list
        markers();
    }

    /** J5: the satellite box switches the page's map type. */
    @Test
    public void satelliteBoxSwitchesTheMapType() {
        CheckBox satellite = act.findViewById(R.id.cb_satellite);
        satellite.performClick();
        assertEquals("javascript:satellite(\"0\")", Page.last(web));
        satellite.performClick();
        assertEquals("javascript:satellite()", Page.last(web));
    }

    /** J10: when the stored version check says a newer version is out, the home map prompts once for the update. */
    @Test
    public void homeMapPromptsForANewerVersion() throws Exception {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9";
        LocalServer.settle();  // the app's own start-up check (MyApplication) stores its answer too
        AppVersionApi.checkLastAppVersion(context, "xyYongyi", AppHelper.getVersionName(context), new Platform.Listener());
        LocalServer.await(() -> AppVersionStore.loadAppVersion(context).getIsLastest() != 0);
        ShadowDialog.reset();
        Robolectric.buildActivity(GoogleMapJSMarkersAct.class).setup();
        LocalServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(act.getString(R.string.soft_update_title), ((TextView) prompt.findViewById(com.calrolix.ffb.baseacitylib.R.id.tv_title)).getText().toString());
        assertEquals(0, AppVersionStore.loadAppVersion(context).getIsLastest());  // shown once
    }
}
