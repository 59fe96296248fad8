package com.calrolix.ffb.baseacitylib;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrolix.ffb.baseacitylib.lifecycle.AntiHijackingManager;
import com.calrolix.ffb.baseacitylib.lifecycle.SignatureVerifier;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.example.Command.BaseFrag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A minimal screen on the frame. */
    public static class FrameAct extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        public void initView(Bundle b) {
        }

        public void initData(Bundle b) {
            calls.add("data");
            ActivityStack.getInstance().pushActivity(this);
        }

        public void initViews() {
            calls.add("views");
        }

        public void initListeners() {
            calls.add("listeners");
        }

        public void onDataReady() {
            calls.add("ready");
        }

        public void goBack() {
            calls.add("back");
        }

        public void onRefresh(int page) {
            calls.add("refresh" + page);
        }

        public long getSettingsDelay() {
            return 0;
        }

        public void onPermissionsRefused() {
        }

        public void onAllPermissionsGranted() {
        }
    }

    /** A minimal Command fragment on the fragment frame. */
    public static class Frag extends BaseFrag {
        final List<String> calls = new ArrayList<>();

        protected int getLayoutId() {
            return 0;
        }

        public void initListeners() {
            calls.add("listeners");
        }

        public void onDataReady() {
            calls.add("ready");
        }

        public void onRefresh(int start) {
        }
    }

    @After
    public void tearDown() {
        AntiHijackingManager.enabled = false;
    }

    @Test
    public void activityFrame() {
        FrameAct act = Robolectric.buildActivity(FrameAct.class).setup().get();
        assertEquals(Arrays.asList("data", "views", "listeners", "ready"), act.calls);
        TextView title = act.setTitleText("Cars");
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Cars", ((TextView) act.findViewById(R.id.tv_title_function)).getText().toString());
        act.initBackButton().performClick();
        act.initRefreshButton(View.VISIBLE, 2).performClick();
        assertEquals(Arrays.asList("back", "refresh2"), act.calls.subList(4, 6));
        act.inflateBottomLayout(R.layout.custom_download_layout);
        assertEquals(1, ((FrameLayout) act.getBottomLayout()).getChildCount());

        Fragment first = new Fragment(), second = new Fragment();
        act.switchFragment(R.id.base_other_bottom, first);
        assertFalse(first.isAdded());
        act.switchFragment(R.id.base_other_bottom, first);
        act.switchFragment(R.id.base_other_bottom, second);
        act.getFragmentManager().executePendingTransactions();
        assertTrue(second.isAdded());
        assertTrue(first.isHidden());

        act.launchActivity(act, com.galdeno.MainActivity.class, new Intent().putExtra("flag", "login"));
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(com.galdeno.MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("login", started.getStringExtra("flag"));
    }

    /** Picking the fragment that is already shown again leaves it shown. */
    @Test
    public void switchingToTheShownFragmentAgain() {
        FrameAct act = Robolectric.buildActivity(FrameAct.class).setup().get();
        Fragment shown = new Fragment();
        act.switchFragment(R.id.base_other_bottom, shown);
        act.switchFragment(R.id.base_other_bottom, shown);
        act.getFragmentManager().executePendingTransactions();
        act.switchFragment(R.id.base_other_bottom, shown);
        act.getFragmentManager().executePendingTransactions();
        assertTrue(shown.isAdded());
    }

    @Test
    public void fragmentFrame() {
        com.galdeno.MainActivity host = Robolectric.buildActivity(com.galdeno.MainActivity.class).setup().get();
        Frag frag = new Frag();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, frag).commitNow();
        assertEquals(Arrays.asList("listeners", "ready"), frag.calls);
        frag.getView().findViewById(R.id.btn_back_title1).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void activityStack() {
        ActivityStack.getInstance().popUntil(null);  // screens of earlier tests
        FrameAct act = Robolectric.buildActivity(FrameAct.class).setup().get();
        com.galdeno.MainActivity other = Robolectric.buildActivity(com.galdeno.MainActivity.class).setup().get();
        ActivityStack stack = ActivityStack.getInstance();
        stack.pushActivity(other);
        assertSame(act, stack.findActivity(FrameAct.class));
        stack.popUntil(FrameAct.class);
        assertTrue(other.isFinishing());
        assertSame(act, stack.getTopActivity());
        stack.finishActivity(act);
        assertTrue(act.isFinishing());
    }

    @Test
    public void antiHijackingWarnsTwoSecondsAfterLeaving() throws Exception {
        AntiHijackingManager.enabled = true;
        ActivityController<FrameAct> controller = Robolectric.buildActivity(FrameAct.class).setup();
        controller.pause().resume();  // back in time: that check is cancelled
        controller.pause();
        LocalServer.await(() -> ShadowToast.shownToastCount() > 0);  // the check runs on a Timer thread 2 s after the pause
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Yongyi is running in the background", ShadowToast.getTextOfLatestToast());
    }

    /** The package's certificate is the one under src/test, installed by TestMyApplication. */
    @Test
    public void signatureIsComputedFromTheSigningCertificate() {
        FrameAct act = Robolectric.buildActivity(FrameAct.class).setup().get();
        assertEquals("C5:F4:0B:88:BB:1B:E5:C8:9E:F1:CD:4F:73:E7:71:8D:CB:A5:D8:94",
                new SignatureVerifier(act).getSignatureSha1());
    }
}
