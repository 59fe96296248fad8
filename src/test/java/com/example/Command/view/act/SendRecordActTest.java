package com.example.Command.view.act;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.example.Command.R;
import com.example.Command.entity.SendCmdRecord;
import com.example.Command.entity.SendCommandEntity;
import com.example.Command.network.CommandSender;
import com.example.ZhongxingLib.api.Platform;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendRecordActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheSentCommandsWithTheirStatesAndShowsAnAnswer() throws Exception {
        Commands.forCar(context);
        Platform.Listener sent = new Platform.Listener();
        CommandSender.send(context, new SendCommandEntity(Commands.CAR, "TIMER", "20,60", "", ""), sent);
        sent.await();
        sent = new Platform.Listener();
        CommandSender.send(context, new SendCommandEntity(Commands.CAR, "SOS", "13900000009", "", "" + (System.currentTimeMillis() + 3600000)), sent);
        sent.await();
        Thread.sleep(1000); // the device answers the first a moment after it was sent; the second waits for its time
        Activity commands = (Activity) Commands.list().getContext();
        commands.findViewById(R.id.tv_car_num).performClick();
        SendRecordAct act = Robolectric.buildActivity(SendRecordAct.class, shadowOf(commands).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.ptrlv_send_record)).getRefreshableView();
        LocalServer.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        StringBuilder rows = new StringBuilder();
        int first = list.getHeaderViewsCount();
        for (int i = first; i < first + 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.tv_commandname)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.tv_send_statu)).getText()).append(';');
        }
        assertEquals("SOS number=Waiting;Upload intervals=Answered;", rows.toString());
        shadowOf(list).performItemClick(first + 1);
        assertEquals("Device answer: TIMER=20,60 OK", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
