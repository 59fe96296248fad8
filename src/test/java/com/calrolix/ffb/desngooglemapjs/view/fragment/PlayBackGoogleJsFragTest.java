package com.calrolix.ffb.desngooglemapjs.view.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.location.GpsLocationManager;
import com.calrolix.ffb.desngooglemapjs.PageCalls;
import com.calrolix.ffb.desngooglemapjs.R;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.timepicker.view.WheelView;
import com.calrolix.yongyi.view.act.CarLocAct;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageCalls.class)
public class PlayBackGoogleJsFragTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<CarLocAct> screen;
    private CarLocAct act;

    @Before
    public void setUp() {
        PageCalls.urls.clear();
    }

    /** CarLocAct on the playback tab of the car; the page has loaded and the range list shows. */
    private ListView open(String userId, String name) throws Exception {
        Platform.fresh(app);
        Platform.pickCar(app, userId, name);
        screen = Robolectric.buildActivity(CarLocAct.class, new Intent().putExtra("chooseFlag", 2)).setup();
        act = screen.get();
        LocalServer.await(() -> !AppPrefs.loadCarInfo(app).getSim_id().isEmpty());  // the picked car has no SIM until the screen loads it
        WebView web = act.findViewById(R.id.wv_playback);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView_select_time_histoty);
    }

    /** J9: the last hour's stored track reaches the page with its stops, and the car plays along it with its address. */
    @Test
    public void presetRangeDrawsTheTrackAndPlaysIt() throws Exception {
        shadowOf(open("1001", "粤B12345 货车")).performItemClick(3);
        LocalServer.await(() -> !PageCalls.of("drawlines").isEmpty());
        String route = PageCalls.of("drawlines").get(0);
        assertEquals(6, route.split("\"gps_").length - 1);
        String markers = PageCalls.of("addMarkerTypes").get(0);
        assertEquals(5, markers.split("\"stop_").length - 1);
        assertTrue(markers, markers.contains("\"ic_lbs\":{}"));
        List<String> moves = PageCalls.of("movePointGoogleMapFromObj");
        assertTrue(moves.get(0), moves.get(0).contains("\"lat\":22.53,\"lng\":113.928") && moves.get(0).endsWith(",1)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(PageCalls.of("movePointGoogleMapFromObj").get(1).endsWith(",2)"));
        TextView addr = act.findViewById(R.id.tv_loaction_history);
        LocalServer.await(() -> "Nanshan Science Park, Shenzhen".equals(addr.getText().toString()));
    }

    /** J9: pause holds the car, the seek bar draws the chosen point, a faster speed shortens the step. */
    @Test
    public void pauseSeekAndSpeedMoveTheCar() throws Exception {
        shadowOf(open("1001", "粤B12345 货车")).performItemClick(3);
        LocalServer.await(() -> !PageCalls.of("movePointGoogleMapFromObj").isEmpty());
        CheckBox play = act.findViewById(R.id.btn_play);
        play.performClick();
        int moved = PageCalls.of("movePointGoogleMapFromObj").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(moved, PageCalls.of("movePointGoogleMapFromObj").size());

        ((SeekBar) act.findViewById(R.id.seekBar_play)).setProgress(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last("movePointGoogleMapFromObj").endsWith(",5)"));

        for (int i = 0; i < 3; i++) {
            act.findViewById(R.id.tv_add).performClick();
        }
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(last("movePointGoogleMapFromObj").endsWith(",6)"));
    }

    /** J9: a custom range picked in the time pickers loads that range; the LBS fixes are marked. */
    @Test
    public void customRangeMarksLbsPoints() throws Exception {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -3);
        customRange(open("1002", "李四的面包车"), start);
        LocalServer.await(() -> !PageCalls.of("addMarkerTypes").isEmpty());
        assertEquals(4, last("addMarkerTypes").split("\"lbs_").length - 1);
        assertTrue(((CheckBox) act.findViewById(R.id.cb_lbs)).isChecked());
        assertTrue(PageCalls.of("drawlines").isEmpty());
    }

    /** J9: a custom range longer than three days is refused with the tip, and nothing is queried. */
    @Test
    public void tooLongRangeIsRefused() throws Exception {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -4);
        customRange(open("1001", "粤B12345 货车"), start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.str_history_choose_time_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(PageCalls.of("addMarkerTypes").isEmpty());
    }

    /** J9: confirming a custom range before a start time is picked asks for the start time. */
    @Test
    public void customRangeWithoutStartAsksForIt() throws Exception {
        shadowOf(open("1001", "粤B12345 货车")).performItemClick(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pos_dialog).performClick();
        assertEquals(app.getString(R.string.startTime_empty), ShadowToast.getTextOfLatestToast());
    }

    /** A phone fix that comes after the user left the loaded playback screen is dropped. */
    @Test
    public void phoneFixAfterLeavingIsDropped() throws Exception {
        open("1001", "粤B12345 货车");
        screen.pause().stop().destroy();
        GpsLocationManager.getInstance(app).onLocation(new Location("gps"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks "custom", sets the start picker's wheels to start, keeps the end picker at now and confirms. */
    private void customRange(ListView presets, Calendar start) {
        shadowOf(presets).performItemClick(4);
        Dialog range = ShadowDialog.getLatestDialog();
        shadowOf((ListView) range.findViewById(R.id.listView_select_time_histoty)).performItemClick(0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        int[] ids = {com.calrolix.timepicker.R.id.year, com.calrolix.timepicker.R.id.month, com.calrolix.timepicker.R.id.day,
                com.calrolix.timepicker.R.id.hour, com.calrolix.timepicker.R.id.min};
        int[] items = {start.get(Calendar.YEAR) - 1990, start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH) - 1,
                start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)};
        for (int i = 0; i < ids.length; i++) {
            ((WheelView) picker.findViewById(ids[i])).setCurrentItem(items[i]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        range.findViewById(R.id.tv_pos_dialog).performClick();
    }

    private static String last(String fn) {
        List<String> calls = PageCalls.of(fn);
        return calls.get(calls.size() - 1);
    }
}
