/*
 * A full-width, focusable PopupWindow that holds a CharacterPickerView from the picker_dialog
 * layout, with submit and cancel buttons. Submit reads the picker's current three indices, passes
 * them to the popup's own listener, then dismisses. Cancel only dismisses.
 */
package com.calrolix.ffb.loopview.view.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calrolix.ffb.libloopview.R;

public class PickerPopup extends PopupWindow implements View.OnClickListener {
    private final View contentView;
    private final View btnSubmit;
    private final View btnCancel;
    private final CharacterPickerView pickerView;
    private OnOptionChangedListener listener;
    private Context context;

    public PickerPopup(Context context) {
        super(context);
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A semi-transparent black background, combined with outside-touchable, lets a touch
        // outside the popup close it.
        this.setBackgroundDrawable(new ColorDrawable(0x50000000));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);

        contentView = LayoutInflater.from(context).inflate(R.layout.picker_dialog, null);

        btnSubmit = contentView.findViewById(R.id.btnSubmit);
        // The string tags are how onClick tells the two buttons apart.
        btnSubmit.setTag("submit");
        btnCancel = contentView.findViewById(R.id.btnCancel);
        btnCancel.setTag("cancel");
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        pickerView = (CharacterPickerView) contentView.findViewById(R.id.optionspicker);
        setContentView(contentView);
    }

    public CharacterPickerView getPickerView() {
        return pickerView;
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        pickerView.setCurrentItems(option1, option2, option3);
    }

    /**
     * This listener is separate from the picker view's own listener. It fires only on submit, not
     * while the wheels scroll.
     */
    public void setOnOptionChangedListener(OnOptionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view whose tag is not "cancel" counts as submit. The cast works because both
        // registered buttons carry String tags.
        if (!((String) v.getTag()).equals("cancel")) {
            if (listener != null) {
                final int[] optionsCurrentItems = pickerView.getCurrentItems();
                listener.onOptionsSelected(
                                optionsCurrentItems[0],
                                optionsCurrentItems[1],
                                optionsCurrentItems[2]);
            }
        }
        // Runs for both buttons, so the popup closes whether or not a listener is set.
        dismiss();
    }

}
