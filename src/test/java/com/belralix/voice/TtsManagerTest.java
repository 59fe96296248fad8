package com.belralix.voice;

import android.os.Environment;
import android.os.Looper;

import com.belralix.voice.tts.OfflineResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class TtsManagerTest {

    /** J35: the engine is set up with the offline resources, then a text is spoken; its status codes reach the listener. */
    @Test
    public void speaksThroughTheEngine() {
        final List<String> events = new ArrayList<>();
        TtsManager tts = TtsManager.getInstance(RuntimeEnvironment.getApplication());
        tts.setListener(new TtsManager.TtsListener() {
            @Override
            public void onInit(boolean init) {
                events.add("init");
            }

            @Override
            public boolean onPlayBegin() {
                return events.add("begin");
            }

            @Override
            public boolean onPlayEnd() {
                return events.add("end");
            }
        });
        tts.speak("前方路口右转");
        shadowOf(Looper.getMainLooper()).idle();
        tts.speak("前方路口右转");
        tts.release();
        assertEquals(Arrays.asList("init", "begin", "end"), events);
    }

    /** The model folder that an earlier run made on the shared storage is used again. */
    @Test
    public void modelFolderOfAnEarlierRunIsKept() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "ing/tts");
        assertTrue(dir.mkdirs());
        assertEquals(new File(dir, "offline_data.dat").getPath(),
                new OfflineResource(RuntimeEnvironment.getApplication()).getDataPath());
    }
}
