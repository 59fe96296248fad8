package com.calrolix.ffb.loopview.helper;

import android.app.Activity;
import android.view.View;

import com.calrolix.ffb.libloopview.R;
import com.calrolix.ffb.loopview.view.loopview.BaseContent;
import com.calrolix.ffb.loopview.view.pickerview.PickerPopup;
import com.calrolix.timepicker.view.Wheels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PickerHelperTest {

    /** Opens on the given index; cancel hands back nothing, submit the item on the wheel. */
    @Test
    public void submitHandsTheChosenItemToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<BaseContent> chosen = new ArrayList<>();
        List<BaseContent> items = Arrays.asList(new BaseContent("30 s"), new BaseContent("1 min"), new BaseContent("2 min"));
        PickerPopup popup = PickerHelper.createPicker(activity, 1, new PickerHelper.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(BaseContent first, BaseContent second, BaseContent third) {
                chosen.add(first);
            }
        }, items);
        View content = popup.getContentView();
        Wheels.layout(content, 600, 2000);
        assertEquals(View.GONE, content.findViewById(R.id.layout2).getVisibility());

        content.findViewById(R.id.btnCancel).performClick();
        assertTrue(chosen.isEmpty());
        Wheels.drag(content.findViewById(R.id.options1), 1);
        content.findViewById(R.id.btnSubmit).performClick();
        assertEquals(1, chosen.size());
        assertSame(items.get(2), chosen.get(0));
    }
}
