package com.calrolix.ffb.shoppingmall.libviolationinquiry.view.act;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolix.ffb.desnnetlib.net.LocalServer;
import com.calrolix.ffb.shoppingmall.R;
import com.calrolix.timepicker.view.Wheels;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddViolationQuiryCarActTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AddViolationQuiryCarAct act;

    private void type(String labels) {
        KeyboardView keyboard = act.findViewById(R.id.keyboard_view);
        for (char c : labels.toCharArray()) {
            for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
                if (String.valueOf(c).equals(String.valueOf(key.label))) {
                    float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                    long t = SystemClock.uptimeMillis();
                    keyboard.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    keyboard.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }

    /** Saving asks for the city, plate, engine and VIN in turn; the saved car is listed. */
    private void saveAsks(int message) throws Exception {
        act.findViewById(R.id.btn_save_car).performClick();
        LocalServer.await(() -> context.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addsACarFromTheSupportedCitiesAndListsIt() throws Exception {
        ViolationQuiryActTest.openMall(context, "yongyi");
        act = Robolectric.buildActivity(AddViolationQuiryCarAct.class).setup().get();
        saveAsks(R.string.vq_choose_register_city);
        TextView city = act.findViewById(R.id.tv_city);
        LocalServer.await(() -> {
            city.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Wheels.layout(picker, 600, 2000);
        Wheels.drag(picker.findViewById(R.id.options1), 1);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("广东 广州", city.getText().toString());

        saveAsks(R.string.vq_input_plate_no);
        EditText plate = act.findViewById(R.id.et_plate_no);
        plate.requestFocus();
        type("粤A12345");
        assertEquals("粤A12345", plate.getText().toString());
        saveAsks(R.string.vq_input_engine_no);
        ((EditText) act.findViewById(R.id.et_engine_no)).setText("E77821");
        saveAsks(R.string.vq_input_vin_no);
        ((EditText) act.findViewById(R.id.et_vin_no)).setText("LGBH52E05DY000001");
        saveAsks(R.string.str_save_success);
        assertTrue(act.isFinishing());

        ViolationQuiryAct list = Robolectric.buildActivity(ViolationQuiryAct.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptplv_vehicle_files)).getRefreshableView();
        LocalServer.await(() -> rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 2);
        TextView added = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).findViewById(R.id.tv_plate_number);
        assertEquals("粤A12345", added.getText().toString());
    }
}
