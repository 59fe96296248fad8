package com.example.Command.view.act;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.example.Command.R;
import com.example.Command.entity.MultimediaRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendVoiceActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String texts(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_chatcontent)).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void listsTheDevicesClipsAndTheSentPickUp() throws Exception {
        Commands.forCar(context);
        SendVoiceAct act = Commands.tap(Commands.list(), "Sound pick-up", SendVoiceAct.class);
        ListView list = act.findViewById(R.id.message_chat_listview);
        LocalServer.await(() -> list.getAdapter().getCount() == 3);
        act.findViewById(R.id.btn_rcd).performClick();
        LocalServer.await(() -> list.getAdapter().getCount() == 4);
        // voice clips show their length, texts their words, oldest first
        assertEquals("3'';Arrived at depot;2'';" + act.getString(R.string.res_sound_pick_up_is_sent_successfully) + ";", texts(list));
    }

    @Test
    public void aClipDownloadsAndPlaysWhenTapped() throws Exception {
        Commands.forCar(context);
        SendVoiceAct act = Commands.tap(Commands.list(), "Sound pick-up", SendVoiceAct.class);
        ListView list = act.findViewById(R.id.message_chat_listview);
        LocalServer.await(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(2, null, list); // showing the row fetches its clip
        File clip = new File(context.getExternalFilesDir(null), "rec/rec_0001.wav");
        LocalServer.await(() -> clip.length() > 44);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context.getExternalFilesDir(null) + "//rec/rec_0001.wav"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        row.findViewById(R.id.tv_chatcontent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((MultimediaRecord) list.getAdapter().getItem(2)).isPlaying());
    }
}
