package com.example.Command.view.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.timepicker.view.Wheels;
import com.example.Command.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryVoiceActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheClipsOfTheChosenDayOnly() throws Exception {
        Commands.forCar(context);
        HistoryVoiceAct act = Robolectric.buildActivity(HistoryVoiceAct.class).setup().get();
        // the day picker opens on today; its OK asks for that day's clips
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.ptplv_history_list)).getRefreshableView();
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        StringBuilder texts = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            texts.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_chatcontent)).getText()).append(';');
        }
        // yesterday's clip (3'') stays out
        assertEquals("Arrived at depot;2'';", texts.toString());
    }

    private static void pickDay(int days) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Wheels.layout(picker.getWindow().getDecorView(), 600, 2000);
        Wheels.drag(picker.findViewById(R.id.day), days);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String footer(ListView list) {
        View last = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
        // while a day loads, the pull-up loading layout is the last footer
        return last instanceof TextView ? String.valueOf(((TextView) last).getText()) : "";
    }

    @Test
    public void aDayWithClipsAfterAnEmptyDayNoLongerSaysNoData() throws Exception {
        Commands.forCar(context);
        HistoryVoiceAct act = Robolectric.buildActivity(HistoryVoiceAct.class).setup().get();
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.ptplv_history_list)).getRefreshableView();
        pickDay(-3); // no clips three days ago
        LocalServer.await(() -> list.getAdapter() != null && list.getFooterViewsCount() > 0
                && act.getString(R.string.com_no_data_on_the_day).equals(footer(list)));
        act.findViewById(R.id.rl_choose_record_time).performClick();
        pickDay(3); // back to today, with its two clips
        LocalServer.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && act.getString(R.string.load_full).equals(footer(list)));
    }
}
