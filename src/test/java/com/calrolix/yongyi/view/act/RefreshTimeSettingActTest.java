package com.calrolix.yongyi.view.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.presenter.CountdownPresenter;
import com.calrolix.yongyi.view.MarkerDataListener;
import com.example.ZhongxingLib.api.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshTimeSettingActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void enter(RefreshTimeSettingAct act, int row, String seconds) {
        act.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_time)).setText(seconds);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshSecondsAreKeptAndTimeTheTrackCountdown() throws Exception {
        Platform.fresh(context);
        RefreshTimeSettingAct act = Robolectric.buildActivity(RefreshTimeSettingAct.class).setup().get();
        enter(act, R.id.rl_index_time, "12");
        enter(act, R.id.rl_loc_time, "7");
        act = Robolectric.buildActivity(RefreshTimeSettingAct.class).setup().get();
        assertEquals("12", ((TextView) act.findViewById(R.id.tv_index_time)).getText().toString());
        assertEquals("7", ((TextView) act.findViewById(R.id.tv_loc_time)).getText().toString());

        final List<String> ticks = new ArrayList<>();
        CountdownPresenter track = new CountdownPresenter(context, new MarkerDataListener() {
            public void onMarkerLoaded(MarkerDataEntity markerDataEntity) { }
            public void onTextLoaded(String text) { ticks.add(text); }
            public void onListLoaded(List list) { }
        });
        track.restartCountdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        track.stopCountdown();
        assertEquals("[0, 7, 6]", ticks.toString()); // refreshed at 0, then counts down from the set seconds
    }
}
