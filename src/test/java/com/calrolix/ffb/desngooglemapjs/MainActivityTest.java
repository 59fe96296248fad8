package com.calrolix.ffb.desngooglemapjs;

import android.widget.Button;
import android.widget.FrameLayout;

import com.calrolix.ffb.desngooglemapjs.view.act.GoogleLocJSMapAct;
import com.calrolix.ffb.desngooglemapjs.view.act.GoogleMapJSMarkersAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The module's own launcher forwards to the home map and closes; its placeholder map screen starts with its button. */
    @Test
    public void launcherOpensTheHomeMapAndThePlaceholderStarts() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(GoogleMapJSMarkersAct.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        GoogleLocJSMapAct placeholder = Robolectric.buildActivity(GoogleLocJSMapAct.class).setup().get();
        FrameLayout bottom = placeholder.findViewById(com.calrolix.ffb.baseacitylib.R.id.base_other_bottom);
        assertEquals("GoogleLocJSMapAct", ((Button) bottom.getChildAt(0)).getText().toString());
    }
}
