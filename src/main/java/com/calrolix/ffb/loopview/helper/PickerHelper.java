package com.calrolix.ffb.loopview.helper;

import android.app.Activity;

import com.calrolix.ffb.loopview.view.loopview.BaseContent;
import com.calrolix.ffb.loopview.view.pickerview.OnOptionChangedListener;
import com.calrolix.ffb.loopview.view.pickerview.PickerPopup;

import java.util.List;

/**
 * Builds a one-wheel PickerPopup over items; submitting hands the chosen item to the listener.
 */
public class PickerHelper {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(BaseContent first, BaseContent second, BaseContent third);
    }

    public static PickerPopup createPicker(Activity activity, int selectedIndex,
                                           final OnOptionsSelectListener listener,
                                           final List<? extends BaseContent> items) {
        PickerPopup popup = new PickerPopup(activity);
        popup.getPickerView().setPicker(items);
        popup.getPickerView().setSelectOptions(selectedIndex);
        popup.setOnOptionChangedListener(new OnOptionChangedListener() {
            @Override
            public void onOptionsSelected(int option1, int option2, int option3) {
                listener.onOptionsSelect(items.get(option1), null, null);
            }
        });
        return popup;
    }
}
