package com.calrolix.yongyi.view.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.basemapdesn.entity.MarkerDataEntity;
import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.yongyi.R;
import com.calrolix.yongyi.util.AppConfig;
import com.example.ZhongxingLib.api.Platform;
import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarTreeListActTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CarTreeListAct act;
    private ExpandableListView cars;

    @Before
    public void open() throws Exception {
        Platform.fresh(context);
        CarTreeListAct.resetSharedState();
        act = Robolectric.buildActivity(CarTreeListAct.class).setup().get();
        cars = act.findViewById(R.id.listView_select_car);
        LocalServer.await(() -> cars.getExpandableListAdapter().getGroupCount() > 0);
    }

    @After
    public void payOff() {
        AppConfig.servicePayEnabled = false;
    }

    /** The names shown in the car list, group by group. */
    private List<String> names() {
        ExpandableListAdapter adapter = cars.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.add(((CarInfo) adapter.getChild(g, c)).getUser_name());
            }
        }
        return names;
    }

    private void tap(String name) {
        ExpandableListAdapter adapter = cars.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            cars.expandGroup(g);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((CarInfo) adapter.getChild(g, c)).getUser_name().equals(name)) {
                    int flat = cars.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    cars.performItemClick(null, flat, 0);
                    return;
                }
            }
        }
        throw new AssertionError(name);
    }

    private List<String> nodes(ListView tree) {
        List<String> nodes = new ArrayList<>();
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            nodes.add(((TextView) tree.getAdapter().getView(i, null, tree).findViewById(R.id.id_treenode_label)).getText().toString());
        }
        return nodes;
    }

    @Test
    public void treeAndDevicesLoadAndFilterByNameOrPinyin() throws Exception {
        ListView tree = act.findViewById(R.id.id_tree);
        LocalServer.await(() -> tree.getAdapter().getCount() > 1);
        assertEquals(Arrays.asList("yongyi", "Fleet A", "Fleet B"), nodes(tree));
        assertEquals(5, names().size());
        assertEquals("All(5)", ((TextView) act.findViewById(R.id.rb_all)).getText().toString());

        EditText filter = act.findViewById(R.id.filter_edit);
        filter.setText("Car 0");
        assertEquals(Arrays.asList("Car 03", "Car 04", "Car 05"), names());
        filter.setText("lisi");
        assertEquals(Collections.singletonList("李四的面包车"), names());
        filter.setText("");
        assertEquals(5, names().size());

        tree.performItemClick(null, 1, 1); // Fleet A: its own cars
        LocalServer.await(() -> names().size() == 2);
        assertEquals(Arrays.asList("粤B12345 货车", "李四的面包车"), names());
    }

    @Test
    public void anEnabledCarIsSavedBroadcastAndTheListCloses() {
        tap("粤B12345 货车");
        assertEquals("358899050000001", AppPrefs.loadCarInfo(context).getSim_id());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("markerDataEntity", broadcast.getAction());
        assertEquals("358899050000001", ((MarkerDataEntity) broadcast.getSerializableExtra("markerDataEntity")).getSim_id());
        assertTrue(act.isFinishing());
    }

    @Test
    public void anExpiredCarAsksToPay() {
        AppConfig.servicePayEnabled = true; // as the Yongyi server's functions set it
        tap("Car 05");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> ok = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(ok, act.getString(R.string.str_ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertEquals(RechargeAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }
}
