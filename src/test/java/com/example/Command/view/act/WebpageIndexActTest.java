package com.example.Command.view.act;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.standin.StandInServer;
import com.example.Command.R;
import com.example.Command.bean.Command;
import com.example.DXSocketLib.cache.ACache;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WebpageIndexActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheCarsCommandsFromTheDownloadedPackByType() throws Exception {
        Commands.forCar(context);
        ListView list = Commands.list();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Command c = (Command) list.getAdapter().getItem(i);
            names.append(c.getCommandType()).append(':').append(c.getCommandNameRes()).append(';');
        }
        // the GT06's commands of the pack; factory reset (68) only for user types 1 and 2
        assertEquals("set:Speed limit;set:Upload intervals;set:SOS number;set:Alarm switches;control:Daily restart;"
                + "control:Message;control:Oil and power;control:Sound pick-up;query:Where are you;", names.toString());
        TextView title = ((android.app.Activity) list.getContext()).findViewById(R.id.tv_title_function);
        assertEquals("Device commands", title.getText().toString());
    }

    @Test
    public void downloadsThePackAgainWhenTheServersVersionChanges() throws Exception {
        Commands.forCar(context);
        Commands.list();
        ACache cache = ACache.getCache(context);
        // the download thread names the pack in the cache only after it has told the list to reload
        LocalServer.await(() -> "Res1.apk".equals(cache.getAsString("apkFullName")));
        StandInServer.publishCommandPack(2);
        ListView list = Commands.list();
        LocalServer.await(() -> "Res2.apk".equals(cache.getAsString("apkFullName")));
        assertEquals(9, list.getAdapter().getCount());
    }

    @Test
    public void listsTheCommandsAgainWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Commands.forCar(context);
            Commands.list();
            LocalServer.await(() -> "Res1.apk".equals(ACache.getCache(context).getAsString("apkFullName")));
            // the second visit reads the size of the pack already downloaded
            assertEquals(9, Commands.list().getAdapter().getCount());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
