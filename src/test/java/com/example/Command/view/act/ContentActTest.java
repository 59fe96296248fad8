package com.example.Command.view.act;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.timepicker.view.Wheels;
import com.example.Command.R;

import java.util.Calendar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static ListView rowsOf(ContentAct act) {
        return act.findViewById(R.id.lv_command_content_list);
    }

    @Test
    public void showsTheCommandsRowsWithTheDevicesValues() throws Exception {
        Commands.forCar(context);
        ContentAct act = Commands.open("Speed limit");
        // the device holds speed 80 with the alarm off (the pack's defaults are 100 and on)
        LocalServer.await(() -> Commands.rows(act).contains("Speed (km/h)=80"));
        assertEquals("Login password=;Send mode=Now;Speed (km/h)=80;Speed alarm=Off;", Commands.rows(act));
    }

    @Test
    public void aRowTakesTheValueTypedInItsEditor() throws Exception {
        Commands.forCar(context);
        ContentAct act = Commands.open("SOS number");
        SetValue editor = Commands.tap(rowsOf(act), "Phone", SetValue.class);
        ((EditText) editor.findViewById(R.id.et_value)).setText("13900000009");
        editor.findViewById(R.id.tv_car_num).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login password=;Send mode=Now;Phone=13900000009;", Commands.rows(act));
    }

    @Test
    public void aTimeRowTakesTheTimeOnTheWheels() throws Exception {
        Commands.forCar(context);
        ContentAct act = Commands.open("Daily restart");
        TimeAct picker = Commands.tap(rowsOf(act), "Restart at", TimeAct.class);
        Wheels.layout(picker.getWindow().getDecorView(), 600, 2000);
        Wheels.drag(picker.findViewById(R.id.min), 1);
        Calendar now = Calendar.getInstance();
        String time = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), (now.get(Calendar.MINUTE) + 1) % 60);
        picker.findViewById(R.id.tv_car_num).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login password=;Send mode=Now;Restart at=" + time + ";", Commands.rows(act));
    }

    @Test
    public void aTimedSendModeAddsTheSendTimeRow() throws Exception {
        Commands.forCar(context);
        ContentAct act = Commands.open("Message");
        SentTypeAct modes = Commands.tap(rowsOf(act), "Send mode", SentTypeAct.class);
        Commands.tap(modes.findViewById(R.id.lv_sent_type), "At a set time", null);
        shadowOf(Looper.getMainLooper()).idle();
        // the row of the send time, at the current time, comes in before the command's own row
        String rows = Commands.rows(act);
        assertTrue(rows, rows.matches("Login password=;Send mode=At a set time;Send time=\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d;Text=;"));
    }

    @Test
    public void tickedCheckboxRowsShowTheirMark() throws Exception {
        Commands.forCar(context);
        ContentAct act = Commands.open("Alarm switches");
        ListView rows = rowsOf(act);
        Commands.tap(rows, "Vibration", null);
        Commands.tap(rows, "Low battery", null);
        StringBuilder ticked = new StringBuilder();
        for (int i = 2; i < 5; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            ticked.append(row.findViewById(R.id.textView).getVisibility() == View.VISIBLE ? 'x' : '-');
        }
        assertEquals("x-x", ticked.toString());
    }

    @Test
    public void sendsTheRowsValuesAndShowsTheDevicesAnswer() throws Exception {
        Commands.forCar(context);
        ContentAct act = Commands.open("Upload intervals");
        LocalServer.await(() -> Commands.rows(act).contains("Moving (s)=15"));
        act.findViewById(R.id.tv_car_num).performClick();
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(act.getString(R.string.str_send_ok), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000); // the device answers a moment after the send; the page asks 3 s after it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LocalServer.await(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("TIMER"));
        assertEquals(act.getString(R.string.cmd_the_device_has_been_responding) + "\n" + act.getString(R.string.cmd_responding)
                + "TIMER=15,60 OK", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aSendTheServerRefusesShowsWhy() throws Exception {
        Commands.forCar(context);
        ContentAct act = Commands.open("Oil and power");
        SetValue editor = Commands.tap(rowsOf(act), "Device password", SetValue.class);
        ((EditText) editor.findViewById(R.id.et_value)).setText("654321");
        editor.findViewById(R.id.tv_car_num).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.tv_car_num).performClick();
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(act.getString(R.string.str_pwd_error), ShadowToast.getTextOfLatestToast());
    }
}
