/*
 * A FrameLayout that inflates the picker_items layout into itself and hands every call to a
 * PickerController created right after inflation. setPicker takes one, two or three levels of
 * cascading data, and the other setters and getCurrentItems act on the wheels that setPicker
 * binds. So setPicker must be called first: until then the controller holds no wheel references.
 */
package com.calrolix.ffb.loopview.view.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calrolix.ffb.libloopview.R;
import com.calrolix.ffb.loopview.view.loopview.BaseContent;

import java.util.List;

public class CharacterPickerView extends FrameLayout {
    private PickerController controller;

    public CharacterPickerView(Context context) {
        super(context);
        initView(context);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CharacterPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated before the controller is built, because setPickerData later looks
        // up the wheels by id inside this view.
        View.inflate(context, R.layout.picker_items, this);
        controller = new PickerController(this);
    }

    /**
     * Always returns three indices in wheel order, even when only one or two columns are visible.
     */
    public int[] getCurrentItems() {
        return controller.getCurrentItems();
    }

    /** 设置当前Item */
    public void setCurrentItems(int option1, int option2, int option3) {
        controller.setCurrentItems(option1, option2, option3);
    }

    /** 设置循环滚动 */
    public void setCyclic(boolean cyclic) {
        controller.setCyclic(cyclic);
    }

    /** 设置监听器 */
    public void setOnOptionChangedListener(OnOptionChangedListener listener) {
        controller.setListener(listener);
    }

    /**
     * Passing null for the second and third levels makes the controller treat them as empty, so
     * those columns are hidden.
     */
    public void setPicker(List<? extends BaseContent> optionsItems){
        controller.setPickerData(optionsItems,null,null);
    }

    public void setPicker(List<? extends BaseContent> option1Items, List<List<? extends BaseContent>> option2Items) {
        controller.setPickerData(option1Items, option2Items, null);
    }

    public void setPicker(List<? extends BaseContent> option1Items,
                          List<List<? extends BaseContent>> option2Items,
                          List<List<List<? extends BaseContent>>> option3Items) {
        controller.setPickerData(option1Items, option2Items, option3Items);
    }
    /**
     * The other wheels are set to index 0, so setSelectOptions(2) behaves like setCurrentItems(2,
     * 0, 0).
     */
    public void setSelectOptions(int option1) {
        controller.setCurrentItems(option1,0,0);
    }
    public void setSelectOptions(int option1, int option2) {
        controller.setCurrentItems(option1,option2,0);
    }
    public void setSelectOptions(int option1, int option2, int option3) {
        controller.setCurrentItems(option1,option2,option3);
    }
}
